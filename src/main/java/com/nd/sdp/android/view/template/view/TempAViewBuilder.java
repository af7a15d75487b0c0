/*
 * Declares view type id 1 for data template A views.
 */
package com.nd.sdp.android.view.template.view;

/**
 * 数据模板A的视图
 */
public class TempAViewBuilder {

    public static final int VIEW_TYPE_TEMP_A = 1;
}
