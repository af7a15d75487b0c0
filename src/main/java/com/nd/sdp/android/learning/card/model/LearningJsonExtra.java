/*
 * Decodes a card extra's JSON strings into the classes given as the subclass's type arguments,
 * using the shared Jackson mapper that ignores unknown keys. parseExtraData first finds both
 * classes by reflection and caches them, then reads the string into the class chosen by index. Any
 * lookup or read failure yields null.
 */
package com.nd.sdp.android.learning.card.model;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * using jackson to decode json strings to objects
 */
public abstract class LearningJsonExtra<T1,T2> extends LearningExtra<T1,T2> {
    /**
     * Null until the first parse, then kept so the reflection runs only once per object.
     */
    protected Class<T1> mFirstClazz;
    protected Class<T2> mSecondClazz;

    public LearningJsonExtra(String first, String... second) {
        super(first, second);
    }

    public LearningJsonExtra(T1 first, T2... second) {
        super(first, second);
    }

    /**
     * 从json串中返回T类型对象
     *
     * @param <T>
     * @param index 0 代表 FirstData 1 代表 SecondData
     */
    public <T> T parseExtraData(String jsonString, int index) {
        try {
            // Both classes must resolve even when only the first string is read; with Void as the
            // second argument, Void.class meets this.
            if (getExtraDataClazz()) {
                return OBJECT_MAPPER.readValue(jsonString,
                        (Class<T>) ((index == 0) ? mFirstClazz : mSecondClazz));
            }
        } catch (IOException e) {
            // The error is only printed and null returned; getData and getSecondData cache only
            // non-null results, so a bad string is parsed again on each call.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过反射，获取<T1>和<T2>类型的class
     * 赋值给mFirstClazz和mSecondClazz
     *
     * @return true 两个clazz一个都不为空，即反射成功
     * false 两个clazz有任意一个为空，即反射失败
     */
    private boolean getExtraDataClazz() {
        return (mFirstClazz != null
                || (mFirstClazz = getTypeAt(0)) != null)
                && (mSecondClazz != null
                || (mSecondClazz = getTypeAt(1)) != null);
    }

    /**
     * 通过反射获取泛型里index位置的参数
     */
    private Class getTypeAt(final int index) {
        // For a direct subclass such as CourseUnitExtra this is LearningJsonExtra<ExtraData,
        // Void>; one further subclass level is handled below, while deeper chains or type-variable
        // arguments give null.
        Type type = getClass().getGenericSuperclass();

        if (type instanceof ParameterizedType) {  // 处理泛型类子类
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            if (types != null
                    && types.length > index
                    && types[index] instanceof Class) {
                return (Class) types[index];
            }
        } else {   // 处理泛型类孙子类
            type = getClass().getSuperclass().getGenericSuperclass();

            if (type instanceof ParameterizedType) {
                Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                if (types != null
                        && types.length > index
                        && types[index] instanceof Class) {
                    return (Class) types[index];
                }
            }
        }
        return null;
    }
}
