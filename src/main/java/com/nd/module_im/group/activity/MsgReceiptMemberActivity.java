package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 一条群消息的回执成员: 未读的与已读的, 各以名字列出
 */
public class MsgReceiptMemberActivity extends BaseIMCompatActivity {
    private static final String KEY_CONVERSATION_ID = "conversationId";
    private static final String KEY_MSG_ID = "msgId";
    private Subscription mSubscription;

    public static void start(Context context, String conversationId, long msgId, String[] atUids, String gid) {
        ActivityUtil.startActivity(context, new Intent(context, MsgReceiptMemberActivity.class)
                .putExtra(KEY_CONVERSATION_ID, conversationId).putExtra(KEY_MSG_ID, msgId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_receipts_title);
        final ListView list = new ListView(this);
        list.setId(R.id.lv_receipt_members);
        setContentView(list);
        IConversation_GRP conversation = (IConversation_GRP) _IMManager.instance.getConversation(getIntent().getStringExtra(KEY_CONVERSATION_ID));
        mSubscription = conversation.getReceiptMembers(getIntent().getLongExtra(KEY_MSG_ID, 0))
                .map(new Func1<Map<String, Boolean>, List<CharSequence>>() {
                    @Override
                    public List<CharSequence> call(Map<String, Boolean> members) {
                        return rows(members);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CharSequence>>() {
                    @Override
                    public void call(List<CharSequence> rows) {
                        list.setAdapter(new ArrayAdapter<>(MsgReceiptMemberActivity.this, android.R.layout.simple_list_item_1, rows));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        ToastUtils.display(MsgReceiptMemberActivity.this, ExceptionUtils.getDisplayMessage(MsgReceiptMemberActivity.this, throwable));
                    }
                });
    }

    /**
     * "未读 (n)" 与其成员名, 再 "已读 (n)" 与其成员名
     */
    private List<CharSequence> rows(Map<String, Boolean> members) {
        List<CharSequence> rows = new ArrayList<>();
        for (boolean read : new boolean[]{false, true}) {
            List<CharSequence> names = new ArrayList<>();
            for (Map.Entry<String, Boolean> member : members.entrySet()) {
                if (member.getValue() == read) {
                    names.add(ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, member.getKey()).toBlocking().first());
                }
            }
            rows.add(getString(read ? R.string.im_receipts_read_members : R.string.im_receipts_unread_members, names.size()));
            rows.addAll(names);
        }
        return rows;
    }

    @Override
    protected void onDestroy() {
        mSubscription.unsubscribe();
        super.onDestroy();
    }
}
