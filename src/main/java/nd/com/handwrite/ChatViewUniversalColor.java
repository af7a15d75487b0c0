/*
 * onDraw paints the band one pixel column at a time, with the hue rising from left to right, and
 * outlines the hue of mColor. A touch released on the band sets mColor from its x position,
 * redraws, and reports the colour to the listener.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The palette: a band of every hue; the touched hue is chosen, the current colour is ringed.
 */
public class ChatViewUniversalColor extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ChatViewScrawlContainer.OnColorSelectListener mListener;
    /**
     * Zero means no colour is chosen, and no marker is drawn.
     */
    private int mColor;

    public ChatViewUniversalColor(Context context) {
        super(context);
    }

    public ChatViewUniversalColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorSwitchListener(ChatViewScrawlContainer.OnColorSelectListener listener) {
        mListener = listener;
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    /** The colour at a distance along the band, 0 at its start and 1 at its end. */
    static int colorAt(float fraction) {
        // Clamps so a touch past either edge gives an end colour; 0.5 gives hue 180,
        // full-saturation cyan.
        float clamped = Math.max(0f, Math.min(1f, fraction));
        return Color.HSVToColor(new float[]{clamped * 360f, 1f, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        for (int x = 0; x < width; x++) {
            mPaint.setColor(colorAt(x / (float) width));
            canvas.drawRect(x, 0, x + 1, getHeight(), mPaint);
        }
        // Only the hue of mColor places the marker; saturation and brightness are ignored.
        if (mColor != 0) {
            float[] hsv = new float[3];
            Color.colorToHSV(mColor, hsv);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            float x = hsv[0] / 360f * width;
            canvas.drawRect(x - 4, 0, x + 4, getHeight(), mPaint);
            // Restores fill, because the band in the next onDraw uses the same paint.
            mPaint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The colour is taken on release only; the width check avoids dividing by zero before
        // layout.
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            mColor = colorAt(event.getX() / getWidth());
            invalidate();
            if (mListener != null) {
                mListener.onColorSelected(mColor);
            }
        }
        // Always true, so the view keeps the whole gesture and receives its ACTION_UP.
        return true;
    }
}
