/*
 * Lets the user name a new conference and choose its members, then creates the conference and
 * joins it. onCreate builds or restores the member list and a generated title, and binds the list
 * to a grid adapter. The right button runs onNewConfClick, which checks the name and the network.
 * Without a cid it creates the conference through the sync-doc manager, keeps the returned cid,
 * joins it with VideoCompHelp, then sends invitations. Once a cid is kept, later attempts,
 * including the retry in showJoinDialog, only join that conference.
 */
package com.nd.conference.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.justalk.cloud.sample.android.R;
import com.nd.android.conf.utils.network.NetworkChecker;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.confe.ConfHttpListener;
import com.nd.android.syncdoc.sdk.confe.ConfHttpResponse;
import com.nd.android.syncdoc.sdk.utils.NameCache;
import com.nd.android.video.launch.MultimediaManager;
import com.nd.common.widget.snacktoast.RemindUtils;
import com.nd.conference.adapter.ConfMembersInviteAdapter;
import com.nd.conference.bean.ConfMember;
import com.nd.conference.util.umeng.BaseCompatActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.video.VideoCompHelp;
import com.nd.video.utils.DebugUtils;

import java.util.ArrayList;

/**
 * new Conference Page
 */
public class CreateConferenceActivity extends BaseCompatActivity {
    public static final String TAG                = "CreateConferenceActivity";
    /**
     * Request code that onActivityResult matches before reading the "uids" extra and adding those
     * members to the adapter.
     */
    public static final int    CHECK_LIST_REQUEST = 0x2808;

