/*
 * Abstract base activity that adds skin-aware theming, a visibility flag, deferred ready callbacks
 * and project notices to AbsRxCompatActivity. It installs a LazyActivityPageDelegate built with
 * this activity, and the IReadyCallback methods forward to the overridable onReadyStart and
 * onReadyResume. While a skin is present, setTheme only records the theme id. preCreate then
 * builds the SkinWrapper from that id and, if the wrapper must be fixed, applies it through
 * setSysTheme.
 */
package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.Log;

import com.nd.ele.android.view.EleCommonsManager;
import com.nd.ele.android.view.base.lazy.IReadyCallback;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.ele.android.view.base.notice.EleNotice;
import com.nd.ele.android.view.base.notice.INoticePage;
import com.nd.ele.android.view.base.wrapper.SkinWrapper;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import rx.Observable;

public abstract class BaseEleCompatActivity extends AbsRxCompatActivity implements INoticePage, IReadyCallback {

    /**
     * Starts as NONE until preCreate replaces it, so onDestroy can call destroy without a null
     * check.
     */
    @NonNull
    protected SkinWrapper mSkin = SkinWrapper.NONE;

    private boolean mIsPageShow;

    @Restore
    private int mSaveThemeId = 0;

    private LazyActivityPageDelegate mLazyPageDelegate;

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this);
    }

    /**
     * Cached on first call; if the page delegate is some other type, a shadow instance is made so
     * the result is never null.
     */
    @NonNull
    private LazyActivityPageDelegate getLazyPageDelegate() {
        if (mLazyPageDelegate != null) {
            return mLazyPageDelegate;
        }
        if (mRxPageDelegate instanceof LazyActivityPageDelegate) {
            mLazyPageDelegate = (LazyActivityPageDelegate) mRxPageDelegate;
        } else {
            mLazyPageDelegate = LazyActivityPageDelegate.getShadowInstance(this, this);
        }
        return mLazyPageDelegate;
    }


    @Override
    protected void onResume() {
        super.onResume();
        mIsPageShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPageShow = false;
    }

    @Override
    public void onHandleReadyResume() {
        onReadyResume();
    }

    @Override
    public void onHandleReadyStart() {
        onReadyStart();
    }

    protected void onReadyResume() {

    }

    protected void onReadyStart() {

    }

    @Override
    public boolean isPageShow() {
        return mIsPageShow;
    }

    @NonNull
    protected Observable<?> getReadyObs() {
        // lastOrDefault(null) emits a single item, the last ready value, once the source
        // completes, or null if nothing was emitted.
        return getLazyPageDelegate().getAllReadyObs()
                .lastOrDefault(null)
                .compose(this.<Boolean>transformer());
    }

    @Override
    protected void preCreate(Bundle savedInstanceState) {
        super.preCreate(savedInstanceState);
        // Uses the theme id recorded by setTheme, or 0 if none was recorded.
        mSkin = SkinUtils.create(this, getDelegate(), mSaveThemeId);
        fixedTheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSkin.destroy();
    }

    @ReceiveEvents(name = "EleProjectNotAvailable")
    private void onProjectNotAvailable(String name, String projectId) {
        onShowProjectNotice(EleNotice.Type.PROJECT_NOT_AVAILABLE, projectId);
    }

    @Override
    public void onShowProjectNotice(EleNotice.INotice notice, String msg) {
        EleNotice.show(this, notice, msg);
    }

    private void fixedTheme() {
        if (mSkin.mustFixed()) {
            Log.v("skin-support", "fixed theme!!");
            // Goes past the skin check in setTheme so the theme is actually applied.
            setSysTheme(mSaveThemeId);
        }
    }

    @Override
    public void setTheme(@StyleRes int resid) {
        // With a skin the id is only stored for preCreate; the system theme is not set here.
        if (EleCommonsManager.INSTANCE.isHasSkin(this)) {
            mSaveThemeId = resid;
        } else {
            super.setTheme(resid);
        }
    }

    public void setSysTheme(@StyleRes int resid) {
        super.setTheme(resid);
    }

}
