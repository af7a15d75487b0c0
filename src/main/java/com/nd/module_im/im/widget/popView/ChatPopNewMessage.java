/*
 * New-message badge with a running count. addCount increments the count and updates the text,
 * checkVisibility shows the badge only when the count is positive, and any hide resets the count
 * to zero.
 */
package com.nd.module_im.im.widget.popView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.nd.module_im.R;

/**
 * 聊天列表不在底部时的新消息提示: 累计的条数, 点击回到底部
 */
public class ChatPopNewMessage extends AppCompatTextView {

    private int mCount;

    public ChatPopNewMessage(Context context) {
        super(context);
    }

    public ChatPopNewMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCount() {
        return mCount;
    }

    public void addCount() {
        mCount++;
        // Updates only the text; checkVisibility is what shows the badge.
        setText(getContext().getString(R.string.im_chat_new_messages, mCount));
    }

    /**
     * 有新消息时显示
     */
    public void checkVisibility() {
        setVisibility(mCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏时清零
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than VISIBLE, INVISIBLE included, clears the count, so the next addCount
        // starts again from 1.
        if (visibility != View.VISIBLE) {
            mCount = 0;
        }
    }
}
