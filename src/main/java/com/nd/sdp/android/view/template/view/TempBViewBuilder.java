/*
 * Declares view type id 2 for data template B views.
 */
package com.nd.sdp.android.view.template.view;

/**
 * 数据模板B的视图
 */
public class TempBViewBuilder {

    public static final int VIEW_TYPE_TEMP_B = 2;
}
