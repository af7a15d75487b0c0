/*
 * Draws a bar that fills count/(count+other) of the view width in the paint colour. setProgress
 * and setProgressColor store the new state and invalidate the view, so onDraw repaints it.
 */
package com.nd.vote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 票数条：本方票数占两方票数的比例
 */
public class ConfProgressBar extends View {

    public static final int COLOR_1 = Color.rgb(0x3d, 0x9b, 0x4f);
    public static final int COLOR_2 = Color.rgb(0xd9, 0x4b, 0x3f);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int other;

    public ConfProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(COLOR_1);
    }

    public void setProgress(int count, int other) {
        this.count = count;
        this.other = other;
        invalidate();
    }

    public float getRatio() {
        // The zero-total check returns 0 instead of dividing by zero. For example, count 3 and
        // other 1 give 0.75.
        return count + other == 0 ? 0f : (float) count / (count + other);
    }

    public void setProgressColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the filled part is drawn, from the left edge. The rest shows the view background.
        canvas.drawRect(0, 0, getWidth() * getRatio(), getHeight(), paint);
    }
}
