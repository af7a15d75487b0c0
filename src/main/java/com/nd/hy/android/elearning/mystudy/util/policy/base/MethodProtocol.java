/*
 * Stores a page address prefix and opens it for an activity through AppFactory.
 */
package com.nd.hy.android.elearning.mystudy.util.policy.base;

import android.app.Activity;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * 打开一个学习页面：页面地址前缀，参数接在后面
 */
public class MethodProtocol {

    private final String mCmpUri;

    public MethodProtocol(String cmpUri) {
        mCmpUri = cmpUri;
    }

    public String getCmpUri() {
        return mCmpUri;
    }

    public void doAPICallWithActivity(Activity activity, String... args) {
        // Only the first argument is appended and any others are ignored; with no arguments the
        // bare prefix is opened.
        AppFactory.instance().goPage(activity, mCmpUri + (args.length == 0 ? "" : args[0]));
    }
}
