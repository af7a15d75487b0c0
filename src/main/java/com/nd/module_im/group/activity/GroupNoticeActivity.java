package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;
import com.nd.module_im.group.presenter.impl.GroupEditNoticePresenter;

/**
 * 群公告: 显示群服务上的公告, 改后发布
 */
public class GroupNoticeActivity extends BaseIMCompatActivity implements IGroupMessagePresenter.View {
    private static final String KEY_GID = "gid";
    private EditText mEtNotice;
    private IGroupMessagePresenter mPresenter;

    public static void start(Context context, long gid) {
        ActivityUtil.startActivity(context, new Intent(context, GroupNoticeActivity.class).putExtra(KEY_GID, gid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_group_notice);
        mEtNotice = new EditText(this);
        mEtNotice.setId(R.id.et_group_notice);
        setContentView(mEtNotice);
        mPresenter = new GroupEditNoticePresenter(this, this, getIntent().getLongExtra(KEY_GID, 0));
        mPresenter.get();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.chat_menu_confirm, Menu.NONE, R.string.im_chat_ok).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.chat_menu_confirm) {
            mPresenter.modify(mEtNotice.getText().toString());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.display(this, msg);
    }

    @Override
    public void onModifySuccess(String notice) {
        finish();
    }

    @Override
    public void onGetSuccess(String notice) {
        mEtNotice.setText(notice);
    }

    @Override
    protected void onDestroy() {
        mPresenter.cannelAll();
        super.onDestroy();
    }
}
