/*
 * Base support Fragment with the same MVP wiring. In onCreate the subclass's inject fills
 * mPresenter, the presenter then receives this fragment as its view, and a loading dialog is built
 * on the host Activity. onDestroy detaches the view and dismisses that dialog.
 */
package com.nd.android.homework.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.nd.android.homework.R;
import com.nd.android.homework.di.AppComponent;
import com.nd.android.homework.di.AppComponentFactory;

import javax.inject.Inject;

/**
 * 带MVP的基础Fragment
 */
public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment {
    @Inject
    protected P mPresenter;

    protected Dialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册dagger
        inject(AppComponentFactory.getAppComponent(getContext()));

        // 依附View
        mPresenter.attachView((V) this);

        // 初始化加载对话框
        mLoadingDialog = new Dialog(getActivity(), R.style.HKC_GTCLodingDialog);
        mLoadingDialog.setContentView(R.layout.hkc_dialog_loading);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mPresenter.detachView();

        hideLoadingDialog();
    }

    /**
     * 返回Presenter
     */
    @NonNull
    public P getPresenter() {
        return mPresenter;
    }

    /**
     * 注册dagger
     */
    public abstract void inject(AppComponent component);

    public void showLoadingDialog() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        // Dialog.dismiss does nothing when the dialog isn't showing, so only null needs checking.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
