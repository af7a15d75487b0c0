/*
 * Declares view type id 4 for data template D views.
 */
package com.nd.sdp.android.view.template.view;

/**
 * 数据模板D的视图
 */
public class TempDViewBuilder {

    public static final int VIEW_TYPE_TEMP_D = 4;
}
