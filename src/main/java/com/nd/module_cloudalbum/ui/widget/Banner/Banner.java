/*
 * Shows a one-line tip with a close button, in one of two modes. show sets a plain tip and
 * showUpload sets an upload tip that carries a count, and the mode is held in uploadCount. A tap
 * on the close button hides the banner and tells the listener which mode was closed, passing the
 * count for upload tips.
 */
package com.nd.module_cloudalbum.ui.widget.Banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 相册页顶部的提示条: 一行文字与一个关闭钮. 手动关闭时告诉监听者; 上传提示 (showUpload) 关闭时
 * 交回还剩的上传数.
 */
public class Banner extends LinearLayout implements View.OnClickListener {

    private final TextView textView;
    private final TextView closeView;
    private BannerCloseListener closeListener;
    /**
     * -1 marks a plain tip; zero or more marks an upload tip holding that count.
     */
    private int uploadCount = -1;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        textView = new TextView(context);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeView = new TextView(context);
        // The close button's label is the "×" sign.
        closeView.setText("\u00d7");
        // Padding is in raw pixels, not dp.
        closeView.setPadding(24, 0, 24, 0);
        closeView.setOnClickListener(this);
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCloseListener(BannerCloseListener listener) {
        closeListener = listener;
    }

    /** Shows a tip that only the user closes. */
    public void show(CharSequence text) {
        // Reset so that closing a plain tip shown after an upload tip reports a manual close.
        uploadCount = -1;
        textView.setText(text);
        setVisibility(VISIBLE);
    }

    /** Shows the upload tip for count photos still going up. */
    public void showUpload(CharSequence text, int count) {
        uploadCount = count;
        textView.setText(text);
        setVisibility(VISIBLE);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    @Override
    public void onClick(View v) {
        // The banner hides even when no listener is set.
        setVisibility(GONE);
        if (closeListener == null) {
            return;
        }
        // A count of 0 still counts as an upload tip and is reported through notifyUploadClosed.
        if (uploadCount >= 0) {
            closeListener.notifyUploadClosed(uploadCount);
        } else {
            closeListener.notifyManualClosed();
        }
    }

    public interface BannerCloseListener {
        void notifyManualClosed();

        void notifyUploadClosed(int count);
    }
}
