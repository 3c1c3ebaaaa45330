/*
 * Reads an object from a kotlinx Decoder and exposes its SerialDescriptor.
 */
package app.serial.codec;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;

public interface Deserializer {
    Object deserialize(Decoder decoder);
    SerialDescriptor getDescriptor();
}
