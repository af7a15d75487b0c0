/*
 * Shows a running meeting: its title, member names, a four-cell video grid, and buttons to hang
 * up, vote and invite. The conference info comes from the launching intent; for the title, the
 * conference manager's current conference is the fallback. When the media conference is
 * initialised, a listener is registered: participant events rebuild the grid, and the leave event
 * closes the screen. Leaving exits document sync, then the server conference, then the media
 * conference, before finishing.
 */
package com.nd.conference.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.confe.ConfHttpListener;
import com.nd.android.syncdoc.sdk.confe.ConfHttpResponse;
import com.nd.android.video.launch.MultimediaManager;
import com.nd.android.video.sdk.event.IConfEvent;
import com.nd.android.video.sdk.model.ParticipantModel;
import com.nd.common.android.BaseFragmentActivity;
import com.nd.conference.JusTalkManager;
import com.nd.conference.bean.Conference;
import com.nd.conference.bean.ConferenceAllInfo;
import com.nd.conference.bean.vc.BaseConferenceVideoData;
import com.nd.conference.fragment.vcxfragment.VideoConferenceBaseFragment;
import com.nd.conference.fragment.vcxfragment.VideoConferenceX4NormalFragment;
import com.nd.conference.presenter.IVideoConferenceShowPresenter;
import com.nd.filesystem.GroupMembersActivity;
import com.nd.filesystem.bean.ViewMember;
import com.nd.video.VideoCompHelp;
import com.nd.vote.ConfVotePageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议界面：四分屏的成员画面、成员与邀请、投票、离开会议；打开时可发起或接受文档同步
 */
public class MainConferenceActivity extends BaseFragmentActivity implements View.OnClickListener, IVideoConferenceShowPresenter {

    /**
     * Intent extra key for the serialised ConferenceAllInfo. Without it the member line stays
     * empty and inviting does nothing.
     */
    public static final String EXTRA_CONFERENCE = "conferenceall";

    private ConferenceAllInfo mConference;
    private VideoConferenceBaseFragment mVideoFragment;
    private TextView mMembersView;

