/*
 * Base activity for the measure screens. onBaseCreate records whether the device is a tablet,
 * starts a rotation observer, and then inflates the layout that the subclass returns from
 * getLayoutId. onDestroy stops that observer. The class also supplies a lazy page delegate and a
 * findView helper that casts its result.
 */
package com.nd.ele.android.measure.problem.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.problem.util.device.RotationHelper;

/**
 * 测量基类Activity
 */
public abstract class BasePbmActivity extends BaseEleCompatActivity implements ISkinDelegate {

    /**
     * Valid only after onBaseCreate has run; before that it reads false.
     */
    protected boolean mIsPad;
    private RotationHelper mRotationHelper;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        mIsPad = AndroidUtil.isTabletDevice(this);
        // The Handler binds to the thread that runs onBaseCreate, which is the main thread for
        // activity callbacks.
        mRotationHelper = new RotationHelper(true, mIsPad, this, new Handler());
        mRotationHelper.startObserver();
        setContentView(getLayoutId());
    }

    @NonNull
    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, "com.nd.hy.e-exam");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is set only in onBaseCreate, so it stays null if the activity is destroyed
        // before that runs.
        if (mRotationHelper != null) {
            mRotationHelper.stopObserver();
        }
    }

    /**
     * The cast is unchecked: a wrong T fails with ClassCastException at the caller's assignment,
     * not inside this method.
     */
    protected <T> T findView(int id) {
        return (T) findViewById(id);
    }

    protected abstract int getLayoutId();
}
