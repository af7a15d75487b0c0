/*
 * Shows a group's gid and a button to its invitation page, titled with the group's name when the
 * group is held locally. The gid comes from the launching intent, built by startForResult or
 * getIntent.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.group.invitation.GroupInvitationDetailActivity;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/**
 * 群的详情: 群名与 gid, 及去群邀请函的入口
 */
public class GroupDetailActivity extends BaseIMCompatActivity {
    private static final String KEY_GID = "gid";
    /**
     * Request code for startForResult, letting a caller's onActivityResult recognize this screen.
     */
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
        // A missing extra gives gid 0.
        final long gid = getIntent().getLongExtra(KEY_GID, 0);
        final Group group = ContactSdkUtil.getGroupByGid(gid);
        // With no local group the title is the gid itself, e.g. "12345".
        setTitle(group == null ? String.valueOf(gid) : group.getGroupName());
        // The layout is built in code: a vertical column holding the gid text and the invitation
        // button.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView view = new TextView(this);
        view.setText(String.valueOf(gid));
        layout.addView(view);
        Button invitation = new Button(this);
        invitation.setId(R.id.im_group_detail_invitation);
        invitation.setText(R.string.im_chat_group_invitation_entry);
        invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // group and gid are captured at onCreate; with no local group the role is taken
                // from value 0 instead of the group's grade.
                GroupInvitationDetailActivity.start(GroupDetailActivity.this, gid,
                        GroupMemberRole.getGroupMemberRoleByValue(group == null ? 0 : group.grade));
            }
        });
        layout.addView(invitation);
        setContentView(layout);
    }
}
