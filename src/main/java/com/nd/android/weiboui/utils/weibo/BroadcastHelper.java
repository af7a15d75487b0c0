package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;

/**
 * The local broadcasts by which the microblog screens learn of posts, forwards and comments.
 */
public final class BroadcastHelper {

    /** A pending local post was sent (extra microblog: the post, absent on failure), for its local creation time and scope. */
    public static final String ACTION_REFRESH_LOCAL_MICROBLOG = "com.nd.android.weibo.refresh_local_microblog";
    /** A post was forwarded: extra microblog, the new post. */
    public static final String ACTION_REFRESH_FORWARD = "com.nd.android.weibo.refresh_forward";
    /** The forward list of a post (extra microblog_id) changed. */
    public static final String ACTION_REFRESH_MICROBLOG_FORWARD = "com.nd.android.weibo.refresh_microblog_forward";
    /** The comment list of a post (extra microblog_id) changed. */
    public static final String ACTION_REFRESH_MICROBLOG_COMMENT = "com.nd.android.weibo.refresh_microblog_comment";
    /** Both lists of a post (extra microblog_id) changed. */
    public static final String ACTION_REFRESH_MICROBLOG_COMMENT_FORWARD = "com.nd.android.weibo.refresh_microblog_comment_forward";
    /** A pending local comment was sent (extra comment_id, absent on failure). */
    public static final String ACTION_REFRESH_LOCAL_COMMENT = "com.nd.android.weibo.refresh_local_comment";

    private BroadcastHelper() {
    }

    private static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendRefreshLocalMicroblogBroadcast(Context context, MicroblogInfoExt microblog, long localCreateAt,
                                                          MicroblogScope scope) {
        send(context, new Intent(ACTION_REFRESH_LOCAL_MICROBLOG).putExtra("microblog", microblog)
                .putExtra("local_create_at", localCreateAt).putExtra("scope", scope));
    }

    public static void sendRefreshForwardBroadcast(Context context, MicroblogInfoExt microblog) {
        send(context, new Intent(ACTION_REFRESH_FORWARD).putExtra("microblog", microblog));
    }

    /** @param position the list position to refresh, -1 for all */
    public static void sendRefreshMicroblogForwardBroadcast(Context context, String microblogId, int position) {
        send(context, new Intent(ACTION_REFRESH_MICROBLOG_FORWARD).putExtra("microblog_id", microblogId).putExtra("position", position));
    }

    /** @param position the list position to refresh, -1 for all */
    public static void sendRefreshMicroblogCommentBroadcast(Context context, String microblogId, int position) {
        send(context, new Intent(ACTION_REFRESH_MICROBLOG_COMMENT).putExtra("microblog_id", microblogId).putExtra("position", position));
    }

    public static void sendRefreshMicroblogCommentForwardBroadcast(Context context, String microblogId) {
        send(context, new Intent(ACTION_REFRESH_MICROBLOG_COMMENT_FORWARD).putExtra("microblog_id", microblogId));
    }

    public static void sendRefreshLocalMicroblogCommentBroadcast(Context context, MicroblogCommentExt comment, long localCreateAt) {
        send(context, new Intent(ACTION_REFRESH_LOCAL_COMMENT).putExtra("comment_id", comment == null ? null : comment.getId())
                .putExtra("local_create_at", localCreateAt));
    }
}
