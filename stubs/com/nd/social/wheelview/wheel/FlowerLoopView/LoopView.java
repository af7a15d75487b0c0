// Stand-in for the social wheel-view library (com.nd.social.wheelview, outside code): a vertical wheel of text items; dragging it by whole items, or setTargetItem, selects one and tells the listener.
package com.nd.social.wheelview.wheel.FlowerLoopView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    /** Lets the caller shade the visible rows, 0 the top one. */
    public interface LoopViewCoordination {
        void setItemsAlpha(int rollItem, Paint paintOuterText);
    }

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private List<String> mItems = new ArrayList<String>();
    private int mSelected;
    private int mVisible = 7;
    private boolean mLoop = true;
    private float mScale = 1;
    private float mDownY;
    private OnItemSelectedListener mListener;
    private LoopViewCoordination mCoordination;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        setTextSizePx(getResources().getDisplayMetrics().scaledDensity * 18);
    }

    public void initScale(float scale) {
        mScale = scale;
    }

    public void setTextColor(Context context, int centerColorRes, int outerColorRes, int lineColorRes) {
        mCenterPaint.setColor(context.getResources().getColor(centerColorRes));
        mOuterPaint.setColor(context.getResources().getColor(outerColorRes));
        mLinePaint.setColor(context.getResources().getColor(lineColorRes));
    }

    public void setTextSize(Context context, int dimenRes) {
        setTextSizePx(context.getResources().getDimension(dimenRes));
    }

    private void setTextSizePx(float px) {
        mCenterPaint.setTextSize(px);
        mOuterPaint.setTextSize(px);
    }

    public void setCoordination(LoopViewCoordination coordination) {
        mCoordination = coordination;
    }

    public void setItemsVisible(int visible) {
        mVisible = visible;
    }

    public void setNotLoop() {
        mLoop = false;
    }

    public void setItems(List<String> items) {
        mItems = new ArrayList<String>(items);
        mSelected = Math.min(mSelected, Math.max(mItems.size() - 1, 0));
        invalidate();
    }

    public void setInitPosition(int position) {
        mSelected = position;
        invalidate();
    }

    public int getSelectedItem() {
        return mSelected;
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /** Selects an item as if the wheel had been turned to it. */
    public void setTargetItem(int index) {
        select(index);
    }

    private void select(int index) {
        if (mItems.isEmpty()) {
            return;
        }
        int size = mItems.size();
        mSelected = mLoop ? (index % size + size) % size : Math.max(0, Math.min(size - 1, index));
        invalidate();
        if (mListener != null) {
            mListener.onItemSelected(mSelected);
        }
    }

    private float itemHeight() {
        return mCenterPaint.getTextSize() * 2 * mScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            select(mSelected + Math.round((mDownY - event.getY()) / itemHeight()));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        for (int row = 0; row < mVisible; row++) {
            int index = mSelected + row - mVisible / 2;
            if (mLoop && !mItems.isEmpty()) {
                index = (index % mItems.size() + mItems.size()) % mItems.size();
            }
            if (index < 0 || index >= mItems.size()) {
                continue;
            }
            Paint paint = row == mVisible / 2 ? mCenterPaint : mOuterPaint;
            if (mCoordination != null && paint == mOuterPaint) {
                mCoordination.setItemsAlpha(row, paint);
            }
            canvas.drawText(mItems.get(index), getWidth() / 2f, centerY + (row - mVisible / 2) * h + h / 4, paint);
        }
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, mLinePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, mLinePaint);
    }
}
