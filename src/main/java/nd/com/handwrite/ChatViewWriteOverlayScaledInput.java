/*
 * Collects handwritten strokes on a transparent full-screen view and stamps a scaled node bitmap
 * along them, with stroke width shrinking as the finger moves faster. Touch handlers record points
 * into per-stroke lists held in pointLists and post DRAW_PATH messages carrying a copy of the
 * current stroke; the handler draws each new piece as a quadratic curve into an off-screen bitmap
 * shown by onDraw. Lifting the finger schedules DRAW_FINISH after one second, and any new touch
 * removes it, so several strokes gather into one result. When it fires, all strokes are replayed
 * at 0.15 scale into three alpha layers, the result is cropped to its ink and handed to the
 * listener with the point lists, and the canvas, lists and drawing area are reset.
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
import java.util.Iterator;
import java.util.List;

public class ChatViewWriteOverlayScaledInput extends View {

	/**
	 * Each curve is sampled at the 11 parameter values t = n/10, giving 10 straight runs of
	 * stamps.
	 */
	private static final int BAZIER_POINTS = 10;

	/**
	 * DRAW_PATH messages are drawn as soon as the handler gets them; DRAW_FINISH is only ever sent
	 * delayed.
	 */
	private static final int DRAW_PATH = 1;
	private static final int DRAW_FINISH = 0;

	public static final int PAINT_SIZE_DEFAULT = 40;
	/**
	 * A move is recorded only when x or y differs by more than 1 pixel from the last recorded
	 * point.
	 */
	private static final float MOVE_LIMIT = 1;
	/**
	 * Milliseconds between a lift and the finish; onTouchEvent removes a pending finish on every
	 * touch event.
	 */
	private static final int HAND_UP_TO_DRAW = 1000;
	private static final float COEFFICENT_WIDTH_DELTA = 1.0f / 7.0f;
	private static final float COEFFICENT_MAX_WIDTH = 1f;
	private static final float COEFFICENT_MIN_WIDTH = 1f / 3.0f;
	private static final int BACKGROUND_COLOR = 0x00000000;

	/**
	 * A quarter of the node drawable's width; also the unit of speed in getWidthSpeed.
	 */
	private int mNodeWidth;

	private Rect mRect;
	private Paint mBitmapPaint;
	private Bitmap mBitmap;
	private Canvas mCanvas;

	/**
	 * These three layers exist only while drawSmall runs; drawNode stamps into them instead of
	 * mCanvas while mIsScaling is set.
	 */
	private Paint mBitmapPaint100;
	private Bitmap mBitmap100;
	private Canvas mCanvas100;
	private Paint mBitmapPaint140;
	private Bitmap mBitmap140;
	private Canvas mCanvas140;
	private Paint mBitmapPaint255;
	private Bitmap mBitmap255;
	private Canvas mCanvas255;

	private boolean mIsScaling;

	/**
	 * The same list object is appended to pointLists in doDown, so points added later also appear
	 * there.
	 */
	private ArrayList<ChatWritePathPoint> mPathPoints;
	/**
	 * Set by drawNode to the last stamped point; the next live curve starts from it.
	 */
	private ChatWritePathPoint mLastPoint;
	/**
	 * Raw position of the latest touch event, unlike mPathPoints, which holds only points past
	 * MOVE_LIMIT.
	 */
	private float mLastX;
	private float mLastY;
	private long mLastTime;
	/**
	 * Speed from the last getWidthSpeed call, reused to cap width changes in getNowWidthByLast.
	 */
	private float mSpeed;

	private Bitmap mNode;

	private int mStandSpeed;
	private int mStandWidth;

	private int mScreenWidth;
	private int mScreenHeight;

	private float mMaxWidth;

	private float mMinWidth;

	private float mMaxDelta;

	/**
	 * Bounding box of the ink in view coordinates, grown by updateRectF; zero in left or top means
	 * not yet set.
	 */
	private Rect mDrawingArea;

	// 保存用户写的点的坐标，每次画一条完整的线就add一个list元素
	private List<List<ChatWritePathPoint>> pointLists = new ArrayList<List<ChatWritePathPoint>>();

	public ChatViewWriteOverlayScaledInput(Context context) {
		super(context);
		initAll();
	}

	public ChatViewWriteOverlayScaledInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAll();
	}

	/**
	 * initSize must run before initCanvas, because the bitmap is sized from the screen dimensions
	 * it stores.
	 */
	private void initAll() {
		initPaint();
		initSize();
		initCanvas();
		mDrawingArea = new Rect();
	}

	/**
	 * Replaces the drawing bitmap with an empty one; pointLists and mDrawingArea are left as they
	 * are.
	 */
	public void onInit() {
		initCanvas();
	}

	private void initPaint() {
		mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		// This alpha is applied when the off-screen bitmap is drawn onto the view, so on screen
		// the ink is partly transparent.
		mBitmapPaint.setAlpha(200);
	}

	private void initCanvas() {
		mBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
		        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		mCanvas.drawColor(BACKGROUND_COLOR);
		// A bounds-only decode reads the drawable's size without loading pixels; the node is then
		// decoded and scaled to a quarter of that size, and mRect covers the whole scaled node.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.im_chat_doodle_icon_node, options);
		mNodeWidth = options.outWidth / 4;
		int nodeHeight = options.outHeight / 4;
		mRect = new Rect(0, 0, mNodeWidth, nodeHeight);
		mNode = Bitmap.createScaledBitmap(
		        BitmapFactory.decodeResource(getResources(), R.drawable.im_chat_doodle_icon_node),
		        mNodeWidth, nodeHeight, true);
		invalidate();
	}

	private void initSize() {
		// The display size, not the view size, sets the off-screen bitmap and the scaled output.
		mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
		setSeize(PAINT_SIZE_DEFAULT);
	}

	private onDrawFinishListener mDrawFinishListener;

	public interface onDrawFinishListener {
		void onDrawFinish(Bitmap bitmap, List<List<ChatWritePathPoint>> paths);
	}

	public void setOnDrawFinishListener(onDrawFinishListener listener) {
		mDrawFinishListener = listener;
	}

	/**
	 * Draws the tail of the stroke first, then schedules the finish.
	 */
	private void doUp() {
		sendDrawPathCommand(true, mPathPoints, false);
		handler.sendEmptyMessageDelayed(DRAW_FINISH, HAND_UP_TO_DRAW);
	}

	/**
	 * Grows mDrawingArea by the square of the point's width: a point at x=100 with width 40 gives
	 * node left 80, right 120. Right and bottom are clamped to the view size.
	 */
	private void updateRectF(ChatWritePathPoint point, boolean isTouchDown) {
		RectF node = getRectF(point, 1);
		// On a down with left still unset, left starts at the node's left clamped to 0; otherwise
		// only a nonnegative node left can lower it.
		if (isTouchDown && mDrawingArea.left == 0) {
			mDrawingArea.left = (int) Math.max(node.left, 0);
		} else {
			if (node.left >= 0)
				mDrawingArea.left = (int) Math.min(mDrawingArea.left, node.left);
		}

		mDrawingArea.right = (int) Math.max(mDrawingArea.right, node.right);
		mDrawingArea.right = Math.min(mDrawingArea.right, getWidth());

		if (mDrawingArea.top == 0)
			mDrawingArea.top = (int) node.top;
		else
			mDrawingArea.top = (int) Math.min(mDrawingArea.top, node.top);
		mDrawingArea.bottom = (int) Math.max(mDrawingArea.bottom, node.bottom);
		mDrawingArea.bottom = Math.min(mDrawingArea.bottom, getHeight());
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		handler.removeMessages(DRAW_FINISH);
		float x = event.getX();
		float y = event.getY();

		boolean flag = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				flag = doDown(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				// Distance is measured from the last recorded point, not the last raw event, so
				// many small moves add up until they pass MOVE_LIMIT. This needs ACTION_DOWN to
				// have created mPathPoints first.
				ChatWritePathPoint lastRecorded = mPathPoints.get(mPathPoints.size() - 1);
				doMove(x, y, lastRecorded.x, lastRecorded.y);
				break;
			case MotionEvent.ACTION_UP:
				doUp();
				break;
			default:
				break;
		}
		// Saved after the switch; the lift-up message reads the last position from here.
		mLastX = x;
		mLastY = y;
		// Only ACTION_DOWN returns true, which is what makes Android deliver the rest of the
		// gesture to this view.
		return flag;
	}

	private boolean doDown(float x, float y) {
		// Zero time gives zero speed, so a stroke starts at mMaxWidth.
		float width = getWidthSpeed(0, 0);
		ChatWritePathPoint point = new ChatWritePathPoint(x, y, width, 0);
		mPathPoints = new ArrayList<ChatWritePathPoint>();
		pointLists.add(mPathPoints);
		mPathPoints.add(point);
		mLastTime = System.currentTimeMillis();
		// isFirst marks this message as the touch-down one for updateRectF.
		sendDrawPathCommand(false, mPathPoints, true);
		return true;
	}

	/**
	 * The list is copied so points added later on the touch side don't change what a queued
	 * message draws; the point objects themselves are shared, so width edits made while drawing
	 * also reach pointLists.
	 */
	private void sendDrawPathCommand(boolean isDoUp, ArrayList<ChatWritePathPoint> pathPoints,
	        boolean isFirst) {
		ArrayList<ChatWritePathPoint> copyPathPoints = new ArrayList<ChatWritePathPoint>();
		copyPathPoints.addAll(pathPoints);
		Message msg = handler.obtainMessage();
		msg.what = DRAW_PATH;
		msg.obj = copyPathPoints;
		msg.arg1 = isDoUp ? 1 : 0;
		msg.arg2 = isFirst ? 1 : 0;
		handler.sendMessage(msg);
	}

	// 移动超过阈值时记录新点，宽度根据移动速度计算
	private void doMove(float nowX, float nowY, float lastX, float lastY) {
		long nowTime = System.currentTimeMillis();
		if (Math.abs(nowX - lastX) > MOVE_LIMIT || Math.abs(nowY - lastY) > MOVE_LIMIT) {
			float distance = getDistance(lastX, lastY, nowX, nowY);
			// The time is measured since the last recorded point, not the last event.
			float width = getWidthSpeed(distance, nowTime - mLastTime);
			ChatWritePathPoint point = new ChatWritePathPoint(nowX, nowY, width, distance);
			checkWidth(width, point);
			mPathPoints.add(point);
			sendDrawPathCommand(false, mPathPoints, false);
			mLastTime = nowTime;
		}
	}

	/**
	 * Runs before the new point is added, so now is the previous last width. It smooths zigzags:
	 * with widths 20, 18, 19 and a new 17, widths were rising after a dip below 20 and the new one
	 * falls under 20, so it becomes 21.
	 */
	private void checkWidth(float width, ChatWritePathPoint point) {
		int size = mPathPoints.size();
		if (size > 2) {
			float now = mPathPoints.get(size - 1).width;
			float last = mPathPoints.get(size - 2).width;
			float last3 = mPathPoints.get(size - 3).width;
			if (now >= last) {
				if (last < last3 && last3 > width) point.width = last3 + 1;
			} else {
				if (last > last3 && last3 < width) point.width = last3 - 1;
			}
		}
	}

	/**
	 * 根据速度增加或减少笔迹的宽度
	 */
	private float getWidthSpeed(float distance, float moveTime) {
		// Speed is node widths per second, distance / (mNodeWidth * ms) * 1000. Below 1 gives
		// mMaxWidth, above mStandSpeed gives mMinWidth, and between them width falls linearly. At
		// size 40 (stand speed 30, widths 40 to 13.33), speed 15.5 gives 40 - (14.5/29) * 26.67 =
		// 26.67.
		float width;
		if (moveTime == 0) {
			mSpeed = 0;
		} else {
			mSpeed = (distance / (mNodeWidth * moveTime)) * 1000;
		}
		if (mSpeed < 1) {
			width = mMaxWidth;
		} else if (mSpeed > mStandSpeed) {
			width = mMinWidth;
		} else {
			width = mMaxWidth - ((mSpeed - 1) / (mStandSpeed - 1)) * (mMaxWidth - mMinWidth);
		}
		return width;
	}

	/**
	 * A single point is one stamp; otherwise the newest piece is drawn on from mLastPoint.
	 */
	private void drawPath(boolean isFinalPath, ArrayList<ChatWritePathPoint> points) {
		int size = points.size();
		if (size == 1) {
			ChatWritePathPoint point = points.get(0);
			drawNode(point);
		} else {
			drawAllBazier(size, isFinalPath, points);
		}
	}

	/**
	 * Limits the width change from the last stamp to max(speed/2, 1), but no more than mMaxDelta:
	 * at speed 4, from 30 to 36 becomes 32. On the lift the end tapers: 2 if the last width is
	 * under (stand*2)/3 in integer math (26 at size 40), else last width minus 1.
	 */
	private void getNowWidthByLast(ChatWritePathPoint last, ChatWritePathPoint now, boolean hasFinal) {
		float deltaNow = now.width - last.width;
		float maxDelta = Math.max(mSpeed / 2, 1);
		maxDelta = Math.min(mMaxDelta, maxDelta);
		if (deltaNow > maxDelta) {
			now.width = last.width + maxDelta;
		} else if (deltaNow < -maxDelta) {
			now.width = last.width - maxDelta;
		}
		if (hasFinal) {
			if (last.width < (mStandWidth * 2) / 3) {
				now.width = 2;
			} else {
				now.width = last.width - 1;
			}
		}
	}

	/**
	 * With more than two points the curve runs from mLastPoint to the midpoint of the last two
	 * points, using the second-to-last as control, so each curve ends where the next begins and
	 * the joins stay smooth.
	 */
	private void drawAllBazier(int size, boolean hasFinal, ArrayList<ChatWritePathPoint> points) {
		ChatWritePathPoint now = points.get(size - 1);
		getNowWidthByLast(mLastPoint, now, hasFinal);
		// With two points and no lift, a straight run goes only to the midpoint at constant width,
		// leaving the rest for the next curve.
		if (size == 2) {
			if (!hasFinal) {
				now = getCenter(mLastPoint, now);
				now.width = mLastPoint.width;
			}
			drawNodesBetweenPoints(mLastPoint, now, hasFinal);
		} else {
			ChatWritePathPoint center = points.get(size - 2); // controlpoint
			now = getCenter(center, now);
			ChatWritePathPoint newCenter = new ChatWritePathPoint(center.x, center.y, center.width,
			        center.distance);
			// On the lift the points are those of the last move, whose curve is drawn already;
			// only the tail to the last point is left.
			if (hasFinal) drawNodesBetweenPoints(mLastPoint, points.get(size - 1), hasFinal);
			else drawBaizer(mLastPoint, now, newCenter);
		}
	}

	/**
	 * Samples 11 points on the curve and stamps straight runs between each pair.
	 */
	private void drawBaizer(ChatWritePathPoint lastPoint, ChatWritePathPoint now,
	        ChatWritePathPoint center) {
		ArrayList<ChatWritePathPoint> pointsCur = new ArrayList<ChatWritePathPoint>();
		int nn = BAZIER_POINTS;
		for (int n = 0; n < nn + 1; n++) {
			ChatWritePathPoint pc = getBazierPath(lastPoint, now, center, nn, n);
			pointsCur.add(pc);
		}
		for (int n = 1; n < nn + 1; n++) {
			ChatWritePathPoint sp = pointsCur.get(n - 1);
			ChatWritePathPoint ep = pointsCur.get(n);
			drawNodesBetweenPoints(sp, ep, false);
		}
	}

	/**
	 * Midpoint of position and width; distance is set to 0.
	 */
	private ChatWritePathPoint getCenter(ChatWritePathPoint lastPoint, ChatWritePathPoint now) {
		ChatWritePathPoint center =
		        new ChatWritePathPoint((lastPoint.x + now.x) / 2f, (lastPoint.y + now.y) / 2f,
		                (lastPoint.width + now.width) / 2f, 0);
		return center;
	}

	/**
	 * Stamps along a straight line with linearly blended width. Count is the larger axis span in
	 * pixels, or that span divided by 0.15 while scaling, and at least 3 so count - 1 is never
	 * zero: dx=10, dy=4 gives 10 stamps at i/9 of the way, both ends included. A zero-length
	 * segment draws nothing.
	 */
	private void drawNodesBetweenPoints(ChatWritePathPoint startPoint, ChatWritePathPoint endPoint,
	        boolean hasFinal) {
		float dx = endPoint.x - startPoint.x;
		float dy = endPoint.y - startPoint.y;
		if (dx != 0 || dy != 0) {
			float dw = endPoint.width - startPoint.width;
			float max = Math.max(Math.abs(dx), Math.abs(dy));
			int count = (int) (max / (mIsScaling ? 1f * scale : 1));
			count = Math.max(3, count);
			for (int i = 0; i < count; i++) {
				float x = startPoint.x + (dx * i) / (count - 1);
				float y = startPoint.y + (dy * i) / (count - 1);
				float width = startPoint.width + (dw * i) / (count - 1);
				ChatWritePathPoint point = new ChatWritePathPoint(x, y, width, 0);
				drawNode(point);
			}
		}
	}

	private ChatWritePathPoint getBazierPath(ChatWritePathPoint startPoint,
	        ChatWritePathPoint endPoint, ChatWritePathPoint center, int n, int i) {
		// Quadratic Bezier (1-t)^2*start + 2t(1-t)*control + t^2*end, applied to width as well; at
		// t=0.5 the weights are 0.25, 0.5, 0.25.
		float t = ((float) i) / ((float) n), tt = t * t, ot = 1 - t, ott = ot * ot;
		float x = ott * startPoint.x + 2 * t * ot * center.x + tt * endPoint.x;
		float y = ott * startPoint.y + 2 * t * ot * center.y + tt * endPoint.y;
		float pr = ott * startPoint.width + 2 * ot * t * center.width + tt * endPoint.width;
		return new ChatWritePathPoint(x, y, pr, 0);
	}

	/**
	 * While scaling, each point is stamped at full, 0.8 and 0.6 size into the three layers without
	 * invalidating, since those bitmaps are not on screen.
	 */
	private void drawNode(ChatWritePathPoint point) {
		if (mNode != null && !mNode.isRecycled() && mRect != null && point != null) {
			if (mIsScaling) {
				mCanvas100.drawBitmap(mNode, mRect, getRectF(point, 1), mBitmapPaint100);
				mCanvas140.drawBitmap(mNode, mRect, getRectF(point, 0.8f), mBitmapPaint140);
				mCanvas255.drawBitmap(mNode, mRect, getRectF(point, 0.6f), mBitmapPaint255);
			} else {
				mCanvas.drawBitmap(mNode, mRect, getRectF(point, 1), mBitmapPaint);
				invalidate();
			}
			mLastPoint = point;
		}
	}

	/**
	 * A square centred on the point with side width*sizeScale: x=100, y=50, width 40, scale 1
	 * gives (80, 30, 120, 70).
	 */
	private RectF getRectF(ChatWritePathPoint point, float sizeScale) {
		float w = (point.width / 2) * sizeScale;
		float left = point.x - w;
		float right = point.x + w;
		float top = point.y - w;
		float bottom = point.y + w;
		return new RectF(left, top, right, bottom);
	}

	protected float getDistance(float sx, float sy, float nx, float ny) {
		float x = nx - sx;
		float y = ny - sy;
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * At 40: stand speed 3*40/4 = 30 in integer math, max delta 40/7 ≈ 5.71, max width 40, min
	 * width ≈ 13.33.
	 */
	public void setSeize(int seize) {
		mStandWidth = seize;
		mStandSpeed = 3 * seize / 4;
		mMaxDelta = COEFFICENT_WIDTH_DELTA * mStandWidth;
		mMaxWidth = COEFFICENT_MAX_WIDTH * mStandWidth;
		mMinWidth = COEFFICENT_MIN_WIDTH * mStandWidth;
	}

	/**
	 * Created with no looper argument, so it runs on the thread that constructs the view and
	 * handles messages in the order they are sent.
	 */
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				// The scaled bitmap is built before the reset because it reads pointLists and
				// mDrawingArea.
				case DRAW_FINISH:
					if (mDrawFinishListener != null) {
						Bitmap bitmap = createScaledBitmap();
						mDrawFinishListener.onDrawFinish(bitmap, pointLists);
					}
					initCanvas();
					pointLists.clear();
					mDrawingArea = new Rect();
					invalidate();
					break;
				case DRAW_PATH:

					ArrayList<ChatWritePathPoint> pointsc = (ArrayList<ChatWritePathPoint>) msg.obj;
					if (pointsc != null && !pointsc.isEmpty()) {
						boolean isDoUp = msg.arg1 == 1;
						ChatWritePathPoint pLast = pointsc.get(pointsc.size() - 1);
						drawPath(isDoUp, pointsc);
						boolean isTouchDown = msg.arg2 == 1;
						// On the lift the area is grown by a stand-width square at the last raw
						// touch position rather than the last recorded point.
						if (isDoUp) {
							ChatWritePathPoint edgePoint =
							        new ChatWritePathPoint(mLastX, mLastY, mStandWidth, 0);
							pLast = edgePoint;
						}
						updateRectF(pLast, isTouchDown);
					}
					break;
			}
		};
	};

	/**
	 * Recycles the bitmaps and removes queued messages so no draw or finish runs afterwards.
	 */
	public void onDestroy() {
		ChatUtilsHandWrite.recycleBitmap(mBitmap);
		ChatUtilsHandWrite.recycleBitmap(mNode);
		mCanvas = null;
		handler.removeMessages(DRAW_FINISH);
		handler.removeMessages(DRAW_PATH);
	}

	// 压缩后的比例
	private float scale = 0.15f;

	/**
	 * Sets mIsScaling so drawNode targets the layers. The output is 0.15 of the screen, e.g.
	 * 162x288 for 1080x1920; then every pixel is scanned for non-transparent values to crop away
	 * empty margins.
	 */
	private Bitmap createScaledBitmap() {
		mIsScaling = true;
		int w = (int) (mScreenWidth * scale);
		int h = (int) (mScreenHeight * scale);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawSmall(canvas, scale);
		mCanvas.setBitmap(mBitmap);
		Bitmap newbitmap = bitmap;
		w = newbitmap.getWidth();
		h = newbitmap.getHeight();
		// 找出有笔迹的像素范围，裁掉四周的空白
		int left = mScreenWidth;
		int right = -1;
		int top = mScreenHeight;
		int bottom = -1;
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int pix = newbitmap.getPixel(i, j);
				if (pix != 0){
					if (left > i) {
						left = i;
					} else if (right < i) {
						right = i;
					}
					if (top > j) {
						top = j;
					} else if (bottom < j) {
						bottom = j;
					}
				}
			}
		}

		// The crop is inclusive, so its width is right - left + 1.
		top = Math.max(0, top);
		left = Math.max(0, left);
		bottom = Math.min(bottom, newbitmap.getHeight());
		right = Math.min(right, newbitmap.getWidth()); 
		newbitmap = Bitmap.createBitmap(newbitmap, left, top, right - left + 1, bottom - top + 1);
		return newbitmap;
	}

	/**
	 * Allocates the three layers, then replays each stroke as the live path does: a stamp at the
	 * first point, a line to the midpoint of the first two, then for each further point a curve
	 * from the previous midpoint to the next one with the previous point as control.
	 */
	private void drawSmall(Canvas canvas, float zoom) {
		int w = (int) (mScreenWidth * scale);
		int h = (int) (mScreenHeight * scale);
		mBitmapPaint100 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mBitmapPaint100.setAlpha(100);
		mBitmap100 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas100 = new Canvas(mBitmap100);

		mBitmapPaint140 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mBitmapPaint140.setAlpha(140);
		mBitmap140 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas140 = new Canvas(mBitmap140);

		mBitmapPaint255 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mBitmapPaint255.setAlpha(255);
		mBitmap255 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas255 = new Canvas(mBitmap255);
		synchronized (pointLists) {
			Iterator<List<ChatWritePathPoint>> iterator = pointLists.iterator();
			while (iterator.hasNext()) {
				List<ChatWritePathPoint> list = iterator.next();
				for (int i = 0; i < list.size(); i++) {
					ChatWritePathPoint point = list.get(i);
					// Points are scaled in place, with x shifted by the drawing area's left, so
					// the listener receives the lists in these scaled coordinates.
					point.width *= zoom;
					point.x = (point.x - mDrawingArea.left) * zoom;
					point.y *= zoom;
					point.distance *= zoom;
				}
				int size = list.size();
				if (size == 0) continue;
				if (size == 1) {
					ChatWritePathPoint point = list.get(0);
					drawNode(point);
					continue;
				}
				// With two points only the half up to the midpoint is drawn, as in live drawing
				// before a lift.
				if (size == 2) {
					ChatWritePathPoint startPoint = list.get(0);
					ChatWritePathPoint endPoint = list.get(1);
					ChatWritePathPoint centerPoint = getCenter(startPoint, endPoint);
					drawNode(startPoint);
					drawNodesBetweenPoints(startPoint, centerPoint, false);
					continue;
				}

				ChatWritePathPoint startPoint = list.get(0);
				ChatWritePathPoint endPoint = list.get(1);
				ChatWritePathPoint centerPoint = getCenter(startPoint, endPoint);
				drawNode(startPoint);
				drawNodesBetweenPoints(startPoint, centerPoint, false);
				for (int i = 2; i < size; i++) {
					ChatWritePathPoint cPoint = list.get(i);
					ChatWritePathPoint ncPoint = getCenter(cPoint, endPoint);
					ChatWritePathPoint sp = centerPoint;
					for (int n = 0; n < BAZIER_POINTS + 1; n++) {
						ChatWritePathPoint ep = getBazierPath(centerPoint, ncPoint, endPoint, BAZIER_POINTS, n);
						drawNodesBetweenPoints(sp, ep, false);
						sp = ep;
					}
					endPoint = cPoint;
					centerPoint = ncPoint;
				}
			}
		}
		// The layers are combined from faintest and largest to solid and smallest, then recycled,
		// and scaling mode ends.
		canvas.drawBitmap(mBitmap100, 0, 0, mBitmapPaint100);
		canvas.drawBitmap(mBitmap140, 0, 0, mBitmapPaint140);
		canvas.drawBitmap(mBitmap255, 0, 0, mBitmapPaint255);
		ChatUtilsHandWrite.recycleBitmap(mBitmap100);
		ChatUtilsHandWrite.recycleBitmap(mBitmap140);
		ChatUtilsHandWrite.recycleBitmap(mBitmap255);
		mCanvas100 = null;
		mCanvas140 = null;
		mCanvas255 = null;
		mIsScaling = false;
	}

}
