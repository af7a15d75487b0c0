/*
 * Creates a new object of the same class through its no-argument constructor and fills only the
 * non-static fields marked Clonable, walking from the class up through its superclasses. Each
 * copied value goes through deepCopy. Serializable values are round-tripped through Java
 * serialization, while non-serializable values, Strings and Numbers are shared by reference.
 */
package nd.sdp.android.im.core.utils.cloneUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import nd.sdp.android.im.core.utils.cloneUtils.annotation.Clonable;

/**
 * 部分复制: 新建同类对象, 只复制标了 Clonable 的字段; 字段值可序列化时深复制, 否则共用
 */
public final class ObjectCloner {
    private ObjectCloner() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T partialClone(T src) {
        try {
            // Needs an accessible no-argument constructor; unmarked fields keep whatever that
            // constructor sets.
            T copy = (T) src.getClass().newInstance();
            for (Class<?> c = src.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.getAnnotation(Clonable.class) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(copy, deepCopy(field.get(src)));
                }
            }
            return copy;
        } catch (Exception e) {
            // Any reflection or serialization failure becomes an unchecked IllegalStateException
            // naming the class, with the cause attached.
            throw new IllegalStateException("clone " + src.getClass().getName(), e);
        }
    }

    private static Object deepCopy(Object value) throws Exception {
        // null is not Serializable, so it is returned as is; Strings and Numbers also skip the
        // byte round trip and are shared.
        if (!(value instanceof Serializable) || value instanceof String || value instanceof Number) {
            return value;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        out.close();
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }
}
