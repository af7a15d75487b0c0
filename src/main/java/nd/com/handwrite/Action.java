package nd.com.handwrite;

import android.graphics.Canvas;

/**
 * One stroke of the scrawl board, drawn as it grows.
 */
public abstract class Action {

    public abstract void quadTo(float x1, float y1, float x2, float y2);

    public abstract void lineTo(float x, float y);

    public abstract void draw(Canvas canvas);
}
