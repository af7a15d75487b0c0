/*
 * Holds one handwritten chat item: a type, an optional bitmap and strokes stored as lists of
 * points. It travels through an Android Parcel, and for the TEXT type the strokes are flattened to
 * one string and split back on read. drawBitmapByPath fits the strokes into the area given earlier
 * to setDrawArea, centres them, and stamps a node bitmap along each stroke, smoothing longer
 * strokes with quadratic Bézier curves. setDrawArea must come first because mDrawArea is read
 * without a null check. Drawing rewrites the stored points in place, so a second call starts from
 * the already moved coordinates.
 */
package nd.com.handwrite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatWriteHandText implements Parcelable {
    private ChatWriteTextType mType;
    private Bitmap mBitmap;
    /**
     * The outer list holds strokes and each inner list holds one stroke's points in drawing order;
     * the type-only constructor leaves it empty.
     */
    private List<List<ChatWritePathPoint>> mPath = new ArrayList<>();

    /**
     * Target rectangle in canvas coordinates; it stays null until setDrawArea is called.
     */
    private Rect mDrawArea;



    /**
     * addAll copies only the outer list, so the stroke lists and their point objects stay shared
     * with the caller, and drawing later moves the caller's points too.
     */
    public ChatWriteHandText(Bitmap bitmap, List<List<ChatWritePathPoint>> chatWritePathPoint) {
        mBitmap = bitmap;
        mType = ChatWriteTextType.TEXT;
        mPath.addAll(chatWritePathPoint);
    }


    /**
     * Reads in the exact order writeToParcel writes: type, bitmap, then the stroke string, which
     * exists only for TEXT.
     */
    private ChatWriteHandText(Parcel in) {
        final int iType = in.readInt();
        mType = ChatWriteTextType.getType(iType);
        mBitmap = in.readParcelable(ChatWriteHandText.class.getClassLoader());
        // Other types wrote no string, so reading one here would misread the parcel; their mPath
        // stays empty.
        if (mType == ChatWriteTextType.TEXT) {
            final String pathStr = in.readString();
            unpackData(pathStr);
        }
    }

    public ChatWriteHandText(ChatWriteTextType type) {
        mType = type;
    }

    public ChatWriteTextType getType() {
        return mType;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public List<List<ChatWritePathPoint>> getPath() {
        return mPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) { // 打包
        // Keep this order in step with the Parcel constructor.
        dest.writeInt(mType.getValue());

        dest.writeParcelable(mBitmap, flags);
        if (mType == ChatWriteTextType.TEXT) {
            dest.writeString(transDataToString());
        }
    }

    public static final Parcelable.Creator<ChatWriteHandText> CREATOR = new Parcelable.Creator<ChatWriteHandText>() {
        @Override
        public ChatWriteHandText createFromParcel(Parcel in) {
            return new ChatWriteHandText(in);
        }

        @Override
        public ChatWriteHandText[] newArray(int size) {
            return new ChatWriteHandText[size];
        }
    };

    // 点之间用";"分隔, 笔画之间用"-"分隔
    private String transDataToString() { // 数据转为string
        // Empty strokes are skipped. For example, strokes [[a,b],[],[c]] become "a;b-c". With no
        // points at all the result is "".
        StringBuilder results = new StringBuilder();
        for (List<ChatWritePathPoint> chatWritePathPoints : mPath) {
            if (!chatWritePathPoints.isEmpty()) {
                StringBuilder builder = new StringBuilder("");
                for (ChatWritePathPoint chatWritePathPoint : chatWritePathPoints) {
                    builder.append(chatWritePathPoint.toString()).append(";");
                }
                // Trims this stroke's trailing ";" before the "-" separator; the last "-" is
                // trimmed after the loop.
                results.append(builder.substring(0, builder.length() - 1)).append("-");
            }
        }
        if (results.length() == 0) {
            return "";
        }
        return results.substring(0, results.length() - 1);
    }

    private void unpackData(final String pathData) { //数据分解转为数组
        // An empty input splits into one empty piece, which the isEmpty check skips, so the result
        // is no strokes.
        mPath.clear();
        final String strings[] = pathData.split("-");
        if (strings == null || strings.length == 0) {
            return;
        }
        for (final String pathStr : strings) {
            if (TextUtils.isEmpty(pathStr)) {
                continue;
            }
            final String[] pointStr = pathStr.split(";");
            if (pointStr == null || pointStr.length == 0) {
                continue;
            }
            final ArrayList<ChatWritePathPoint> points = new ArrayList<>();
            for (final String s : pointStr) {
                // Each piece between ";" is parsed into a single point.
                final ChatWritePathPoint point = ChatWritePathPoint.unPack(s);
                points.add(point);
            }
            mPath.add(points);
        }
    }

    public void setDrawArea(final Rect rect) {
        mDrawArea = rect;
    }

    // 获取纯粹path的bitmap
    public void drawBitmapByPath(final Canvas canvas, final Bitmap mNode, final Rect mRect, final Paint paint) {
        // With no strokes, a blank ALPHA_8 bitmap the size of the draw area is drawn at its
        // top-left corner and nothing else happens.
        if (mPath == null || mPath.isEmpty()) {
            final Bitmap empty = Bitmap.createBitmap(mDrawArea.width(), mDrawArea.height(), Bitmap.Config.ALPHA_8);
            canvas.drawBitmap(empty, mDrawArea.left, mDrawArea.top, new Paint());
            return;
        }
        // The bounds start inverted so the first point sets all four edges.
        final Rect bounds = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (final List<ChatWritePathPoint> points : mPath) {
            for (int i = 0; i < points.size(); i++) {
                final ChatWritePathPoint currentPoint = points.get(i);
                bounds.left = (int) Math.min(bounds.left, currentPoint.x);
                bounds.top = (int) Math.min(bounds.top, currentPoint.y);
                bounds.right = (int) Math.max(bounds.right, currentPoint.x);
                bounds.bottom = (int) Math.max(bounds.bottom, currentPoint.y);
            }
        }
        // The node's source size is added so the scale leaves room for stamps beyond the outermost
        // point centres. For strokes spanning 200x100 with a 20x20 node and a 110x110 area, ratio
        // = min(110/220, 110/120) = 0.5.
        final int pathWidth = bounds.width() + mRect.width();
        final int pathHeight = bounds.height() + mRect.height();
        final float ratio = Math.min(mDrawArea.width() / (pathWidth * 1.0f), mDrawArea.height() / (pathHeight * 1.0f));
        final Rect trueBounds = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (final List<ChatWritePathPoint> points : mPath) {
            for (int i = 0; i < points.size(); i++) {
                ChatWritePathPoint currentPoint = points.get(i);
                // Moves the stroke's top-left to the area's corner and scales it; stamp width and
                // distance scale by the same ratio, and trueBounds records the scaled extent.
                currentPoint.x = (currentPoint.x - bounds.left) * ratio + mDrawArea.left;
                currentPoint.y = (currentPoint.y - bounds.top) * ratio + mDrawArea.top;
                currentPoint.width *= ratio;
                currentPoint.distance *= ratio;
                trueBounds.left = (int) Math.min(trueBounds.left, currentPoint.x);
                trueBounds.top = (int) Math.min(trueBounds.top, currentPoint.y);
                trueBounds.right = (int) Math.max(trueBounds.right, currentPoint.x);
                trueBounds.bottom = (int) Math.max(trueBounds.bottom, currentPoint.y);
            }
        }
        final int width = trueBounds.width();
        final int height = trueBounds.height();
        // These offsets are half the unused space: a 100-wide scaled drawing in a 110-wide area
        // gets left = 5.
        int top = (mDrawArea.height() - height) / 2;
        int left = (mDrawArea.width() - width) / 2;
        // 3.path的坐标都变为居中后的坐标了 准备好画了
        for (final List<ChatWritePathPoint> points : mPath) {
            for (int i = 0; i < points.size(); i++) {
                ChatWritePathPoint currentPoint = points.get(i);
                currentPoint.x += left;
                currentPoint.y += top;
            }
            final int size = points.size();
            // A one-point stroke is a single stamp. A two-point stroke is a stamp plus a run to
            // the midpoint of the two points.
            if (size == 0) {
                continue;
            } else if (size == 1) {
                final ChatWritePathPoint point = points.get(0);
                drawNode(point, mNode, mRect, canvas, paint);
            } else if (size == 2) {
                final ChatWritePathPoint currentPoint = points.get(0);
                final ChatWritePathPoint nextPoint = points.get(1);
                final ChatWritePathPoint center = getCenter(currentPoint, nextPoint);
                drawNode(currentPoint, mNode, mRect, canvas, paint);
                drawNodesBetweenPoints(currentPoint, center, mNode, mRect, canvas, paint, ratio);
            } else {
                // A stroke of three or more points first runs from its first point to the midpoint
                // of its first two points.
                final ChatWritePathPoint firstPoint = points.get(0);
                ChatWritePathPoint current = points.get(1);
                ChatWritePathPoint center = getCenter(firstPoint, current);
                drawNode(firstPoint, mNode, mRect, canvas, paint);
                drawNodesBetweenPoints(firstPoint, center, mNode, mRect, canvas, paint, ratio);

                // 相邻中点之间以当前点为控制点画二次贝塞尔曲线
                for (int i = 2; i < size; i++) {
                    // Each step draws a curve from the previous midpoint to the next, with the
                    // shared point as control. It is sampled at t = 0, 0.1 … 1.0 (j 0 to 10 over
                    // precision 10), and the samples are joined by straight stamp runs.
                    final ChatWritePathPoint next = points.get(i);
                    final ChatWritePathPoint nextCenter = getCenter(next, current);
                    ChatWritePathPoint start = center;
                    for (int j = 0; j < 11; j++) {
                        final ChatWritePathPoint centerAddPoint = getBazierPath(center, nextCenter, current, 10, j);
                        drawNodesBetweenPoints(start, centerAddPoint, mNode, mRect, canvas, paint, ratio);
                        start = centerAddPoint;
                    }
                    current = next;
                    center = nextCenter;
                }
            }
        }
    }

    private void drawNode(final ChatWritePathPoint point, final Bitmap mNode, final Rect mRect, final Canvas canvas, final Paint mPaint) {
        // Draws nothing when the node bitmap is missing or recycled, or when the point or source
        // rect is null.
        if (mNode == null || mNode.isRecycled() || mRect == null || point == null) {
            return;
        }
        // Sets alpha on the caller's paint, so overlapping stamps build up darker where strokes
        // cross.
        mPaint.setAlpha(100);
        // Each stamp is a square centred on the point, with a side equal to the point's width.
        final RectF viewRect = getRectF(point, 1.0f);
        canvas.drawBitmap(mNode, mRect, viewRect, mPaint);
    }

    private RectF getRectF(ChatWritePathPoint point, float ratio) {
        final float radius = point.width / 2 * ratio;
        final float left = point.x - radius;
        final float right = point.x + radius;
        final float top = point.y - radius;
        final float bottom = point.y + radius;
        return new RectF(left, top, right, bottom);
    }

    private ChatWritePathPoint getCenter(final ChatWritePathPoint first, final ChatWritePathPoint second){
        // The midpoint averages both position and width; its distance is set to 0.
        return new ChatWritePathPoint((first.x + second.x)/2,(first.y + second.y)/2,(first.width + second.width)/2, 0);
    }

    private void drawNodesBetweenPoints(final ChatWritePathPoint start, final ChatWritePathPoint end, final Bitmap mNode, final Rect mRect, final Canvas canvas, final Paint mPaint, final float ratio) {
        final float dx = end.x - start.x;
        final float dy = end.y - start.y;
        // Coincident points draw nothing.
        if (dx == 0 && dy == 0) {
            return;
        }
        final float dw = end.width - start.width;
        // The longer axis divided by ratio gives the stamp count, with a minimum of 3. For dx=30,
        // dy=10 and ratio 0.5 that is 60 stamps; both ends are included, so joined runs stamp
        // their shared point twice.
        final float step = Math.max(Math.abs(dx), Math.abs(dy));
        final float minStep = 1.0f * ratio;
        final int nodeSize = Math.max(3, (int) (step / minStep));
        for (int i = 0; i < nodeSize; i++) {
            final float x = start.x + i * dx / (nodeSize - 1);
            final float y = start.y + i * dy / (nodeSize - 1);
            final float width = start.width + i * dw / (nodeSize - 1);
            final ChatWritePathPoint point = new ChatWritePathPoint(x, y, width, 0.0f);
            drawNode(point, mNode, mRect, canvas, mPaint);
        }
    }

    //贝塞尔曲线方程
    private ChatWritePathPoint getBazierPath(ChatWritePathPoint start, ChatWritePathPoint end, ChatWritePathPoint mid, int precision, int now) {
        float x, y, w;
        // x and y follow the quadratic Bézier formula. At t=0 the width is the start width and at
        // t=1 it is the end width; at t=0.5 it is 0.5·start + 0.25·mid + 0.25·end.
        float t = now / (float) precision;
        x = (1 - t) * (1 - t) * start.x + 2 * t * (1 - t) * mid.x + t * t * end.x;
        y = (1 - t) * (1 - t) * start.y + 2 * t * (1 - t) * mid.y + t * t * end.y;
        w = (1 - t)*start.width + (1 - t)*t*mid.width+t*t*end.width;
        return new ChatWritePathPoint(x, y, w, 0);
    }

}
