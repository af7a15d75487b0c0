package nd.com.handwrite;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * A rubber stroke: it clears the strokes under it, whatever the colour.
 */
public class MyEraser extends MyPath {

    public MyEraser(float x, float y, int size, int color) {
        super(x, y, size, color);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
}
