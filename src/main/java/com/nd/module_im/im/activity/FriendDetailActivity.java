package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.nd.module_im.common.activity.BaseIMCompatActivity;

/**
 * 单聊的详情: 对方的名字与 id (CONVERSATION_NAME, FRIEND_ID)
 */
public class FriendDetailActivity extends BaseIMCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("CONVERSATION_NAME");
        String uid = getIntent().getStringExtra("FRIEND_ID");
        setTitle(name == null ? uid : name);
        TextView view = new TextView(this);
        view.setText(uid);
        setContentView(view);
    }
}
