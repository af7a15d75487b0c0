/*
 * Shows the members of one conference in an expandable list. startThisActivity puts the conference
 * into the intent, and onCreate reads it back under the same key. onCreate then gives the adapter
 * the member whose id matches the conference creator as creator and every other member as an
 * ordinary user, and opens each group of the list. updateState is a separate static helper that
 * writes the label for a member state code onto a given view.
 */
package com.nd.filesystem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;
import com.nd.conference.bean.ConferenceAllInfo;
import com.nd.filesystem.bean.ViewMember;

/**
 * 会议成员：在会中的与受邀的
 */
public class GroupMembersActivity extends Activity {

    /**
     * The intent key shared by startThisActivity and onCreate; both must use it or the conference
     * never arrives.
     */
    public static final String EXTRA_CONFERENCE = "conferenceall";

    private ViewMemberAdapter mAdapter;

    public static void startThisActivity(Activity act, ConferenceAllInfo conference) {
        Intent intent = new Intent(act, GroupMembersActivity.class);
        intent.putExtra(EXTRA_CONFERENCE, conference);
        act.startActivity(intent);
    }

    /**
     * 成员状态的文字
     */
    public static void updateState(int state, TextView view) {
        // Codes not listed below, such as 0 or 2, fall to the offline text.
        int text;
        switch (state) {
            case -9:
                text = R.string.groupmember_state_online;
                break;
            case -1:
                text = R.string.groupmember_state_inviting;
                break;
            case 1:
                text = R.string.groupmember_state_refuse;
                break;
            case 3:
                text = R.string.groupmember_state_busy;
                break;
            case 99:
                text = R.string.groupmember_state_timeout;
                break;
            default:
                text = R.string.groupmember_state_offline;
                break;
        }
        view.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conf_activity_group_members);
        mAdapter = new ViewMemberAdapter(this);
        ConferenceAllInfo conference = (ConferenceAllInfo) getIntent().getSerializableExtra(EXTRA_CONFERENCE);
        if (conference != null && conference.getUserList() != null) {
            // With no conference record the creator is null, so no member matches and all are
            // added as ordinary users.
            String creator = conference.getConference() == null ? null : conference.getConference().getCreator_uid();
            for (ViewMember member : conference.getUserList()) {
                if (member.getUserId().equals(creator)) {
                    mAdapter.setCreator(member);
                } else {
                    mAdapter.addUser(member);
                }
            }
        }
        ExpandableListView list = (ExpandableListView) findViewById(R.id.member_list);
        list.setAdapter(mAdapter);
        // Runs after setAdapter because expanding works through the list's adapter; every group
        // starts open.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            list.expandGroup(i);
        }
    }
}
