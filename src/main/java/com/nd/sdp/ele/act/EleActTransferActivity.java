/*
 * Shows a loading screen that turns opaque jump data into a component URL through the client API,
 * then closes itself and navigates there. The jump data arrives as an intent extra and is bound to
 * the jumpData field through the Restore annotation, using the same key that startActivity writes.
 * On an empty result or a failed request, the status text shows either the server's business
 * message or a generic failure. Tapping the generic failure text retries, and the back icon just
 * finishes the screen.
 */
package com.nd.sdp.ele.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesActivity;
import com.nd.sdp.ele.act.constant.BundleKeys;
import com.nd.sdp.ele.act.model.JumpResult;
import com.nd.sdp.ele.act.service.impl.ServiceManager;
import com.nd.sdp.ele.act.service.protocol.ErrorEntry;
import com.nd.smartcan.appfactory.AppFactory;

import rx.functions.Action1;

public class EleActTransferActivity extends AbsRxHermesActivity {

    /**
     * Code that marks a server-side business rejection; only errors with this code show the
     * server's own message.
     */
    private static final String BUSINESS_EXCEPTION_CODE = "WAF/ACTIVITY_BUSINESS_EXCEPTION";
    private ImageView ivBack;
    private TextView tvCenter;
    private ProgressBar pbLoading;
    private TextView tvLoad;

    @Restore(BundleKeys.JUMP_DATA)
    private String jumpData;

    /**
     * NEW_TASK lets callers such as the component start this screen from a non-activity context,
     * which would otherwise throw.
     */
    public static void startActivity(Context context, String data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BundleKeys.JUMP_DATA, data);

        Intent intent = new Intent(context, EleActTransferActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.eleact_activity_transfer);
    }

    /**
     * The views are looked up before the header, listeners and request use them, so findViews must
     * run first.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        //find views
        findViews();
        initHeader();
        //bind listeners
        bindListeners();
        //jump recommend
        getJumpCmp();
    }

    private void findViews() {
        ivBack = (ImageView) findViewById(R.id.iv_cancel);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        tvLoad = (TextView) findViewById(R.id.tv_load);
    }

    private void initHeader() {
        tvCenter.setText(R.string.eleact_in_preparation);
    }

    private void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFinishing()){
                    finish();
                }
            }
        });
        tvLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry is keyed on the displayed text: only the generic failure string sends a
                // new request, so taps while loading or on a business message do nothing.
                if (tvLoad.getText().equals(getString(R.string.eleact_operation_fail))) {
                    //retry after a failed request
                    getJumpCmp();
                }
            }
        });
    }

    private void getJumpCmp() {
        //show loading
        showLoading();

        ServiceManager.INSTANCE.getClientApi().getJumpCmpUrl(jumpData)
                .compose(this.<JumpResult>applyIoSchedulers())
                .subscribe(new Action1<JumpResult>() {
                    @Override
                    public void call(JumpResult jumpResult) {
                        // A null result, or one without a component URL, is shown as a generic
                        // failure by passing a null throwable.
                        if (jumpResult == null || TextUtils.isEmpty(jumpResult.getCmpUrl())) {
                            setErrorView(null);
                        } else {
                            //jump to target page
                            finish();
                            // The screen finishes before navigating, so it is not left in the back
                            // stack behind the target page.
                            AppFactory.instance().goPage(EleActTransferActivity.this,
                                    jumpResult.getCmpUrl());
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        setErrorView(throwable);
                    }
                });
    }

    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
        tvLoad.setText(R.string.eleact_loading);
    }

    private void setErrorView(Throwable throwable) {
        // Example: an ErrorEntry with code WAF/ACTIVITY_BUSINESS_EXCEPTION shows its own message,
        // while any other throwable, or null, shows the generic failure text that also enables
        // retry.
        boolean isCommonError = true;
        if (throwable != null && throwable instanceof ErrorEntry) {
            ErrorEntry error = (ErrorEntry) throwable;
            if (error.getCode().equals(BUSINESS_EXCEPTION_CODE)) {
                tvLoad.setText(error.getMessage());
                isCommonError = false;
            }
        }
        if (isCommonError) {
            tvLoad.setText(R.string.eleact_operation_fail);
        }
        // The progress bar is hidden in both cases, and showLoading makes it visible again on
        // retry.
        pbLoading.setVisibility(View.GONE);
    }
}
