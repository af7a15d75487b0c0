/*
 * Base activity whose final onCreate fixes the setup order: super.onCreate, then the page
 * delegate's onStart, then onBaseCreate, then afterCreate. The delegate also gets onStart on every
 * restart and onStop on every stop.
 */
package com.nd.sdp.star.starmodule.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.frame.view.PageDelegate;

public abstract class StarCompatActivity extends CommonBaseCompatActivity {

    private PageDelegate mPageDelegate = new PageDelegate(this);

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageDelegate.onStart();

        onBaseCreate(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    protected abstract void onBaseCreate(Bundle savedInstanceState);

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    protected void onRestart() {
        super.onRestart();
        mPageDelegate.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPageDelegate.onStop();
    }

    /**
     * Unchecked cast to the caller's expected type; a wrong type argument fails with
     * ClassCastException at the call site.
     */
    protected <T extends View> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }

}
