/*
 * Each constant wraps the text for its size, read through getTypeString; the text of ORIGIN is
 * empty.
 */
package com.nd.module_cloudalbum.sdk.enumConst;

/**
 * 图片尺寸; 第一项表示原图, 不带 size 参数.
 */
public enum ImageSize {
    ORIGIN(""),
    SIZE_80("80"),
    SIZE_120("120"),
    SIZE_240("240"),
    SIZE_320("320"),
    SIZE_480("480"),
    SIZE_640("640"),
    SIZE_960("960");

    private final String typeString;

    ImageSize(String typeString) {
        this.typeString = typeString;
    }

    public String getTypeString() {
        return typeString;
    }
}
