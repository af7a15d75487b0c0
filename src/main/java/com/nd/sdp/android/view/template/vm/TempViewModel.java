/*
 * Shared by template models: a title and the command run when an item is tapped.
 */
package com.nd.sdp.android.view.template.vm;

/**
 * 数据模板的数据模型
 */
public interface TempViewModel {

    CharSequence getTitle();

    String getItemClickCmd();
}
