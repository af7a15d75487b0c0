/*
 * Sends one message to many users and groups. On first creation it opens the multi-select contact
 * picker at once. onActivityResult turns the returned comma-separated user and group id lists into
 * (type, id) pairs and gives them to the presenter, together with the message JSON from the
 * launching intent. If nothing was picked, the activity simply finishes. The presenter reports
 * back through pending, onProgress, clearPending and then onSendSuccess or onSendFaild, and both
 * of those show a toast and finish. onDestroy releases the presenter and dismisses any progress
 * dialog that is still open.
 */
package com.nd.module_im.im.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.presenter.IMultiSendMessagePresenter;
import com.nd.module_im.im.presenter.impl.MultiSendMessagePresenter;
import com.nd.module_im.search_v2.activity.MultiSelectContactActivityForOtherModule;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.type.GroupType;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.module_im.search_v2.type.PersonType;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条消息发给多人: 先选用户与群, 再逐个发出(显示进度), 发完或出错后关闭
 */
public class MultiSendMessageActivity extends BaseIMCompatActivity implements IMultiSendMessagePresenter.IView {
    /**
     * Intent extra that carries the message JSON given to start; it is read back only when
     * contacts have been picked.
     */
    private static final String KEY_MESSAGE = "message";
    /**
     * Request code that ties the picker's result to this activity's handling in onActivityResult.
     */
    private static final int REQUEST_SELECT = 1;

    private IMultiSendMessagePresenter mPresenter;
    private ProgressDialog mProgressDialog;

    /**
     * @param message 消息 JSON({"content_type":.., "content":..})
     */
    public static void start(Context context, String message) {
        ActivityUtil.startActivity(context, new Intent(context, MultiSendMessageActivity.class).putExtra(KEY_MESSAGE, message));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new MultiSendMessagePresenter(this);
        // Skipped when the activity is recreated, so a restored instance does not open a second
        // picker; the existing picker's result still arrives through onActivityResult.
        if (savedInstanceState == null) {
            ArrayList<ISearchType> subTypes = new ArrayList<>();
            // Groups are offered as a sub type next to people, the initial selection is empty, and
            // the picker's title is the forward string.
            subTypes.add(new GroupType(null));
            MultiSelectContactActivityForOtherModule.start(this, new PersonType(null), subTypes, new ArrayList<SearchResult>(),
                    getString(R.string.im_chat_forward), 0, true, REQUEST_SELECT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SELECT) {
            return;
        }
        List<Pair<ContactCacheType, String>> contacts = new ArrayList<>();
        // A cancelled picker or a null intent leaves contacts empty, which leads to finish below.
        if (resultCode == RESULT_OK && data != null) {
            // Users are added before groups, so the presenter receives all user pairs first.
            add(contacts, ContactCacheType.USER, data.getStringExtra("selUids"));
            add(contacts, ContactCacheType.GROUP, data.getStringExtra("selGids"));
        }
        if (contacts.isEmpty()) {
            finish();
        } else {
            // The message is read from the launching intent at send time, so it survives
            // recreation without being stored in a field.
            mPresenter.sendMessage(getIntent().getStringExtra(KEY_MESSAGE), contacts);
        }
    }

    /**
     * Splits an id list such as "11,22" into (USER, "11") and (USER, "22"); a null or empty string
     * adds nothing.
     */
    private static void add(List<Pair<ContactCacheType, String>> contacts, ContactCacheType type, String ids) {
        for (String id : TextUtils.isEmpty(ids) ? new String[0] : ids.split(",")) {
            contacts.add(Pair.create(type, id));
        }
    }

    @Override
    protected void onDestroy() {
        mPresenter.release();
        // Dismissing here keeps the dialog from outliving the window when the activity closes
        // mid-send.
        clearPending();
        super.onDestroy();
    }

    @Override
    public void pending() {
        // Passes the current dialog, which may be null, and keeps whatever the helper returns, so
        // repeated pending calls work on one field.
        mProgressDialog = ActivityUtil.showProgressDialog(this, mProgressDialog, "", getString(R.string.im_chat_forwarding));
        mProgressDialog.show();
    }

    @Override
    public void clearPending() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes later onProgress calls no-ops and makes a second
            // clearPending call, such as the one in onDestroy, harmless.
            mProgressDialog = null;
        }
    }

    @Override
    public void onProgress(int sent, int total) {
        if (mProgressDialog != null) {
            // With 3 of 10 sent, the message becomes the forwarding text followed by " 3/10".
            mProgressDialog.setMessage(getString(R.string.im_chat_forwarding) + " " + sent + "/" + total);
        }
    }

    @Override
    public void onSendSuccess() {
        ToastUtils.display(this, R.string.im_chat_forward_success);
        finish();
    }

    @Override
    public void onSendFaild(Throwable e) {
        ToastUtils.display(this, R.string.im_chat_share_faild);
        finish();
    }
}
