package app.serial.codec;

import kotlinx.serialization.modules.SerializersModule;

public interface Describable {
    /**
     * SerializersModule here, unlike the SerialDescriptor the codec interfaces expose.
     */
    SerializersModule getDescriptorType();
}
