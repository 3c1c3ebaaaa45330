/*
 * Writes an object to a kotlinx Encoder and exposes its SerialDescriptor.
 */
package app.serial.codec;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

public interface Serializer {
    void serialize(Encoder encoder, Object objectValue);
    SerialDescriptor getDescriptor();
}
