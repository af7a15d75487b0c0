/*
 * Base activity that, during creation, asks for portrait orientation unless lockScreenOrientation
 * is overridden to return false, then hands off to onBasicCreate. It also manages the soft
 * keyboard: a click on the root view can hide it, and a keyboard seen open at onStop is reopened
 * 500 ms after onRestart through the lazily created handler. onDestroy removes all pending
 * callbacks and messages from that handler, so a pending reopen does not run after destruction.
 */
package com.nd.sdp.star.starmodule.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public abstract class StarActivity extends StarCompatActivity implements StarHandler.HandleListener {

    private Handler mHandler;
    private boolean mSoftInputOnStop = false;

    /**
     * The handler is built with this activity on first use, so an activity that never posts
     * anything allocates none; onDestroy only clears it if it exists.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new StarHandler(this);
        }
        return mHandler;
    }

    @Override
    public void handleMessage(int what, Message msg) {
    }

    protected abstract void onBasicCreate(Bundle savedInstanceState);

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        if (lockScreenOrientation(savedInstanceState)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        onBasicCreate(savedInstanceState);
    }

    protected boolean lockScreenOrientation(Bundle savedInstanceState) {
        return true;
    }

    /**
     * Only the first child of the content frame is wired, and only when it has no click listener
     * yet, so an existing listener is never replaced; call it after setContentView, or the frame
     * has no children and nothing happens.
     */
    protected void bindHideSoftInputOnRootClick() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View contentView = content.getChildAt(0);
            if (!contentView.hasOnClickListeners()) {
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftInput();
                    }
                });
            }
        }
    }

    protected void hideSoftInput() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (im != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    protected void showSoftInput() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (im != null && getCurrentFocus() != null) {
            if (getCurrentFocus() instanceof EditText) {
                im.showSoftInput(getCurrentFocus(), 0);
            }
        }
    }

    /**
     * The keyboard counts as open when the visible window frame is under 80% of the decor view
     * height; e.g. a 1000 px frame in a 1920 px decor gives 0.52, so true, while 1800 px gives
     * 0.94, so false.
     */
    protected boolean isSoftInputVisible() {
        final View rootView = getWindow().getDecorView();

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        int sh = r.bottom - r.top;
        int vh = rootView.getHeight();
        double radio = (double) sh / vh;
        if (radio < 0.80) {
            return true;
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Skipped while finishing, so only a stop that can be followed by onRestart records the
        // keyboard state.
        if (!isFinishing()) {
            mSoftInputOnStop = isSoftInputVisible();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is not cleared here; the next onStop rewrites it unless the activity is
        // finishing.
        if (mSoftInputOnStop) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput();
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