    /**
     * request conference params :cid conf id
     */
    public static final String CONFERENCE_ID      = "confid";
    /**
     * Intent extra keys read in onCreate: the gid and conversation id are passed to
     * createConference, and the pid is a peer uid that is put into the member list as the first
     * invitee.
     */
    public static final String CONFERENCE_GID     = "confgid";
    public static final String CONFERENCE_PID     = "confpid";
    private EditText           mConfNameEditText; // 会议名称
    private GridView           mMembersGridView;  // 会议成员
    private ConfMembersInviteAdapter mConfMembersAdapter;
    private ArrayList<ConfMember> mdataList;
    private String mConvid;
    private String mGid;
    private String mPeeruid;
    /**
     * Checked in onNewConfClick, so no progress dialog is shown and no request is sent while the
     * device is offline.
     */
    NetworkChecker mNetWork = new NetworkChecker(this);
    private ProgressDialog mProgressDialog;
    /**
     * Stays null until createConference answers OK; from then on onNewConfClick takes the
     * join-only branch, so a failed join never creates a second conference.
     */
    private String cid = null;
    /**
     * Also the only title written to the saved state; the text watcher sets it to "" as soon as
     * the field becomes empty.
     */
    private String mAutoConfName; //自定义生成的标题，用于区分用户是否编辑过标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent addIntent = getIntent();
        // With no intent there are no extras to read, so the page closes before any view is set
        // up.
        if (addIntent == null) {
            DebugUtils.loges(TAG, "onCreate intent == null");
            finish();
            return;
        }
        mConvid = addIntent.getStringExtra(CONFERENCE_ID);
        mGid = addIntent.getStringExtra(CONFERENCE_GID);
        mPeeruid = addIntent.getStringExtra(CONFERENCE_PID);
        setContentView(R.layout.conf_activity_create);
        mMembersGridView = (GridView) findViewById(R.id.member_girdview);
        mConfNameEditText = (EditText) findViewById(R.id.conf_name_view);
        mConfNameEditText.setFocusableInTouchMode(true);
        mConfNameEditText.requestFocus();
        // First launch: index 0 is always the current user, with the nickname from NameCache, and
        // the placeholder entry with null uris goes last.
        if (savedInstanceState == null) {
            mdataList = new ArrayList<ConfMember>();
            //default add...
            mdataList.add(new ConfMember(String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid())
                    , NameCache.instance.getUserNickName(String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid()))));
            // add box view...
            mdataList.add(new ConfMember(null, null));

            // Inserting at index 1 keeps the current user first and the placeholder last, e.g.
            // [me, box] becomes [me, peer, box].
            if (!StringUtils.isEmpty(mPeeruid)) {//call into...p2p chat
                ConfMember model = new ConfMember();
                model.uris = mPeeruid;
                model.name = NameCache.instance.getUserNickName(model.uris);
                mdataList.add(1, model);
            }
            // Default title is the current user's nickname plus a string-resource suffix. It is
            // kept in mAutoConfName so the watcher and onSaveInstanceState can tell it from a
            // typed title.
            mAutoConfName = NameCache.instance.getUserNickName(String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid())) + getString(R.string.conf_create_conference_auto_name_suffix);
            mConfNameEditText.setText(mAutoConfName);
        } else {
            // Recreated page: the saved generated title is restored only if one was stored.
            mAutoConfName = savedInstanceState.getString("confName");
            if (!StringUtils.isEmpty(mAutoConfName))
                mConfNameEditText.setText(mAutoConfName);
            mdataList = savedInstanceState.getParcelableArrayList("members");
            // If no member list was saved, the same two-entry default is rebuilt, but without a
            // peer entry.
            if (mdataList == null) {
                mdataList = new ArrayList<ConfMember>();
                //default add...
                mdataList.add(new ConfMember(String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid())
                        , NameCache.instance.getUserNickName(String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid()))));
                // add box view...
                mdataList.add(new ConfMember(null, null));
            }
        }
        mConfMembersAdapter = new ConfMembersInviteAdapter(this, mdataList);
        mMembersGridView.setAdapter(mConfMembersAdapter);
        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNewConfClick(v);
            }
        });
        mConfNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field drops the generated title for good, so onNewConfClick will
                // not fall back to it later.
                if (StringUtils.isEmpty(s.toString()) && !StringUtils.isEmpty(mAutoConfName))
                    mAutoConfName = "";
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Shows the soft keyboard 600 ms after onCreate. The field has already been given focus
        // above.
        mConfNameEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyBoard(mConfNameEditText);
            }
        }, 600);
        ((TextView) findViewById(R.id.btn_right)).setTextColor(this.getResources().getColor(
                R.color.color2));
    }

    /**
     * create conference FAIL
     */
    private void showDialog() {
        // Shown when createConference does not return OK. It has a single confirm button, and its
        // callbacks only run the default handling.
        new MaterialDialog.Builder(this)
                .title(R.string.conf_common_notify)
                .content(getResources().getString(R.string.conf_create_dialog_tip))
                .positiveText(R.string.conf_common_confirm)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                })
                .positiveColorRes(R.color.color13)
                .show();
    }

    /**
     * join conference FAIL
     */
    public void showJoinDialog() {
        // Shown when the join finishes but the conference manager reports that the user is not in
        // a conference.
        new MaterialDialog.Builder(this)
                .title(R.string.conf_common_notify)
                .content(getResources().getString(R.string.conf_create_dialog_tip2))
                .positiveText(R.string.conf_common_confirm)
                .negativeText(R.string.conf_common_cancle)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Runs the whole submit again with a null view. Because cid is already
                        // set, this goes down the join-only branch.
                        onNewConfClick(null);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                })
                .positiveColorRes(R.color.color13)
                .show();
    }

    /**
     * Closes the keyboard and leaves the page.
     *
     * @param v
     */
    public void onBackClick(View v) {
        closeKeyBoard(mConfNameEditText);
        finish();
    }

    /***
     * @param v create conference
     *          1 check name
     *          2 create conference ...
     */
    public void onNewConfClick(View v) {
        // Validates the trimmed name, then either joins the kept cid or creates a conference. The
        // progress dialog is dismissed in the callbacks.
        String confName = mConfNameEditText.getText().toString().trim();
        // An empty field falls back to the generated title only while mAutoConfName is still
        // non-empty.
        if (StringUtils.isEmpty(confName) && !StringUtils.isEmpty(mAutoConfName)) confName = mAutoConfName;
        // Accepted length is 3 to 20 characters, both inclusive. For example, "ab" shows the
        // minimum message and a 21-character name shows the maximum message.
        if (confName.length() < 3) {
            RemindUtils.instance.showMessage(getBaseContext(), R.string.conf_create_name_min);
        } else if (confName.length() > 20) {
            RemindUtils.instance.showMessage(getBaseContext(), R.string.conf_create_name_max);
        } else if (confName.contains("\"") || confName.contains("'") || confName
                .contains("<") || confName.contains(">") || confName.contains("/") || confName.contains("&")) {
            RemindUtils.instance.showMessage(getBaseContext(), R.string.conf_create_name_error);
        } else {
            // Nothing is sent and no progress dialog appears when offline; the user only gets a
            // message.
            if (!mNetWork.isOnline(this)) {
                RemindUtils.instance.showMessage(this,
                        getResources().getString(R.string.conf_device_net_error));
            } else {
                closeKeyBoard(mConfNameEditText);
                // Dismisses any earlier progress dialog before a new one is made, so repeated
                // submits never leave one on screen.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setTitle(getString(R.string.conf_create_dialog_tip3));
                mProgressDialog.show();
                // A conference was already created: only join it. The page finishes if the user
                // ends up in a conference; otherwise the retry dialog is shown.
                if (cid != null) {
                    VideoCompHelp.goJoinConference(this, cid, new VideoCompHelp.onJoinListener() {
                        @Override
                        public void onComplete() {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }
                            if (!MultimediaManager.getInstance().getmConfManager().isInConference()) {
                                showJoinDialog();
                            } else
                                finish();
                        }

                        @Override
                        public void onCancel() {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }
                        }
                    });
                } else {
                    DebugUtils.logd(TAG, "params:" + mGid + "    " + mConvid);
                    // First attempt: the server creates the conference from the name, the gid and
                    // the conversation id, and returns its id in the response body.
                    _SyncDocManager.instance.getConferenceManager().createConference(confName, mGid, mConvid, new ConfHttpListener() {
                        @Override
                        public void onResponse(ConfHttpResponse response) {
                            if (mProgressDialog != null) mProgressDialog.dismiss();
                            // On OK the id is cast to String and kept in cid before joining. Any
                            // other code shows the failure dialog and leaves cid as it was.
                            if (response.getCode() == ConfHttpResponse.RESULT.OK) {
                                cid = (String) response.getResp();
                                if (cid != null)
                                    VideoCompHelp.goJoinConference(CreateConferenceActivity.this, cid, new VideoCompHelp.onJoinListener() {
                                        @Override
                                        public void onComplete() {
                                            if (!MultimediaManager.getInstance().getmConfManager().isInConference()) {
                                                CreateConferenceActivity.this.showJoinDialog();
                                            } else {
                                                // Invitations are sent only after a successful join.
                                                // They use the member uris, cid parsed as an int,
                                                // and the current text of the name field rather than
                                                // the validated confName.
                                                if (isNeedInvite())
                                                    _SyncDocManager.instance.getConferenceLink().doInviteMember(getUris(), Integer.parseInt(cid), mConfNameEditText.getText().toString());
                                                CreateConferenceActivity.this.finish();
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                            } else
                                CreateConferenceActivity.this.showDialog();
                        }
                    });

                }
            }
        }
    }

    /**
     * 检测是否需要发送邀请
     *
     * @return
     */
    public boolean isNeedInvite() {
        // True as soon as any entry after index 0 (the current user) has isSystem false. The loop
        // stops at the first such entry.
        boolean needInvite = false;
        for (int i = 1; i < mdataList.size(); i++) {
            if (!mdataList.get(i).isSystem) {
                needInvite = true;
                break;
            }
        }
        return needInvite;
    }

    public String[] getUris() {//return getUris array
        // Joins the non-null uris of every entry after index 0 with commas, drops the final comma,
        // then splits the result back into an array.
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i < mdataList.size(); i++) {
            if (mdataList.get(i).uris != null) sb.append(mdataList.get(i).uris).append(",");
        }
        String[] result;
        // When no entry has a uri, the result is a one-element array holding null, not an empty
        // array.
        if (sb.length() == 0)
            result = new String[1];
        else {
            DebugUtils.logd(TAG, sb.toString());
            // For example, [me, "u1", "u2", box] builds "u1,u2,", which trims to "u1,u2" and gives
            // {"u1", "u2"}.
            result = sb.subSequence(0, sb.length() - 1).toString().split(",");
        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The member list is saved as Parcelables, so ConfMember must be Parcelable. A title the
        // user typed is not saved here, only the generated one.
        outState.putParcelableArrayList("members", mdataList);
        if (!StringUtils.isEmpty(mAutoConfName)) outState.putString("confName", mAutoConfName);
        super.onSaveInstanceState(outState);
    }

    /**
     * show key board
     */
    public void showKeyBoard(View view) {
        if (view != null) {
            // Asks the input method to show the keyboard for the given view. A null view is
            // ignored.
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.showSoftInput(view, 0);
        }
    }

    /**
     * close key board
     */
    public void closeKeyBoard(View view) {
        if (view != null) {
            // Hides the keyboard through the view's window token. A null view is ignored.
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and results without data, are ignored; the adapter receives only
        // the picked uids.
        if (requestCode == CHECK_LIST_REQUEST && data != null) {
            // check member list ...
            ArrayList<String> uids = data.getStringArrayListExtra("uids");
            mConfMembersAdapter.addMembers(uids);
        }
    }
}