    /**
     * Invite-result and mode-change events do nothing. Every other participant event rebuilds the
     * grid, and leaving the conference closes the screen.
     */
    private final IConfEvent mConfEvent = new IConfEvent() {
        @Override
        public void onLeaveConfEvent(String curConfId) {
            finish();
        }

        @Override
        public void onPartpJoinedEvent(ParticipantModel particpantInfo) {
            showParticipants();
        }

        @Override
        public void onFirstRemoteVideoDecoded(ParticipantModel particpantInfo) {
            showParticipants();
        }

        @Override
        public void onPartpLeaveEvent(ParticipantModel particpantInfo) {
            showParticipants();
        }

        @Override
        public void onPartpInviteEvent(int result) {
        }

        @Override
        public void onConfModeChangedEvent(int mode) {
        }

        @Override
        public void onPartpStatusChangedEvent(ParticipantModel particpantInfo) {
            showParticipants();
        }

        @Override
        public void onPartpMuteVideoEvent(ParticipantModel particpantInfo, boolean mute) {
            showParticipants();
        }
    };

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        mConference = (ConferenceAllInfo) getIntent().getSerializableExtra(EXTRA_CONFERENCE);
        return true;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.conf_activity_main_conference;
    }

    @Override
    public void initComponent() {
        // The intent's conference is preferred. The current conference is used only when no info
        // was passed, and an unknown conference gives an empty title.
        Conference conference = mConference != null ? mConference.getConference()
                : _SyncDocManager.instance.getConferenceManager().getCurConference();
        ((TextView) findViewById(R.id.tv_title)).setText(conference == null ? "" : conference.getName());
        mMembersView = (TextView) findViewById(R.id.tv_members);
        mMembersView.setOnClickListener(this);
        findViewById(R.id.btn_hang_up).setOnClickListener(this);
        findViewById(R.id.btn_vote).setOnClickListener(this);
        findViewById(R.id.btn_invite).setOnClickListener(this);
        mVideoFragment = new VideoConferenceX4NormalFragment();
        // commitNow attaches the fragment right away, so it is in place before showParticipants
        // below hands it data.
        getSupportFragmentManager().beginTransaction().replace(R.id.conf_video_container, mVideoFragment).commitNow();
        // Without an initialised media conference no listener is added, and the grid starts empty.
        if (VideoCompHelp.isConferenceInit()) {
            MultimediaManager.getInstance().getmConfManager().addConfListener(mConfEvent);
        }
        showParticipants();
        showMembers();
        startDocSync(getIntent(), conference);
    }

    private void startDocSync(Intent intent, Conference conference) {
        // Runs only when the launcher asked for document sync. The caller starts the sync using
        // the chat group, file id, MD5 and name from the extras; a callee instead sends the
        // acceptance notice with the session id.
        if (!intent.getBooleanExtra("startdoc", false)) {
            return;
        }
        if (intent.getBooleanExtra("isCaller", false)) {
            // The caller path needs the conference for its conversation and conference ids, and
            // skips silently without one.
            if (conference != null) {
                _SyncDocManager.instance.getSyncDocLink().startSyncDoc(conference.getConvid(),
                        intent.getStringExtra("INTENT_CHATGID"), conference.getConference_id(),
                        intent.getStringExtra("INTENT_DENTRYID"), intent.getStringExtra("INTENT_MD5"),
                        intent.getStringExtra("INTENT_FILENAME"));
            }
        } else {
            _SyncDocManager.instance.getSyncDocLink().sendAcceptSyncDocNtf(intent.getStringExtra("INTENT_FILENAME"),
                    intent.getStringExtra("INTENT_DENTRYID"), intent.getStringExtra("INTENT_MD5"),
                    intent.getStringExtra("INTENT_SID"));
        }
    }

    private void showParticipants() {
        // Rebuilt from scratch on each event, with one cell per participant. An empty list is
        // passed when the media conference isn't initialised.
        List<BaseConferenceVideoData> data = new ArrayList<BaseConferenceVideoData>();
        if (VideoCompHelp.isConferenceInit()) {
            for (ParticipantModel model : MultimediaManager.getInstance().getmConfManager().getParticipants()) {
                data.add(BaseConferenceVideoData.newInstance(model));
            }
        }
        mVideoFragment.setData(data, this);
    }

    private void showMembers() {
        StringBuilder sb = new StringBuilder();
        if (mConference != null && mConference.getUserList() != null) {
            for (ViewMember member : mConference.getUserList()) {
                // Joins nicknames with a comma; for example, members A and B give "A, B".
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(member.getNickname());
            }
        }
        mMembersView.setText(sb.toString());
    }

    /**
     * 邀请会议的其他成员
     */
    private void inviteMembers() {
        Conference conference = _SyncDocManager.instance.getConferenceManager().getCurConference();
        // The conference id must parse as an int, or parseInt throws NumberFormatException.
        if (conference == null || mConference == null || mConference.getUserList() == null) {
            return;
        }
        List<String> uids = new ArrayList<String>();
        for (ViewMember member : mConference.getUserList()) {
            uids.add(member.getUserId());
        }
        _SyncDocManager.instance.getConferenceLink().doInviteMember(uids.toArray(new String[uids.size()]),
                Integer.parseInt(conference.getConference_id()), conference.getName());
    }

    /**
     * 离开会议：媒体会议与服务器
     */
    private void leave() {
        Conference conference = _SyncDocManager.instance.getConferenceManager().getCurConference();
        // Document sync is exited first, even when no current conference is known.
        _SyncDocManager.instance.exitSyncDoc();
        if (conference != null) {
            JusTalkManager.instance.sendConfDuring(conference.getConference_id());
            // The server's reply to leaving is ignored.
            _SyncDocManager.instance.getConferenceManager().outConference(conference.getConference_id(), new ConfHttpListener() {
                @Override
                public void onResponse(ConfHttpResponse response) {
                }
            });
        }
        if (VideoCompHelp.isConferenceInit()) {
            // The media conference is left last, and only if it was initialised.
            MultimediaManager.getInstance().getmConfManager().leaveConf();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_hang_up) {
            leave();
        } else if (id == R.id.btn_vote) {
            ConfVotePageActivity.startThisActivity(this);
        } else if (id == R.id.btn_invite) {
            inviteMembers();
        } else if (id == R.id.tv_members) {
            // Passes the intent's info, which is null when the extra was missing.
            GroupMembersActivity.startThisActivity(this, mConference);
        }
    }

    @Override
    public void onCellClick(BaseConferenceVideoData data) {
    }

    @Override
    protected void onDestroy() {
        if (VideoCompHelp.isConferenceInit()) {
            // Unregisters the listener so events after the screen is gone no longer reach it.
            MultimediaManager.getInstance().getmConfManager().removeConfListener(mConfEvent);
        }
        super.onDestroy();
    }

    @Override
    public String getThisActivityName() {
        return null;
    }

    @Override
    public boolean hasInnerPart() {
        return false;
    }
}
