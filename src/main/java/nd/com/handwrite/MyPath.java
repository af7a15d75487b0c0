/*
 * Holds one stroke as a Path that starts at the constructor's point and a round-capped,
 * anti-aliased stroke Paint; the quadTo and lineTo overrides extend the path, and draw renders it
 * with that paint.
 */
package nd.com.handwrite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A pen stroke of a size and colour.
 */
public class MyPath extends Action {

    protected final Path mPath = new Path();
    /**
     * Protected so a subclass can change how the stroke paints, as MyEraser does by giving it a
     * CLEAR transfer mode.
     */
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    public MyPath(float x, float y, int size, int color) {
        mPath.moveTo(x, y);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(size);
        mPaint.setColor(color);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        mPath.quadTo(x1, y1, x2, y2);
    }

    @Override
    public void lineTo(float x, float y) {
        mPath.lineTo(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }
}
