package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ContactSdkUtil;

import nd.sdp.android.im.sdk.group.Group;

/**
 * 群的详情: 群名与 gid
 */
public class GroupDetailActivity extends BaseIMCompatActivity {
    private static final String KEY_GID = "gid";
    private static final int REQUEST_CODE = 21;

    public static void startForResult(Activity activity, long gid) {
        activity.startActivityForResult(getIntent(activity, gid), REQUEST_CODE);
    }

    public static Intent getIntent(Context context, long gid) {
        return new Intent(context, GroupDetailActivity.class).putExtra(KEY_GID, gid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long gid = getIntent().getLongExtra(KEY_GID, 0);
        Group group = ContactSdkUtil.getGroupByGid(gid);
        setTitle(group == null ? String.valueOf(gid) : group.getGroupName());
        TextView view = new TextView(this);
        view.setText(String.valueOf(gid));
        setContentView(view);
    }
}
