/*
 * Enum singleton holding one MicroblogServiceExt and one MicroblogCommentServiceExt, created
 * together with INSTANCE; every caller gets these same two objects.
 */
package com.nd.android.weiboui.business;

import com.nd.android.weiboui.business.serviceExt.MicroblogCommentServiceExt;
import com.nd.android.weiboui.business.serviceExt.MicroblogServiceExt;

/**
 * The microblog services.
 */
public enum MicroblogManager {
    INSTANCE;

    private final MicroblogServiceExt mMicroblogService = new MicroblogServiceExt();
    private final MicroblogCommentServiceExt mCommentService = new MicroblogCommentServiceExt();

    public MicroblogServiceExt getMicroBlogService() {
        return mMicroblogService;
    }

    public MicroblogCommentServiceExt getMicroblogCommentService() {
        return mCommentService;
    }
}
