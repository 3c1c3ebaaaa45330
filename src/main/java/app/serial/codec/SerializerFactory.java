/*
 * Static lookups for kotlinx serializers by class, by KType within a SerializersModule, or for a
 * list of type arguments.
 */
package app.serial.codec;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.modules.SerializersModule;
import kotlin.reflect.KType;
import kotlin.reflect.KClass;

/**
 * Abstract with only static methods; every call forwards unchanged to the library's SerializersKt.
 */
public abstract class SerializerFactory {

    /**
     * Function0 is passed on uncalled here; SerializersKt decides when it runs.
     */
    public static final KSerializer createPolymorphic(KClass kClass, List list, Function0 function) {
        // Returns null when no serializer exists for the class with the given argument
        // serializers.
        return SerializersKt.parametrizedSerializerOrNull(kClass, list, function);
    }
    public static final KSerializer createContextual(SerializersModule descriptor, KType type) {
        // Returns null instead of throwing when the module yields no serializer for the type.
        return SerializersKt.serializerOrNull(descriptor, type);
    }
    public static final KSerializer createReified(SerializersModule descriptor, KType type) {
        // Unlike createContextual, this throws when no serializer can be found.
        return SerializersKt.serializer(descriptor, type);
    }
    public static final KSerializer createNullable(KClass kClass) {
        // Looks up by class alone, without a module, and returns null when none is found.
        return SerializersKt.serializerOrNull(kClass);
    }
    public static final List createArguments(SerializersModule descriptor, List list, boolean flag) {
        // Builds one serializer per type argument; the flag selects whether a missing one throws.
        return SerializersKt.serializersForParameters(descriptor, list, flag);
    }
}
