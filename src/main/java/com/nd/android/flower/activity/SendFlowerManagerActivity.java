/*
 * Hosts the send-flower screen: it inflates the layout, installs its toolbar as the action bar
 * with an up arrow that simply finishes the activity, and sets the title. Every touch event first
 * hides the soft keyboard when some view holds focus, then dispatches normally, with an
 * IllegalArgumentException from dispatch swallowed and reported as unhandled.
 */
package com.nd.android.flower.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.nd.android.flower.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;

/**
 * 送鲜花Activity
 */
public class SendFlowerManagerActivity extends SocialBaseCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no window background, only the layout's own views paint the screen.
        getWindow().setBackgroundDrawable(null);
        initComponent();
    }

    protected void initComponent() {
        setContentView(R.layout.flower_sendflower);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference here because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.flower_sendflower);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Runs for every touch event, including moves, so any tap outside an input closes the
            // keyboard.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Stays false when dispatch throws, so the event counts as not consumed.
        boolean ret = false;
        try {
            ret = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
        } // 忽略触摸事件分发中的参数异常
        return ret;
    }
}
