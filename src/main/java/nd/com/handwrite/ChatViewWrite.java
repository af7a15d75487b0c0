/*
 * mTexts holds the entries in writing order, and the last entry stands before the caret. rows()
 * and drawPage() walk the list with the same wrapping rule, so the room checked in addText matches
 * what is drawn. A background bitmap is drawn centred under the cells and is recycled by
 * removeAllText and onDestroy. getBitmapOnSend renders the same page into a new bitmap.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The page the hand-written characters are set on: rows of {@link ChatViewWriteContainer#MAX_PER_LINE}
 * square cells; a character or a space takes a cell, a line break starts the next row, the caret
 * stands after the last one. Text that would run past the bottom is refused.
 */
public class ChatViewWrite extends View {

    /**
     * Bundle key under which the entries are saved; the background is not saved.
     */
    private static final String TEXTS = "CHAT_WRITE_TEXTS";
    private static final int BG_COLOR = Color.WHITE;

    private final ArrayList<ChatWriteHandText> mTexts = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap mBgBitmap;

    public ChatViewWrite(Context context) {
        super(context);
    }

    public ChatViewWrite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onInit() {
        invalidate();
    }

    /**
     * Falls back to the display size before layout, so addText and getBitmapOnSend work before the
     * view is laid out.
     */
    private int pageWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private int pageHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    private int cellSize() {
        // Each cell is square, with its side the page width divided by MAX_PER_LINE, truncated to
        // whole pixels.
        return (int) (pageWidth() / ChatViewWriteContainer.MAX_PER_LINE);
    }

    /** The rows that the texts take. */
    private static int rows(ArrayList<ChatWriteHandText> texts) {
        // Counts rows as drawPage lays them out. Filling a row moves the caret to a new row, so
        // MAX_PER_LINE entries already take two rows; an empty list takes one.
        int row = 0;
        int col = 0;
        for (ChatWriteHandText text : texts) {
            if (text.getType() == ChatWriteTextType.ENTER) {
                row++;
                col = 0;
            } else if (++col >= ChatViewWriteContainer.MAX_PER_LINE) {
                row++;
                col = 0;
            }
        }
        return row + 1;
    }

    /** Sets the text at the caret; false when the page is full. */
    public boolean addText(ChatWriteHandText text) {
        // Tests a copy with the new entry, so a refused entry leaves mTexts unchanged.
        ArrayList<ChatWriteHandText> next = new ArrayList<>(mTexts);
        next.add(text);
        if (rows(next) * cellSize() > pageHeight()) {
            return false;
        }
        mTexts.add(text);
        invalidate();
        return true;
    }

    /** Takes back the text before the caret. */
    public void removeCaretText() {
        if (!mTexts.isEmpty()) {
            mTexts.remove(mTexts.size() - 1);
            invalidate();
        }
    }

    public void removeAllText() {
        mTexts.clear();
        // Recycles the bitmap given to setBgBitmap, so the caller must not use it again.
        ChatUtilsHandWrite.recycleBitmap(mBgBitmap);
        mBgBitmap = null;
        invalidate();
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        // A null argument keeps the current background.
        if (bgBitmap != null) {
            mBgBitmap = bgBitmap;
            invalidate();
        }
    }

    public boolean hasSketch() {
        return !mTexts.isEmpty() || mBgBitmap != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPage(canvas, getWidth(), getHeight());
    }

    private void drawPage(Canvas canvas, int width, int height) {
        canvas.drawColor(BG_COLOR);
        if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
            // Integer halves centre the picture; one larger than the page gets negative offsets
            // and is cut evenly on both sides.
            canvas.drawBitmap(mBgBitmap, (width - mBgBitmap.getWidth()) / 2, (height - mBgBitmap.getHeight()) / 2, null);
        }
        int cell = cellSize();
        // The glyph keeps a tenth of the cell free on each side.
        int margin = cell / 10;
        int row = 0;
        int col = 0;
        for (ChatWriteHandText text : mTexts) {
            if (text.getType() == ChatWriteTextType.ENTER) {
                row++;
                col = 0;
                continue;
            }
            Bitmap glyph = text.getBitmap();
            // Only TEXT entries with a usable bitmap are drawn, but every entry that is not ENTER
            // still takes a cell below.
            if (text.getType() == ChatWriteTextType.TEXT && glyph != null && !glyph.isRecycled()) {
                int left = col * cell;
                int top = row * cell;
                // Fits the glyph inside the cell while keeping its shape. With a cell of 100 and a
                // margin of 10, a 200×100 glyph scales by 0.4 to 80×40 and lands at 10..90 by
                // 30..70 in the cell.
                float scale = Math.min((cell - 2f * margin) / glyph.getWidth(), (cell - 2f * margin) / glyph.getHeight());
                int w = (int) (glyph.getWidth() * scale);
                int h = (int) (glyph.getHeight() * scale);
                Rect dst = new Rect(left + (cell - w) / 2, top + (cell - h) / 2, left + (cell + w) / 2, top + (cell + h) / 2);
                canvas.drawBitmap(glyph, null, dst, mPaint);
            }
            if (++col >= ChatViewWriteContainer.MAX_PER_LINE) {
                row++;
                col = 0;
            }
        }
    }

    /** The page as one picture; null when there is no memory for it. */
    public Bitmap getBitmapOnSend() {
        try {
            // ARGB_8888 takes four bytes per pixel for the full page size, so the allocation can
            // fail on large screens.
            Bitmap bitmap = Bitmap.createBitmap(pageWidth(), pageHeight(), Bitmap.Config.ARGB_8888);
            drawPage(new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
            return bitmap;
        } catch (OutOfMemoryError e) {
            ChatUtilsHandWrite.toast(getContext(), R.string.im_chat_hand_write_low_memory_send);
            return null;
        }
    }

    public void onDestroy() {
        mTexts.clear();
        ChatUtilsHandWrite.recycleBitmap(mBgBitmap);
        mBgBitmap = null;
        invalidate();
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saves only the entry list; the background bitmap is not kept.
        outState.putParcelableArrayList(TEXTS, mTexts);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        ArrayList<ChatWriteHandText> texts = savedInstanceState.getParcelableArrayList(TEXTS);
        // A bundle without the key leaves the current entries in place.
        if (texts != null) {
            mTexts.clear();
            mTexts.addAll(texts);
            invalidate();
        }
    }
}
