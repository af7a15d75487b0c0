/*
 * Abstract base activity for a single-fragment page with a toolbar, adding skin-aware theming, a
 * visibility flag, deferred ready callbacks and project notices to
 * AbsSingleFragmentToolbarActivity. setTheme records the theme id while a skin is present.
 * preCreate builds the SkinWrapper from that id and applies it through setSysTheme when the
 * wrapper must be fixed. The LazyActivityPageDelegate's ready notifications come in through the
 * IReadyCallback methods and go on to onReadyStart and onReadyResume.
 */
package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.nd.ele.android.view.EleCommonsManager;
import com.nd.ele.android.view.base.lazy.IReadyCallback;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.ele.android.view.base.notice.EleNotice;
import com.nd.ele.android.view.base.notice.INoticePage;
import com.nd.ele.android.view.base.wrapper.SkinWrapper;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.view.AbsSingleFragmentToolbarActivity;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import rx.Observable;

public abstract class BaseEleSingleFragmentToolbarActivity<F extends Fragment> extends AbsSingleFragmentToolbarActivity<F> implements INoticePage, IReadyCallback {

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
	 * Gives null when the page delegate is some other type; only a LazyActivityPageDelegate that
	 * was found is cached.
	 */
	private LazyActivityPageDelegate getLazyPageDelegate() {
		if (mLazyPageDelegate != null) {
			return mLazyPageDelegate;
		}
		if (mRxPageDelegate instanceof LazyActivityPageDelegate) {
			mLazyPageDelegate = (LazyActivityPageDelegate) mRxPageDelegate;
		}
		return mLazyPageDelegate;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set after super.onResume and cleared in onPause, so isPageShow is true only while the
		// page is resumed.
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

	@NonNull
	protected Observable<?> getReadyObs() {
		// lastOrDefault(null) waits for the source to complete and emits only its last value, or
		// null.
		return getLazyPageDelegate().getAllReadyObs()
				.lastOrDefault(null)
				.compose(this.<Boolean>transformer());
	}

	@Override
	public boolean isPageShow() {
		return mIsPageShow;
	}

	@Override
	protected void preCreate(Bundle savedInstanceState) {
		super.preCreate(savedInstanceState);
		mSkin = SkinUtils.create(this, getDelegate(), mSaveThemeId);
		fixedTheme();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mSkin is never null here, being NONE until preCreate replaces it.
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
			// Calls the framework setTheme directly, skipping the skin check.
			setSysTheme(mSaveThemeId);
		}
	}

	@Override
	public void setTheme(@StyleRes int resid) {
		// With a skin the id is kept for preCreate instead of being applied.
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
