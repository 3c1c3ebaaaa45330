package app.serial.codec;

import descriptor.TypeDescriptor;

public interface Describable {
    /**
     * TypeDescriptor here, unlike the SerialDescriptor the codec interfaces expose.
     */
    TypeDescriptor getDescriptorType();
}
