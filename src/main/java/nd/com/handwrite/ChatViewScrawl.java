/*
 * A freehand drawing board view. Touch events build a stroke object from the current size, color
 * and write or eraser mode. Each redraw hands the stroke in progress the off-screen canvas, then
 * copies that off-screen bitmap onto the screen over an optional centered background bitmap.
 * Finished strokes are appended to a list. The off-screen bitmap is sized from the view, or from
 * the display when the view has no size yet, and onInit and clearBitmap recreate it.
 * getBitmapOnSend flattens the background color, background bitmap and strokes into a new bitmap,
 * and onDestroy recycles the bitmaps.
 */
package nd.com.handwrite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;

public class ChatViewScrawl extends View {

    public static final int MODE_WRITE = 0;
    public static final int MODE_ERASER = 1;

    /**
     * Off-screen layer that holds the strokes; mCanvas draws into it and onDraw copies it to the
     * screen at (0,0).
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * Optional background drawn centered under the strokes; set by setBgBitmap or setSavedBitmap.
     */
    private Bitmap mBgBitmap;
    /**
     * Composite built by getBitmapOnSend, replaced on each call and recycled by clearBitmap and
     * onDestroy.
     */
    private Bitmap mFinalBitmap;
    private Canvas mFinalCanvas;

    private float mLastX;
    private float mLastY;
    /**
     * True until a touch or a non-null setBgBitmap arrives; while true, onDraw paints only
     * mBgColor and hasSketch reports false.
     */
    private boolean mIsClear = true;

    //橡皮擦本身没有颜色的说，所以要用模式来区分
    private int mEraserModule = 0;
    private int mCurrentSize = 12;
    private int mCurrentColor = Color.RED;
    private int mBgColor = Color.WHITE;

    /**
     * Finished strokes in completion order; the shown code only appends to it in onTouchUp and
     * empties it in onDestroy.
     */
    private ArrayList<Action> actionList = new ArrayList<>();
    private Action mCurrentAction = null;
    private int mDrawingWidth;
    private int mDrawingHeight;

    public ChatViewScrawl(Context context) {
        super(context);
        initAll();
    }

