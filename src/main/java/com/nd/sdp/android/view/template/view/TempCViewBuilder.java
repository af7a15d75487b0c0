/*
 * Declares view type id 3 for data template C views.
 */
package com.nd.sdp.android.view.template.view;

/**
 * 数据模板C的视图
 */
public class TempCViewBuilder {

    public static final int VIEW_TYPE_TEMP_C = 3;
}
