/*
 * The touch point is turned into a text offset through the widget's layout. A ClickableSpan at
 * that offset is selected on press and clicked on release, and the touch is consumed. Any other
 * touch clears the selection and goes to Touch for scrolling.
 */
package com.velsavan.android.rt.getter;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.velsavan.android.rt.base.LinkHitable;

/**
 * Opens a tapped link and tells a LinkHitable view that the touch hit it; other touches are left
 * to the view's parents.
 */
public class LocalLinkMovementMethod extends LinkMovementMethod {

    /**
     * Created lazily by getInstance and shared by every widget that uses it.
     */
    private static LocalLinkMovementMethod sInstance;

    public static LocalLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LocalLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Removes the padding and adds the scroll so x and y are in the coordinates of the
            // text layout.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = widget.getLayout().getLineForVertical(y);
            int offset = widget.getLayout().getOffsetForHorizontal(line, x);
            // A zero-width range returns the spans that cover the offset; only the first is used.
            ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                } else {
                    // On press, the link is highlighted by selecting its whole range until the
                    // release.
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                }
                if (widget instanceof LinkHitable) {
                    ((LinkHitable) widget).setLinkHit(true);
                }
                return true;
            }
            // A touch off any link drops the highlight left by an earlier press.
            Selection.removeSelection(buffer);
        }
        Touch.onTouchEvent(widget, buffer, event);
        // Returns false even when Touch scrolled, so the event is never reported as handled here.
        return false;
    }
}
