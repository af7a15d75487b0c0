// Stand-in for the ND platform library com.nd.smartcan.commons: loads classes by name and creates instances by reflection.
package com.nd.smartcan.commons.util.language;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ReflectHelper {

    private static final String TAG = "ReflectHelper";

    private ReflectHelper() {
    }

    /** 按类名加载，找不到时返回 null */
    public static Class<?> getClass(String className) {
        if (className == null || className.length() == 0) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "class not found: " + className);
            return null;
        }
    }

    /** 用无参构造方法创建实例，失败时返回 null */
    public static Object getClassInstance(Class<?> cls) {
        if (cls == null) {
            return null;
        }
        try {
            return cls.newInstance();
        } catch (Exception e) {
            Log.w(TAG, "cannot create " + cls.getName() + ": " + e);
            return null;
        }
    }

    /** 取 clazz 的父类声明的第 index 个泛型参数，如 LightComponentDao extends OrmDao<LightComponent, String> 的 0 为 LightComponent */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getSuperClassGenericType(Class<?> clazz, int index) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (index >= 0 && index < args.length && args[index] instanceof Class) {
                    return (Class<T>) args[index];
                }
            }
        }
        return null;
    }
}
