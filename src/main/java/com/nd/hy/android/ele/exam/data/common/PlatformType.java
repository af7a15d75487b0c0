package com.nd.hy.android.ele.exam.data.common;

/**
 * The platform the exam data layer serves.
 */
public enum PlatformType {
    E_LEARNING
}
