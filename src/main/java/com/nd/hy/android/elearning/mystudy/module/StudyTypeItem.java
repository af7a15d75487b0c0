/*
 * Integer codes for study object types, matched against an object type value.
 */
package com.nd.hy.android.elearning.mystudy.module;

/**
 * 学习对象类型
 */
public class StudyTypeItem {

    public static final int TYPE_PUBLIC_COURSE = 1;
    public static final int TYPE_TRAIN = 2;
}
