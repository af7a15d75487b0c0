/*
 * A vertical, centred view with an image above a count label, whose clicks go to an
 * OnSendFlowerListener. setTextSelectedBg sets the label's selected state. Once setAnimTimes has
 * turned animation on, selecting the view also makes the image pop.
 */
package com.nd.android.flower.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.flower.R;

/**
 * A quick-send button of the send dialog: the icon and count of a bunch of flowers; the selected
 * one is highlighted.
 */
public class FlowerTypeView extends LinearLayout {

    public interface OnSendFlowerListener {
        void quickSendFlower();
    }

    private final ImageView mImage;
    private final TextView mCount;
    /**
     * False until setAnimTimes turns it on; until then a selection changes only the label's state.
     */
    private boolean mAnimate;

    public FlowerTypeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImage = new ImageView(context);
        mCount = new TextView(context);
        mCount.setGravity(Gravity.CENTER);
        mCount.setBackgroundResource(R.drawable.flower_type_text_bg);
        addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mCount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageBg(int resId) {
        mImage.setImageResource(resId);
    }

    public void setFlowerCount(String count) {
        mCount.setText(count);
    }

    /**
     * Each call replaces the click listener on the whole view, so both the image and the count are
     * clickable.
     */
    public void setOnSendFlowerListener(final OnSendFlowerListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.quickSendFlower();
            }
        });
    }

    /** Whether the next selections pop. */
    public void setAnimTimes(boolean animate) {
        mAnimate = animate;
    }

    public void setTextSelectedBg(boolean selected) {
        mCount.setSelected(selected);
        if (selected && mAnimate) {
            // Shrinks the image from 1.2 times to normal size around its centre (pivot at half its
            // own width and height) over 200 ms; deselecting never animates.
            ScaleAnimation pop = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            pop.setDuration(200);
            mImage.startAnimation(pop);
        }
    }
}
