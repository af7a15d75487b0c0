package com.nd.module_im;

/**
 * IM 界面的常量: 图片缩略图的宽度
 */
public final class IMConst {

    /** 聊天中图片的缩略图宽度 */
    public static final int DEFAULT_THUMB_SIZE = 240;
    /** 查看大图时的宽度 */
    public static final int DEFAULT_BIG_SIZE = 960;

    private IMConst() {
    }
}
