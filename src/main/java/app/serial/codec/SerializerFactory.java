package app.serial.codec;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.KSerializer;

import descriptor.TypeDescriptor;
import kotlin.reflect.KType;
import kotlin.reflect.KClass;

/**
 * Abstract with only static methods; every call forwards unchanged to SerializerSupport.
 */
public abstract class SerializerFactory {

    /**
     * Function0 is passed on uncalled here; SerializerSupport decides when it runs.
     */
    public static final KSerializer createPolymorphic(KClass kClass, List list, Function0 function) {
        return SerializerSupport.createPolymorphic(kClass, list, function);
    }
    public static final KSerializer createContextual(TypeDescriptor descriptor, KType type) {
        return SerializerSupport.createContextual(descriptor, type);
    }
    public static final KSerializer createReified(TypeDescriptor descriptor, KType type) {
        return SerializerSupport.createReified(descriptor, type);
    }
    public static final KSerializer createNullable(KClass kClass) {
        return SerializerSupport.createNullable(kClass);
    }
    public static final List createArguments(TypeDescriptor descriptor, List list, boolean flag) {
        return SerializerSupport.createArguments(descriptor, list, flag);
    }
}
