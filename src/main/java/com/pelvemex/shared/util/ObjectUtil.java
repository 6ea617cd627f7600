/*
 * Converts objects to and from Java serialization bytes, and writes fields by reflection.
 * serialize and deserialize work over in-memory byte buffers, so the bytes from one can be fed to
 * the other. setFieldValue searches the class hierarchy upward for the named field.
 */
package com.pelvemex.shared.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;

public class ObjectUtil {

    public static byte[] serialize(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before toByteArray so that buffered object data is flushed into the
        // byte buffer first.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return bytes.toByteArray();
    }

    public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }

    /**
     * Sets a field, private or inherited, of the object.
     */
    public static void setFieldValue(Object object, String fieldName, Object value) throws ReflectiveOperationException {
        // Walks from the runtime class up to Object. The first class that declares the name wins,
        // so a subclass field hides a superclass field of the same name.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                // setAccessible lets set reach private fields.
                field.setAccessible(true);
                field.set(object, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(fieldName);
    }
}
