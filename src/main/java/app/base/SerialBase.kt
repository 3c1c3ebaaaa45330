/*
 * Abstract Serializable base class with an empty companion object named Factory.
 */
package app.base

import java.io.Serializable

abstract class SerialBase : Serializable {
    companion object Factory;
}
