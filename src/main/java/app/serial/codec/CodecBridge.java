package app.serial.codec;

/**
 * Extends Describable, so every bridge also exposes a SerializersModule.
 */
public interface CodecBridge extends Describable {
    String encodeToString(Serializer serializer, Object input);
    Object decodeFromString(Deserializer deserializer, String input);
}
