/*
 * Declares view type id 0 for views of unrecognized templates.
 */
package com.nd.sdp.android.view.template.view;

/**
 * 未知模板的视图
 */
public class UnknownViewBuilder {

    public static final int VIEW_TYPE_UNKNOWN = 0;
}
