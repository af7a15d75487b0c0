package com.nd.android.homework.constant;

/**
 * 常量类
 */
public class Constant {
}
