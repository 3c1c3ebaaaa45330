package app.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Empties the callback list as well, so any later post stores its value as pending instead of
 * handing it on.
 */
public abstract class EventBuffer {

    private Object pendingValue;
    private final List<Object> cb = new ArrayList<>();

    // Keeps the value while no callback is registered, otherwise hands over to each callback.
    public final void post(Object value) {
        if (cb.isEmpty()) {
            this.pendingValue = value;
        } else {
            for (Object callback : cb) {
                ((kotlin.jvm.functions.Function1<Object, Object>) callback).invoke(value);
            }
        }
    }

    public final void clear() {
        cb.clear();
        this.pendingValue = null;
    }
}
