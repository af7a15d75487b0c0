package com.nd.module_im.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.im.viewmodel.IMultiMsgActivitySupportMenu;
import com.nd.module_im.viewInterface.burn.BurnCallback;
import com.nd.sdp.android.common.res.FontPref;

/**
 * 聊天页: 装着 extra type 指明的聊天片段(单聊、群聊、阅后即焚群...), 片段的参数为 intent 的 extras
 */
public class ChatActivity extends BaseIMCompatActivity implements ChatFragment.ChatUIInterface, BurnCallback,
        IMultiMsgActivitySupportMenu {
    public static final String KEY_TYPE = "type";

    private ChatFragment mFragment;

    /** 聊天的文字用设置的字号 */
    @Override
    protected void initTheme() {
        getTheme().applyStyle(FontPref.getFontStyle(), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_container);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment instanceof ChatFragment) {
            mFragment = (ChatFragment) fragment;
        } else {
            showChat(getIntent().getExtras());
        }
    }

    @SuppressWarnings("unchecked")
    private void showChat(Bundle args) {
        Class<? extends ChatFragment> type = (Class<? extends ChatFragment>) args.getSerializable(KEY_TYPE);
        try {
            mFragment = (type == null ? ChatFragment_P2P.class : type).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("no chat " + type, e);
        }
        mFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, mFragment).commitNow();
    }

    @Override
    public boolean needBirthdayTheme() {
        return false;
    }

    @Override
    public boolean isBirthdayUser() {
        return false;
    }

    @Override
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean enableMultMsgActivityMenu() {
        return mFragment.enableMultMsgActivityMenu();
    }

    @Override
    public boolean isSupportZoom() {
        return true;
    }

    /**
     * 转到另一个聊天(extras 为它的参数)
     */
    @Override
    public void onTransmitMsg(Bundle data, Class<? extends ChatFragment> clazz) {
        startActivity(new Intent(this, ChatActivity.class).putExtras(data).putExtra(KEY_TYPE, clazz));
        finish();
    }

    @Override
    public void onChatError() {
        finish();
    }

    /**
     * 阅后即焚切换后, 以同样的参数重建聊天
     */
    @Override
    public void onBurnModeChanged(boolean isBurn) {
        Bundle args = mFragment.getArguments();
        mFragment.onFinish(true);
        showChat(args);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mFragment != null && mFragment.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (mFragment != null) {
            mFragment.onUserInteraction();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (mFragment.onBackPressed() || mFragment.cancelMultiCheckView()) {
            return;
        }
        mFragment.onFinish(false);
        super.onBackPressed();
    }

    /**
     * 以本页打开的页面(手写、网盘、收藏)的结果交给聊天片段
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff0000) == 0 && mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
