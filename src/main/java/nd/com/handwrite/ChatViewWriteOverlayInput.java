/*
 * Captures finger strokes on a transparent, screen-sized bitmap and draws them as a line of
 * varying width by stamping a scaled node image along the path. onTouchEvent records
 * ChatWritePathPoint lists for each stroke, with widths taken from writing speed. It posts a copy
 * of the current stroke to the Handler, which smooths it with quadratic Bezier segments and grows
 * mDrawingArea. After ACTION_UP a DRAW_FINISH message is queued with a delay, and any new touch
 * removes it, so strokes written within that gap form one group. When it fires, the listener gets
 * the bitmap and all stroke lists, and then the canvas, lists and area are reset.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ChatViewWriteOverlayInput extends View {

    /** 默认绘制宽度/px */
    public final static int PAINT_SIZE_DEFAULT = 40;

    /** 可接受误差范围 px */
    public final static float MOVE_LIMIT = 1f;

    /** 贝塞尔曲线的分段数 */
    public final static int BAZIER_POINTS = 10;

    /** 连笔的间隔时长 ms */
    private final static int HAND_UP_TO_DRAW = 1000;
    /** 最大宽度与标准宽度的比例 */
    private final static float COEFFICENT_MAX_WIDTH = 1F;
    /** 最小宽度与标准宽度的比例 */
    private final static float COEFFICENT_MIN_WIDTH = 0.33333334F;
    /** 相邻的线段最大差异宽度与标准宽度的比例 */
    private final static float COEFFICENT_WIDTH_DELTA = 0.14285715F;

    /** 背景色,透明 */
    private static final int BACKGROUND_COLOR = 0x00000000;

    /** 绘制完成的消息 */
    private final static int DRAW_FINISH = 0;
    /** 绘制路径的消息 */
    private final static int DRAW_PATH = 1;
    /** 屏幕高度 */
    private int mScreenHeight;
    /** 屏幕宽度 */
    private int mScreenWidth;
    /** 当前书写速度 */
    private float mSpeed;
    /** 最大宽度 */
    private float mMaxWidth;
    /** 最小宽度 */
    private float mMinWidth;
    /** 相邻结点之间宽度的最大变化量 */
    private float mMaxDelta;
    /** 结点图片的宽度 */
    private int mNodeWidth;
    /** 标准宽度 */
    private int mStandWidth;
    /** 转换成minWidth需要的速度 */
    private int mStandSpeed;

    /** 上一个触摸点的坐标x */
    private float mLastX;

    /** 上一个触摸点的坐标y */
    private float mLastY;

    /** 上一次添加的时间 */
    private long mLastTime;
    /** 上一个绘制的结点 */
    private ChatWritePathPoint mLastPoint;
    /** 存储绘制过程中的落点 */
    private ArrayList<ChatWritePathPoint> mPathPoints;

    /** 添加监听事件 */
    private onDrawFinishListener mDrawFinishListener;

    /** 手写区域的位图 */
    private Bitmap mBitmap;
    /** 手写区域位图的画笔类 */
    private Paint mBitmapPaint;
    /** 手写区域位图的画布 */
    private Canvas mCanvas;

    /** 笔触结点的图片 */
    private Bitmap mNode;
    /** 结点图片的绘制范围 */
    private Rect mRect;
    /** 用于存储手写的坐标点的集合 */
    private List<List<ChatWritePathPoint>> pointLists = new ArrayList<>();
    /** 手绘区域的大小 */
    private Rect mDrawingArea = new Rect();

    public interface onDrawFinishListener {
        /**
         * customBitmap is the overlay's live mBitmap; right after this call initCanvas allocates a
         * new one, so the bitmap handed over is not drawn on again.
         */
        void onDrawFinish(Bitmap customBitmap, List<List<ChatWritePathPoint>> pointLists);
    }

    /**
     * Built with the looper of the thread that constructs the view, so drawing and finish handling
     * run there after each touch event returns.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case DRAW_PATH:
                ArrayList<ChatWritePathPoint> points = (ArrayList<ChatWritePathPoint>) msg.obj;
                // An empty snapshot draws nothing and leaves the drawing area unchanged.
                if (points == null || points.isEmpty()) {
                    return;
                }

                // 是否抬笔
                boolean isUp = (msg.arg1 == 1);

                ChatWritePathPoint currentPoint = points.get(points.size() - 1);
                // 绘制路径
                drawPath(isUp, points);
                // arg2 is 1 only for the message sent from doDown, which marks the first point of
                // a stroke for updateRectF.
                boolean isFirst = msg.arg2 == 1;
                // 更新手绘的区域
                if (isUp) {
                    // On pen-up the area is grown around the last touch coordinates at the
                    // standard width; mLastX and mLastY already hold the ACTION_UP position,
                    // because onTouchEvent sets them before this message is handled.
                    currentPoint = new ChatWritePathPoint(mLastX, mLastY, mStandWidth, 0);
                }
                updateRectF(currentPoint, isFirst);

                break;

            case DRAW_FINISH:
                if (mDrawFinishListener != null) {
                    // Fires only when no touch event arrived during the HAND_UP_TO_DRAW delay,
                    // because every touch event removes this message.
                    mDrawFinishListener.onDrawFinish(mBitmap, pointLists);
                }

                // 重新初始化画布
                initCanvas();
                // 清空手写的结果集
                pointLists.clear();
                // 清空记录的手绘区域
                mDrawingArea = new Rect();
                invalidate();
                break;
            }
        }
    };

    public ChatViewWriteOverlayInput(Context context) {
        super(context);

        initAll();
    }

    public ChatViewWriteOverlayInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAll();
    }

    private void initAll() {

        initPaint();

        initSize();

        initCanvas();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // Alpha 0xC8 (200 of 255) applies both when nodes are stamped onto mCanvas and when
        // mBitmap is drawn to the screen.
        mBitmapPaint.setAlpha(0xC8);
    }

    private void initCanvas() {

        // Before layout getWidth() is 0, so no bitmap is made here; onDraw creates it on the first
        // draw.
        initBitmap();

        // 读取结点图片的尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the image dimensions, without decoding pixels, to size the node.
        BitmapFactory.decodeResource(getResources(), R.drawable.im_chat_doodle_icon_node, options);
        // 结点尺寸为图片的四分之一
        mNodeWidth = options.outWidth / 4;
        int nodeHeight = options.outHeight / 4;
        mRect = new Rect(0, 0, mNodeWidth, nodeHeight);
        // 缩放结点图片
        mNode = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.im_chat_doodle_icon_node), mNodeWidth, nodeHeight, true);

        invalidate();
    }

    private void initBitmap() {
        if (this.getWidth() != 0) {
            // Sized to the full display, not to this view, so the bitmap does not change when the
            // view is resized.
            mBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);

            mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // 画布背景设为透明色
            mCanvas.drawColor(BACKGROUND_COLOR);
        }
    }

    /**
     * 初始化笔的尺寸和一些细节
     */
    private void initSize() {
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;

        setSeize(PAINT_SIZE_DEFAULT);
    }

    public void onInit() {
        initCanvas();
    }

    /**
     * 设置记录结果的监听器
     * 
     * @param listener
     */
    public void setOnDrawFinishListener(onDrawFinishListener listener) {
        this.mDrawFinishListener = listener;
    }

    private void doUp() {
        // Sends the whole stroke once more with isUp set so the tail is drawn, then starts the
        // delay after which the group is finished.
        sendDrawPathCommand(true, mPathPoints, false);
        handler.sendEmptyMessageDelayed(DRAW_FINISH, HAND_UP_TO_DRAW);
    }

    private void updateRectF(ChatWritePathPoint currentPoint, boolean isFirst) {
        RectF rectF = getRectF(currentPoint, COEFFICENT_MAX_WIDTH);
        // A left edge of 0 counts as unset, so the first point of a stroke sets it, clamped at 0;
        // after that only non-negative lefts can move it further left.
        if (isFirst && mDrawingArea.left == 0) {
            mDrawingArea.left = (int) Math.max(rectF.left, 0);
        }
        else if (rectF.left >= 0) {
            mDrawingArea.left = (int) Math.min(mDrawingArea.left, rectF.left);
        }
        mDrawingArea.right = (int) Math.max(mDrawingArea.right, rectF.right);
        // Right and bottom only grow, and are capped at the view size.
        mDrawingArea.right = Math.min(mDrawingArea.right, getWidth());

        // Top uses the same zero-means-unset rule as left, but a negative top is kept.
        if (mDrawingArea.top == 0) {
            mDrawingArea.top = (int) rectF.top;
        }
        else {
            mDrawingArea.top = (int) Math.min(mDrawingArea.top, rectF.top);
        }
        mDrawingArea.bottom = (int) Math.max(mDrawingArea.bottom, rectF.bottom);
        mDrawingArea.bottom = Math.min(mDrawingArea.bottom, getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 重新刷新的时候，再次将图片绘制
        if (mBitmap == null || mBitmap.isRecycled()) {
            initBitmap();
        }
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 移除绘制完成的消息
        handler.removeMessages(DRAW_FINISH);

        float x = event.getX();
        float y = event.getY();

        boolean result = false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Only ACTION_DOWN returns true; that claims the gesture, so the MOVE and UP events
            // that follow are still delivered.
            result = doDown(x, y);
            break;

        case MotionEvent.ACTION_MOVE:
            // Movement is measured against the last recorded point, so small jitters below
            // MOVE_LIMIT add up until one step exceeds it.
            ChatWritePathPoint lastRecorded = mPathPoints.get(mPathPoints.size() - 1);
            doMove(x, y, lastRecorded.x, lastRecorded.y);
            break;

        case MotionEvent.ACTION_UP:
            doUp();
            break;
        }

        // 记录本次触摸的坐标
        mLastX = x;
        mLastY = y;

        return result;
    }

    private boolean doDown(float x, float y) {
        // With zero distance and time the speed is 0, so a stroke always starts at mMaxWidth.
        float width = getWidthSpeed(0, 0);
        ChatWritePathPoint point = new ChatWritePathPoint(x, y, width, 0);
        // 启动新的笔划
        mPathPoints = new ArrayList<>();
        // 添加到结果集里
        pointLists.add(mPathPoints);
        mPathPoints.add(point);
        mLastTime = System.currentTimeMillis();

        sendDrawPathCommand(false, mPathPoints, true);

        return true;
    }

    private void sendDrawPathCommand(boolean isUp, ArrayList<ChatWritePathPoint> oldPoints, boolean isFirst) {
        // Copies the list because mPathPoints keeps growing while the message waits; the point
        // objects themselves are shared, so width changes made while drawing also reach
        // pointLists.
        ArrayList<ChatWritePathPoint> points = new ArrayList<>();
        points.addAll(oldPoints);
        Message message = handler.obtainMessage();
        message.what = DRAW_PATH;
        message.obj = points;
        message.arg1 = isUp ? 1 : 0;
        message.arg2 = isFirst ? 1 : 0;

        handler.sendMessage(message);
    }

    private void doMove(float x, float y, float lastX, float lastY) {
        long currentTime = System.currentTimeMillis();
        // 移动超过误差范围才记录
        if (Math.abs(x - lastX) > MOVE_LIMIT || Math.abs(y - lastY) > MOVE_LIMIT) {
            float distance = getDistance(lastX, lastY, x, y);
            float width = getWidthSpeed(distance, (currentTime - mLastTime));
            ChatWritePathPoint point = new ChatWritePathPoint(x, y, width, distance);
            // 检查线条的宽度突变
            checkWidth(width, point);

            mPathPoints.add(point);
            sendDrawPathCommand(false, mPathPoints, false);
            mLastTime = currentTime;
        }
    }

    /**
     * Uses the three newest widths (oldest last2Width, then lastWidth, then oldWidth) to catch a
     * zigzag: for 30, 25, 28 followed by a new 20, the rise after a dip and a new value below 30
     * make the point 31; the mirrored case makes it last2Width - 1. Fewer than three recorded
     * points leave the width as is.
     */
    private void checkWidth(float newWidth, ChatWritePathPoint currentPoint) {
        int size = mPathPoints.size();
        if (size > 2) {

            float oldWidth = mPathPoints.get(size - 1).width;
            float lastWidth = mPathPoints.get(size - 2).width;
            float last2Width = mPathPoints.get(size - 3).width;

            if (oldWidth >= lastWidth) {
                if (lastWidth < last2Width && last2Width > newWidth) {
                    currentPoint.width = last2Width + 1;
                }
            }
            else {
                // 变细
                if (lastWidth > last2Width && last2Width < newWidth) {
                    currentPoint.width = last2Width - 1;
                }
            }
        }
    }

    private float getWidthSpeed(float distance, float time) {
        if (time == 0) {
            mSpeed = 0;
        }
        else {
            // Speed is node widths per second, from distance in px over time in ms; a time of 0
            // gives speed 0.
            mSpeed = 1000 * distance / (time * mNodeWidth);
        }

        float temp;
        // Below 1 the width is mMaxWidth, above mStandSpeed it is mMinWidth, and in between it
        // falls linearly; with size 40 (stand speed 30, max 40, min about 13.33) a speed of 15.5
        // gives 40 - (14.5/29)*26.67 = 26.67.
        if (mSpeed < 1) {
            temp = mMaxWidth;
        }
        else if (mSpeed > mStandSpeed) {
            temp = mMinWidth;
        }
        else {
            temp = mMaxWidth - ((mSpeed - 1) / (mStandSpeed - 1)) * (mMaxWidth - mMinWidth);
        }
        return temp;
    }

    private void drawPath(boolean isUp, ArrayList<ChatWritePathPoint> points) {

        int size = points.size();
        // A stroke with one point only stamps a single node; with two or more points the snapshot
        // is drawn from mLastPoint onward.
        if (size == 1) {
            // 只有一个落点
            ChatWritePathPoint point = points.get(0);
            drawNode(point);
        }
        else {
            drawAllBazier(size, isUp, points);
        }
    }

    /**
     * Changes nowPoint in place, limiting its width change from oldPoint to max(mSpeed/2, 1),
     * capped at mMaxDelta; with speed 4 and a cap of 5.71, old 30 and new 20 become 28. On pen-up
     * the tail drops to 2 when old is under mStandWidth*2/3 (26 for 40, in integer math),
     * otherwise it drops by 1.
     */
    private void getNowWidthByLast(ChatWritePathPoint oldPoint, ChatWritePathPoint nowPoint, boolean isUp) {
        float width = nowPoint.width - oldPoint.width;
        float absDelta = Math.max(mSpeed / 2, 1);
        absDelta = Math.min(mMaxDelta, absDelta);
        if (width > absDelta) {
            nowPoint.width = oldPoint.width + absDelta;
        }
        else if (width < -absDelta) {
            nowPoint.width = oldPoint.width - absDelta;
        }

        // 落笔时减小线宽
        if (isUp) {
            if (oldPoint.width < (mStandWidth * 2 / 3)) {
                nowPoint.width = 2;
            }
            else {
                nowPoint.width = oldPoint.width - 1;
            }
        }

    }

    private void drawAllBazier(int size, boolean isUp, ArrayList<ChatWritePathPoint> points) {
        ChatWritePathPoint nowPoint = points.get(size - 1);
        getNowWidthByLast(mLastPoint, nowPoint, isUp);
        // 当只有两个结点则不添加bazier特效，否则从第三个结点开始进行线的平滑处理
        if (size == 2) {
            if (!isUp) {
                nowPoint = getCenter(mLastPoint, nowPoint);
                nowPoint.width = mLastPoint.width;
            }
            drawNodesBetweenPoints(mLastPoint, nowPoint, isUp);
        }
        else {
            ChatWritePathPoint oldPoint = points.get(size - 2);

            // 如果是落笔，则在最后一次绘制末端
            if (isUp) {
                drawNodesBetweenPoints(mLastPoint, nowPoint, isUp);
            }
            else {
                // For three or more points the curve runs from the last stamped node to the
                // midpoint of the last two touches, with the earlier touch as control point; the
                // next curve starts at that midpoint, so the segments join.
                nowPoint = getCenter(oldPoint, nowPoint);
                ChatWritePathPoint centerPoint = new ChatWritePathPoint(oldPoint.x, oldPoint.y, oldPoint.width, oldPoint.distance);
                drawBaizer(mLastPoint, nowPoint, centerPoint);
            }
        }
    }

    private void drawBaizer(ChatWritePathPoint start, ChatWritePathPoint end, ChatWritePathPoint center) {

        ArrayList<ChatWritePathPoint> baizerPoints = new ArrayList<>();
        int points = BAZIER_POINTS;
        // Samples t = 0/10..10/10, which gives 11 points and 10 straight pieces, each filled with
        // nodes.
        for (int j = 0; j <= BAZIER_POINTS; j++) {
            ChatWritePathPoint currentPoint = getBazierPath(start, end, center, points, j);
            baizerPoints.add(currentPoint);
        }
        for (int j = 1; j < baizerPoints.size(); j++) {
            drawNodesBetweenPoints(baizerPoints.get(j - 1), baizerPoints.get(j), false);
        }
    }

    private ChatWritePathPoint getCenter(ChatWritePathPoint oldPoint, ChatWritePathPoint nowPoint) {
        ChatWritePathPoint centerPoint = new ChatWritePathPoint((oldPoint.x + nowPoint.x) / 2, (oldPoint.y + nowPoint.y) / 2,
                (oldPoint.width + nowPoint.width) / 2, 0);
        return centerPoint;
    }

    /**
     * 绘制点到点的行走过程
     * 
     * @param oldPoint
     * @param nowPoint
     * @param isUp
     */
    private void drawNodesBetweenPoints(ChatWritePathPoint oldPoint, ChatWritePathPoint nowPoint, boolean isUp) {
        float deltaX = nowPoint.x - oldPoint.x;
        float deltaY = nowPoint.y - oldPoint.y;
        // 坐标不同时才绘制
        if (deltaX != 0 || deltaY != 0) {
            float deltaWidth = nowPoint.width - oldPoint.width;
            // 获得移动的差值绝对值
            float max = Math.max(Math.abs(deltaX), Math.abs(deltaY));
            // One node per MOVE_LIMIT of the larger axis change, with at least 3 so that nodes - 1
            // is never zero and both end points are stamped; a change of (10, 4) gives 10 nodes at
            // j = 0..9.
            int nodes = (int) (max / MOVE_LIMIT);
            nodes = Math.max(3, nodes);

            for (int j = 0; j < nodes; j++) {
                float x = oldPoint.x + deltaX * j / (nodes - 1);
                float y = oldPoint.y + deltaY * j / (nodes - 1);
                float width = (oldPoint.width + deltaWidth * j / (nodes - 1));
                ChatWritePathPoint point = new ChatWritePathPoint(x, y, width, 0);
                drawNode(point);
            }
        }

    }

    private ChatWritePathPoint getBazierPath(ChatWritePathPoint start, ChatWritePathPoint end, ChatWritePathPoint center, int all, int now) {
        float tempT = (float) now / all;
        float x = ((1 - tempT) * (1 - tempT) * start.x) + (2 * tempT * (1 - tempT) * center.x) + (tempT * tempT * (end.x));

        float y = ((1 - tempT) * (1 - tempT) * start.y) + (2 * tempT * (1 - tempT) * center.y) + (tempT * tempT * (end.y));
        // Position uses the quadratic Bezier weights, while width uses (1-t), t(1-t) and t²: t=0
        // gives start.width, t=1 gives end.width and t=0.5 gives 0.5·start + 0.25·center +
        // 0.25·end.
        float width = (1 - tempT) * start.width + (1 - tempT) * tempT * center.width + tempT * tempT * end.width;
        return new ChatWritePathPoint(x, y, width, 0);
    }

    /**
     * 绘制一个结点
     * 
     * @param nowPoint
     *            结点的属性值
     */
    private void drawNode(ChatWritePathPoint nowPoint) {
        // mLastPoint moves only when a node is really stamped, so skipped nodes do not move the
        // start of the next segment.
        if (mNode != null && !mNode.isRecycled() && mRect != null && nowPoint != null) {
            mCanvas.drawBitmap(mNode, mRect, getRectF(nowPoint, COEFFICENT_MAX_WIDTH), mBitmapPaint);
            invalidate();
            mLastPoint = nowPoint;
        }
    }

    /**
     * 获取一个结点的绘制范围
     * 
     * @param point
     * @param scale
     */
    private RectF getRectF(ChatWritePathPoint point, float scale) {
        // A square of side width×scale centred on the point; width 20 at (100, 50) gives 90..110
        // by 40..60.
        float halfWidth = point.width / 2 * scale;
        float left = point.x - halfWidth;
        float right = point.x + halfWidth;
        float top = point.y - halfWidth;
        float bottom = point.y + halfWidth;
        return new RectF(left, top, right, bottom);
    }

    /**
     * Straight-line distance; the order of the two points does not change the result.
     */
    protected float getDistance(float x, float y, float lastX, float lastY) {
        float xOffset = lastX - x;
        float yOffset = lastY - y;
        return (float) Math.sqrt(xOffset * xOffset + yOffset * yOffset);
    }

    /**
     * 设置笔刷尺寸
     * 
     * @param size
     */
    public void setSeize(int size) {
        this.mStandWidth = size;
        // Size 40 gives mStandSpeed 30 (integer math), mMaxDelta about 5.71, mMaxWidth 40 and
        // mMinWidth about 13.33; the node image size is not changed by this.
        this.mStandSpeed = 3 * size / 4;
        this.mMaxDelta = mStandWidth * COEFFICENT_WIDTH_DELTA;
        this.mMaxWidth = mStandWidth * COEFFICENT_MAX_WIDTH;
        this.mMinWidth = mStandWidth * COEFFICENT_MIN_WIDTH;
    }

    public void onDestroy() {
        // The bitmaps are released and pending messages dropped, so no queued draw or finish runs
        // afterwards; onInit builds new bitmaps and a new canvas before reuse.
        ChatUtilsHandWrite.recycleBitmap(mBitmap);
        ChatUtilsHandWrite.recycleBitmap(mNode);
        mCanvas = null;
        handler.removeMessages(DRAW_FINISH);
        handler.removeMessages(DRAW_PATH);
    }

}
