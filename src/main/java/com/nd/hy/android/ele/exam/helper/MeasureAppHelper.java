package com.nd.hy.android.ele.exam.helper;

import android.content.Context;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * The app the exam pages run in.
 */
public class MeasureAppHelper {

    private static final MeasureAppHelper INSTANCE = new MeasureAppHelper();

    public static MeasureAppHelper getInstance() {
        return INSTANCE;
    }

    /** The exam pages read their resources through the application's context. */
    public void create(Context context) {
        AppContextUtil.init(context);
    }

    public void destroy() {
    }
}
