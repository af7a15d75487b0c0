/*
 * A footer button that shows an icon beside a text; the subclass supplies the icon, the count, the
 * hint and the click action. setMicroblog has to be called first: it stores the post and draws the
 * icon and text, and a click before any post is set is ignored. The callback and the force-close
 * flag are only stored here, for subclasses to read.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.weiboui.bean.MicroblogInfoExt;

/**
 * A button of a post's footer: its icon and its count, or its name while the count is 0.
 */
public abstract class FooterItemView extends LinearLayout implements View.OnClickListener {

    /** What the footer's list asks of its buttons. */
    public interface FooterCallback {
        boolean isNeedLocalForwardBroadcast();
    }

    protected final Context mContext;
    protected final ImageView mIconIv;
    protected final TextView mTextTv;
    protected MicroblogInfoExt mMicroblogInfo;
    protected FooterCallback mCallback;
    protected boolean mForceCloseSelectCircle;

    /**
     * The view registers itself as its own click listener, so every tap goes through onClick
     * below.
     */
    public FooterItemView(Context context) {
        super(context);
        mContext = context;
        setGravity(Gravity.CENTER);
        mIconIv = new ImageView(context);
        mTextTv = new TextView(context);
        addView(mIconIv);
        addView(mTextTv);
        setOnClickListener(this);
    }

    abstract String getHintText();

    abstract int getIconResId();

    abstract long getNum();

    abstract void onFooterItemClick();

    public void setCallback(FooterCallback callback) {
        mCallback = callback;
    }

    public void setForceCloseSelectCircle(boolean forceCloseSelectCircle) {
        mForceCloseSelectCircle = forceCloseSelectCircle;
    }

    public void setMicroblog(MicroblogInfoExt microblogInfo) {
        mMicroblogInfo = microblogInfo;
        mIconIv.setImageResource(getIconResId());
        long num = getNum();
        // A count of 0 or less shows getHintText() instead; for example, getNum() returning 3
        // shows "3".
        mTextTv.setText(num > 0 ? String.valueOf(num) : getHintText());
    }

    public void updateStatus(boolean isSelected) {
        setSelected(isSelected);
    }

    @Override
    public void onClick(View v) {
        if (mMicroblogInfo != null) {
            onFooterItemClick();
        }
    }
}
