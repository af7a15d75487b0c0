package com.nd.hy.android.ele.exam.media.helper;

import android.content.Context;

import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.platform.data.store.VideoQueryStore;

/**
 * Sets up the quiz media: the video resources come from the exam's resource gateway.
 */
public class ExamMediaHelper {

    private static final ExamMediaHelper INSTANCE = new ExamMediaHelper();

    private ExamMediaPlatform mPlatform;

    public static ExamMediaHelper getInstance() {
        return INSTANCE;
    }

    public void onInit(Context context, ExamMediaPlatform platform) {
        mPlatform = platform;
        VideoQueryStore.setBaseUrl(ExamPlatform.getInstance().getResGatewayBaseUrl());
    }

    public void afterInit() {
    }

    /** Stops what is playing. */
    public void onDestroy() {
        MediaPlayHelper.getInstance().stop();
    }
}
