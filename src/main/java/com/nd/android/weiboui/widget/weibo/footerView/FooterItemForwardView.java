/*
 * Forward button in a post's footer, showing the retweet count. A click opens the forward screen
 * only for a public post (publish type 0) and shows a toast otherwise.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import android.content.Context;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;

/**
 * 微博转发控件
 */
public final class FooterItemForwardView extends FooterItemView {

    public FooterItemForwardView(Context context) {
        super(context);
    }

    @Override
    String getHintText() {
        return mContext.getString(R.string.weibo_transmit);
    }

    @Override
    int getIconResId() {
        return R.drawable.social_view_icon_forword_normal;
    }

    @Override
    long getNum() {
        return mMicroblogInfo.getRetweetNum();
    }

    @Override
    void onFooterItemClick() {
        // 非公开微博不允许转发
        if (mMicroblogInfo.getPublishType() != 0) {
            ToastUtils.display(mContext, mContext.getString(R.string.weibo_privacy_forbid_forward));
        } else {
            // Stays false when no callback is set; otherwise the callback decides whether the
            // forward is broadcast locally.
            boolean isLocalForwardBroadcast = false;
            if (mCallback != null) {
                isLocalForwardBroadcast = mCallback.isNeedLocalForwardBroadcast();
            }
            WeiboActivityUtils.toMicroblogForwardActivity(mContext, mMicroblogInfo, isLocalForwardBroadcast, mForceCloseSelectCircle);
        }
    }
}
