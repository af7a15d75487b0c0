// Stand-in for the ND share library com.nd.hy.android.share (social platforms are not rebuilt): shares
// through the system's share sheet.
package com.nd.hy.android.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.hy.android.share.model.ShareInfo;

public final class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager instance() {
        return INSTANCE;
    }

    /** The system share sheet is always there. */
    public boolean isAnySharePlatform() {
        return true;
    }

    public void share(Context context, ShareInfo info) {
        String text = info.getShareContent();
        if (!TextUtils.isEmpty(info.getShareWeblink())) {
            text = text + " " + info.getShareWeblink();
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, info.getShareTitle())
                .putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
