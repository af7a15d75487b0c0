/*
 * Only two modes; ordinal() gives WaterFall 0 and Thumbnail 1.
 */
package com.nd.module_cloudalbum.ui.constants;

/**
 * 相片列表的显示方式: 瀑布流或缩略图.
 */
public enum ViewTypePortfolios {
    WaterFall,
    Thumbnail
}
