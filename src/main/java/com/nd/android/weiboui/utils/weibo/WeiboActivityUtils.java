package com.nd.android.weiboui.utils.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.weiboui.activity.MicroblogForwardActivity;
import com.nd.android.weiboui.bean.MicroblogInfoExt;

public final class WeiboActivityUtils {

    private WeiboActivityUtils() {
    }

    /**
     * Opens the forward screen of a post.
     *
     * @param isLocalForwardBroadcast whether the forward is told by the local-post broadcast
     * @param forceCloseSelectCircle  whether the screen offers no other scope than the post's
     */
    public static void toMicroblogForwardActivity(Context context, MicroblogInfoExt microblog, boolean isLocalForwardBroadcast,
                                                  boolean forceCloseSelectCircle) {
        Intent intent = new Intent(context, MicroblogForwardActivity.class)
                .putExtra(MicroblogForwardActivity.EXTRA_MICROBLOG, microblog)
                .putExtra(MicroblogForwardActivity.EXTRA_LOCAL_BROADCAST, isLocalForwardBroadcast)
                .putExtra(MicroblogForwardActivity.EXTRA_FORCE_CLOSE_SELECT_CIRCLE, forceCloseSelectCircle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
