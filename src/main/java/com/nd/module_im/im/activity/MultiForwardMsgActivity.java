package com.nd.module_im.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.presenter.IMultiMsgCollectPresenter;
import com.nd.module_im.im.presenter.impl.MultiMsgCollectPresenter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.entityGroup.ForwardMessageList;
import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 合并转发的消息: 以标题为题, 逐条列出转发的消息(与聊天中的行一样); 打开它的页面不支持时没有长按菜单.
 * 菜单: 把它加入收藏, 或从收藏中删去
 */
public class MultiForwardMsgActivity extends BaseIMCompatActivity implements IMultiMsgCollectPresenter.IView {
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_SUPPORT_MENU = "support_menu";
    private static final int MENU_COLLECT = 1;
    private static final int MENU_COLLECT_REMOVE = 2;
    private final IMultiMsgCollectPresenter mCollectPresenter = new MultiMsgCollectPresenter(this);
    private AssociateMessageImpl mMessage;
    private MaterialDialog mPending;

    public static void start(Context context, String title, IAssociateMessage message, boolean supportContextMenu) {
        ActivityUtil.startActivity(context, new Intent(context, MultiForwardMsgActivity.class)
                .putExtra(KEY_TITLE, title).putExtra(KEY_MESSAGE, message).putExtra(KEY_SUPPORT_MENU, supportContextMenu));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        AssociateMessageImpl message = (AssociateMessageImpl) getIntent().getSerializableExtra(KEY_MESSAGE);
        mMessage = message;
        List<ISDPMessage> messages = new ArrayList<>();
        ForwardMessageList list = message.getMessageList();
        if (list != null) {
            for (ForwardMessage forward : list.messages) {
                if (forward.getMessage() != null) {
                    messages.add(forward.getMessage());
                }
            }
        }
        RecyclerView view = new RecyclerView(this);
        view.setLayoutManager(new LinearLayoutManager(this));
        SDPMessageAdapter adapter = new SDPMessageAdapter(this, view, messages,
                _IMManager.instance.getConversation(message.getConversationId()));
        adapter.removeMoreProgressBar(!messages.isEmpty());
        // 长按不弹菜单(与放大看图时一样)
        adapter.setIsOnZoom(!getIntent().getBooleanExtra(KEY_SUPPORT_MENU, false));
        view.setAdapter(adapter);
        setContentView(view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_COLLECT, Menu.NONE, R.string.im_chat_collect);
        menu.add(Menu.NONE, MENU_COLLECT_REMOVE, Menu.NONE, R.string.im_chat_collect_remove);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_COLLECT) {
            mCollectPresenter.collect(this, mMessage);
        } else if (item.getItemId() == MENU_COLLECT_REMOVE) {
            mCollectPresenter.delete(this, String.valueOf(mMessage.getMsgId()));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void showPending(int message) {
        mPending = new MaterialDialog.Builder(this).content(message).progress(true, 0).cancelable(false).show();
    }

    @Override
    public void dismissPend() {
        if (mPending != null) {
            mPending.dismiss();
            mPending = null;
        }
    }

    @Override
    public void onDeleteSuccess() {
        ToastUtils.display(this, R.string.im_chat_collect_removed);
    }

    @Override
    public void onDeleteFaild(Throwable e) {
        ToastUtils.display(this, getString(R.string.im_chat_collect_remove_failed, e.getMessage()));
    }

    @Override
    protected void onDestroy() {
        mCollectPresenter.quit();
        dismissPend();
        super.onDestroy();
    }
}
