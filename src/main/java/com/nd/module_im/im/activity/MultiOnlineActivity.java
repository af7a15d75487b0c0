/*
 * Lists the places where the account is logged in, one row per login showing its device name and
 * platform, and asks the presenter to log out the login whose row is tapped. onCreate builds the
 * list and adapter, creates the presenter and asks it for data. The presenter answers through
 * getDataComplete, which refills mLogins and the adapter together, so adapter row i always
 * describes mLogins.get(i). Messages from the presenter appear as toasts, and the presenter is
 * released in onDestroy.
 */
package com.nd.module_im.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.presenter.IMultiOnlinePresenter;
import com.nd.module_im.im.presenter.impl.MultiOnlinePresenterImpl;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.loginDetail.LoginDetailInfo;

/**
 * 登录的终端: 列出各端(设备名与平台), 点一个让它下线
 */
public class MultiOnlineActivity extends BaseIMCompatActivity implements IMultiOnlinePresenter.IView {
    /**
     * Kept in the same order as the adapter's strings, so a clicked position can index straight
     * into it.
     */
    private final List<LoginDetailInfo> mLogins = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private IMultiOnlinePresenter mPresenter;

    public static void start(Context context) {
        ActivityUtil.startActivity(context, new Intent(context, MultiOnlineActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_multi_online);
        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works only because getDataComplete fills mLogins and mAdapter from the same list
                // in the same order.
                mPresenter.offline(mLogins.get(position));
            }
        });
        setContentView(list);
        // mAdapter is assigned before getData is called, so a result delivered to getDataComplete
        // always finds the adapter ready.
        mPresenter = new MultiOnlinePresenterImpl(this);
        mPresenter.getData();
    }

    @Override
    public void getDataComplete(List<LoginDetailInfo> loginDetailInfos) {
        // Both lists are cleared before refilling, so a second result replaces the rows instead of
        // appending duplicates.
        mLogins.clear();
        mLogins.addAll(loginDetailInfos);
        mAdapter.clear();
        for (LoginDetailInfo login : loginDetailInfos) {
            // A login with device name "MyPhone" and platform "android" shows as "MyPhone
            // (android)".
            mAdapter.add(login.getDeviceName() + " (" + login.getPlatform() + ")");
        }
    }

    @Override
    public void toast(int resId) {
        ToastUtils.display(this, resId);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity itself is torn down.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
