/*
 * Hides the soft keyboard once a drag moves more than 50 pixels vertically from where it touched
 * down. It always returns false, so the view keeps getting every event and can still scroll.
 */
package com.nd.module_collections.ui.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SoftInputHideTouchListener implements View.OnTouchListener {
    final CollectionsListFragment fragment;
    public float startY;

    SoftInputHideTouchListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // startY is reset on each touch-down, so every gesture is measured from its own
                // starting point.
                startY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float stopY = event.getY();
                // Down at y=100 and move to 160 gives 60 > 50, so the keyboard is hidden; a move
                // to 140 gives 40 and does nothing. Every later move past the threshold calls hide
                // again.
                if (Math.abs(stopY - startY) > 50) {
                    FragmentActivity context = fragment.getActivity();
                    // The keyboard is hidden through the window of the focused view; when nothing
                    // has focus, nothing is hidden.
                    View view = context.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
        }
        return false;
    }
}
