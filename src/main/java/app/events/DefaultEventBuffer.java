/*
 * Final, instantiable EventBuffer that adds no behavior beyond an empty constructor.
 */
package app.events;

public final class DefaultEventBuffer extends EventBuffer {
    public DefaultEventBuffer() {
    }
}
