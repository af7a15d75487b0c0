/*
 * Base Activity that wires an MVP presenter and a shared loading dialog into the Activity
 * lifecycle. In onCreate the subclass's inject fills the presenter from the app-wide component,
 * then the presenter gets this Activity as its view and the dialog is built. onDestroy detaches
 * the view and drops the dialog. Subclasses implement inject and must themselves implement V.
 */
package com.nd.android.homework.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.nd.android.homework.R;
import com.nd.android.homework.di.AppComponent;
import com.nd.android.homework.di.AppComponentFactory;

import javax.inject.Inject;

/**
 * 带MVP的基础Activity
 */
public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends AppCompatActivity {
    @Inject
    protected P mPresenter;

    protected Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册dagger
        inject(AppComponentFactory.getAppComponent(BaseMvpActivity.this));

        // 依附View
        mPresenter.attachView((V) this);

        // 初始化加载对话框
        mLoadingDialog = new Dialog(this, R.style.HKC_GTCLodingDialog);
        mLoadingDialog.setContentView(R.layout.hkc_dialog_loading);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mPresenter.detachView();

        hideLoadingDialog();
        mLoadingDialog = null;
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
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
