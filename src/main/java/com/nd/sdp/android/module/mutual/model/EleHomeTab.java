/*
 * Splits one tab setting of the form "type,param" into its parts and looks up a display name in a
 * string resource named after the type.
 */
package com.nd.sdp.android.module.mutual.model;

import android.content.Context;

/**
 * 学习首页的一个 Tab，配置形如 "类型,参数"，如 "mystudy2,default"；已知类型的名称取自资源
 */
public class EleHomeTab {

    private final String mTab;
    private final String mTabType;
    private final String mTabParam;
    private final String mTabName;

    public EleHomeTab(String tab, Context context) {
        mTab = tab;
        // Every comma splits, and only the first two pieces are kept: "mystudy2,default" gives
        // type mystudy2 and param default, "a,b,c" gives param b, and "mystudy2" alone leaves the
        // param null.
        String[] parts = tab.split(",");
        mTabType = parts[0];
        mTabParam = parts.length > 1 ? parts[1] : null;
        int name = context.getResources().getIdentifier("ele_mf_tab_" + mTabType, "string", context.getPackageName());
        // getIdentifier returns 0 when no string named ele_mf_tab_<type> exists, so unknown types
        // get a null name.
        mTabName = name == 0 ? null : context.getString(name);
    }

    public String getTab() {
        return mTab;
    }

    public String getTabType() {
        return mTabType;
    }

    public String getTabParam() {
        return mTabParam;
    }

    public String getTabName() {
        return mTabName;
    }
}