    public ChatViewScrawl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAll();
    }

    private void initAll() {
        initSize();
        initCanvas();
    }

    /**
     * Called only from the constructors, where getWidth and getHeight are normally still 0, so the
     * display size is used; the result fixes the layer size for every later initCanvas call.
     */
    private void initSize() {
        if (getWidth() == 0 && getHeight() == 0) {
            //View尚无高宽时用设备高宽代替
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            mDrawingWidth = displayMetrics.widthPixels;
            mDrawingHeight = displayMetrics.heightPixels;
        } else {
            mDrawingWidth = getWidth();
            mDrawingHeight = getHeight();
        }
    }

    public void onInit() {
        initCanvas();
    }

    /**
     * Allocates a fresh, empty ARGB_4444 layer of the drawing size, dropping any earlier strokes;
     * on OutOfMemoryError it shows a toast and finishes the hosting activity, and mBitmap and
     * mCanvas keep their previous values.
     */
    private void initCanvas() {
        //设置抗锯齿、抗抖动
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        try {
            mBitmap = Bitmap.createBitmap(mDrawingWidth, mDrawingHeight, Bitmap.Config.ARGB_4444);
            mCanvas = new Canvas(mBitmap);
            mCanvas.setDrawFilter(paintFlagsDrawFilter);
        } catch (OutOfMemoryError e) {
            ChatUtilsHandWrite.toast(getContext(), R.string.im_chat_hand_write_low_memory);
            Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
            activity.finish();
        }
    }

    /**
     * Returns to the blank state: the background and composite are recycled, a new empty layer
     * replaces the strokes, and postInvalidate allows this to be called off the UI thread.
     */
    public void clearBitmap() {
        mIsClear = true;
        ChatUtilsHandWrite.recycleBitmap(mBgBitmap);
        mBgBitmap = null;
        ChatUtilsHandWrite.recycleBitmap(mFinalBitmap);
        mFinalBitmap = null;
        initCanvas();
        postInvalidate();
    }

    private void onTouchStart(float x, float y) {
        mLastX = x;
        mLastY = y;
        setCurAction(mLastX, mLastY);
    }

    /**
     * Any mode other than MODE_WRITE starts an eraser stroke; size and color are passed in either
     * case.
     */
    public void setCurAction(float x, float y) {
        if (mEraserModule == MODE_WRITE) {
            mCurrentAction = new MyPath(x, y, mCurrentSize, mCurrentColor);
        } else {
            mCurrentAction = new MyEraser(x, y, mCurrentSize, mCurrentColor);
        }
    }

    /**
     * Moves under 2 pixels on both axes are ignored and do not advance mLastX/mLastY, so small
     * jitter adds up until it crosses the threshold. Each accepted move curves through the
     * previous touch point to the midpoint: last (10,10) and new (14,10) give control (10,10) and
     * end (12,10).
     */
    private void onTouchMove(float x, float y) {
        float dx = Math.abs(x - mLastX);
        float dy = Math.abs(y - mLastY);
        //相对mLastX，mLastY任一方向的移动不小于2时才连线
        if (dx >= 2 || dy >= 2) {
            float mX = (mLastX + x) / 2;
            float mY = (mLastY + y) / 2;
            //贝塞尔曲线（A+B，2）= 1/2(A+B)
            mCurrentAction.quadTo(mLastX, mLastY, mX, mY);
            mLastX = x;
            mLastY = y;
        }
    }

    /**
     * With no current stroke, for example after onDestroy, the lift is ignored; otherwise the
     * stroke ends with a straight segment to the lift point and moves into actionList.
     */
    private void onTouchUp(float x, float y) {
        if (mCurrentAction != null) {
            mCurrentAction.lineTo(x, y);
            //所有的手势集合
            actionList.add(mCurrentAction);
            mCurrentAction = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (null == motionEvent) {
            return false;
        }
        // Any event, even an action not handled below, marks the board as having content.
        mIsClear = false;
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchStart(x, y);
                //刷新canvas
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(x, y);
                invalidate();
                break;
        }
        // Returning true keeps this view receiving the MOVE and UP events of the same gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsClear) {
            canvas.drawColor(mBgColor);
        } else {
            if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
                // Centering offset, for example a 400-pixel-wide background in a 1080-wide view is
                // drawn at x = (1080 - 400) / 2 = 340.
                canvas.drawBitmap(mBgBitmap, (getWidth() - mBgBitmap.getWidth()) / 2, (getHeight() - mBgBitmap
                        .getHeight()) / 2, null);
            }
            // The stroke in progress gets the persistent layer's canvas rather than the screen
            // canvas, before that layer is copied to the screen.
            if (mCurrentAction != null) {
                mCurrentAction.draw(mCanvas);
            }
            //往画布上贴上一张Bitmap（将画笔划过的路径片断渲染出来叠加到画布上）。
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    /**
     * Composes the result in draw order: background color, centered background bitmap, then the
     * stroke layer. Width comes from the drawing size and height from the current view height. On
     * OutOfMemoryError it toasts and returns null. The returned bitmap is the one held in
     * mFinalBitmap, so clearBitmap or onDestroy recycles it.
     */
    public Bitmap getBitmapOnSend() {
        //将背景和笔迹合成一张bitmap
        Bitmap returnBitmap = null;
        try {
            mFinalBitmap = Bitmap.createBitmap(mDrawingWidth, getHeight(), Bitmap.Config.ARGB_4444);
            mFinalCanvas = new Canvas(mFinalBitmap);
            mFinalCanvas.drawColor(mBgColor);
            if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
                mFinalCanvas.drawBitmap(mBgBitmap, (getWidth() - mBgBitmap.getWidth()) / 2, (getHeight() - mBgBitmap
                        .getHeight()) / 2, null);
            }
            mFinalCanvas.drawBitmap(mBitmap, 0, 0, null);
            returnBitmap = mFinalBitmap;
        } catch (OutOfMemoryError e) {
            ChatUtilsHandWrite.toast(getContext(), R.string.im_chat_hand_write_low_memory_send);
        }

        return returnBitmap;
    }

    public void setEraserModule(int eraserModule) {
        this.mEraserModule = eraserModule;
    }

    public void setCurrentSize(int currentSize) {
        this.mCurrentSize = currentSize;
    }

    public void setCurrentColor(int currentColor) {
        this.mCurrentColor = currentColor;
    }

    /**
     * A null argument is ignored; a non-null one also ends the cleared state, so onDraw shows it.
     */
    public void setBgBitmap(Bitmap bgBitmap) {
        if (null != bgBitmap) {
            mIsClear = false;
            this.mBgBitmap = bgBitmap;
            invalidate();
        }
    }

    /**
     * Sets mIsClear, so the next onDraw paints only mBgColor; onInit must allocate a new layer
     * before strokes are drawn again.
     */
    public void onDestroy() {
        ChatUtilsHandWrite.recycleBitmap(mBitmap);
        ChatUtilsHandWrite.recycleBitmap(mBgBitmap);
        ChatUtilsHandWrite.recycleBitmap(mFinalBitmap);
        mCanvas = null;
        mFinalCanvas = null;
        mCurrentAction = null;
        mIsClear = true;
        actionList.clear();
        invalidate();
    }

    public boolean hasSketch() {
        return !mIsClear;
    }

    /**
     * Unlike setBgBitmap, this accepts null and leaves mIsClear unchanged, so the bitmap appears
     * only after a touch or setBgBitmap ends the cleared state.
     */
    public void setSavedBitmap(Bitmap bitmap) {
        mBgBitmap = bitmap;
        invalidate();
    }
}
