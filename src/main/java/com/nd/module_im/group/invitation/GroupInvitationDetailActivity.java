/*
 * Shows a group's invitation details, lets admins and owners open the edit screen, and lets the
 * user share the invitation. start opens it only for a locally known group, passing the group id,
 * role and group number, which onCreate reads from the intent or saved state. A presenter created
 * in initData loads data and reports back through the View callbacks. showInvitation stores the
 * invitation that the share and edit menu actions use. Edit results return to onActivityResult
 * under REQUEST_CODE_MODIFYED, and any other result is forwarded as an app event.
 */
package com.nd.module_im.group.invitation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ShareComponentUtil;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.invitation.platter.InvitationImageTile;
import com.nd.module_im.group.widget.ChatGroupInvitationCommonView;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitationPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.invitation.Invitation;

/**
 * 群邀请客户端详情页面
 */
public class GroupInvitationDetailActivity extends BaseIMCompatActivity implements IGroupInvitationPresenter.View {

    /**
     * These three keys are used both as intent extras in start and as saved-state keys, so
     * onCreate reads either source the same way.
     */
    private static final String PARAM_GROUP_ID = "group_id";
    private static final String PARAM_MEMBER_ROLE = "member_role";
    private static final String PARAM_GROUP_NUM = "group_num";

    private MaterialProgressBar pb_loading;
    private ScrollView sv_content;
    private MenuItem chat_menu_edit, chat_menu_share;
    private TextView tv_valid_time;
    private TextView tv_join_condition;
    private ChatGroupInvitationCommonView mInvitationCommonView;

    // 标记groupId
    private long mGroupId;
    /**
     * Stays 0 when the three-argument start is used. initData then asks for the group detail
     * instead of the invitation, and getGroupNumSuccess can set it later.
     */
    private long mGroupNum;
    /**
     * Decides whether the edit item is shown and which empty-view text appears.
     * onGroupMemberRoleChange can change it while the screen is open.
     */
    private GroupMemberRole mRole = null;

    /**
     * Stays null until the ViewStub is first inflated; initEmptyView uses that null check to
     * inflate it only once.
     */
    private RelativeLayout rlEmpty = null;

    private ViewStub mVStubEmpty = null;
    private TextView mTvMainHint = null;
    private TextView mTvSubHint = null;
    /**
     * Passed when launching the edit screen and matched in onActivityResult to tell edit results
     * apart from share callbacks.
     */
    private static final int REQUEST_CODE_MODIFYED = 0x1212;
    /**
     * Null until showInvitation receives a non-null invitation or an edit result supplies one.
     */
    private Invitation mInvitation = null;

    /**
     * Becomes true at the first onPause; before that, onActivityResult ignores every result.
     */
    private boolean mAllowResult = false;

    private IGroupInvitationPresenter mPresenter = null;

    private Toolbar.OnMenuItemClickListener mMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.chat_menu_edit) {
                // Only non-normal roles launch the editor, but the click is consumed either way.
                if (mRole != GroupMemberRole.GroupMemberRoleNormal) {
                    GroupInvitationEditActivity
                            .startForResult(GroupInvitationDetailActivity.this, REQUEST_CODE_MODIFYED, mGroupId, mGroupNum,
                                    mRole, mInvitation);
                }
                return true;
            } else if (menuItem.getItemId() == R.id.chat_menu_share) {

                // 网络状态
                if (!NetWorkUtils.isNetworkAvaiable(getContext())) {
                    ToastUtils.display(getContext(), R.string.im_chat_network_invalid);
                    return true;
                }

                // A positive day count means a limited validity. With days 7 and an end time
                // earlier than the current server time, the invitation counts as expired and
                // sharing stops with a toast. Days of 0 or less never expire here.
                if (mInvitation != null && mInvitation.getDays() > 0 && mInvitation.getEndTime() < TimeUtils.getCurServerTime()) {
                    ToastUtils.display(getContext(), R.string.im_chat_group_invitation_failure);
                    return true;
                }

                // Uses the dentry ID of the first image tile that has one; if no tile has one, the
                // invitation's default image is used.
                String imgDentryID = "";
                List<InvitationImageTile> imageTiles = mInvitationCommonView.getImages();
                if (imageTiles != null && !imageTiles.isEmpty()) {
                    for (InvitationImageTile tile : imageTiles) {
                        if (tile != null && !TextUtils.isEmpty(tile.getDentryID())) {
                            imgDentryID = tile.getDentryID();
                            break;
                        }
                    }
                }
                if (TextUtils.isEmpty(imgDentryID)) {
                    imgDentryID = mInvitation.getDefaultImg();
                }
                // The share text is the notice text with its first seven characters removed.
                String supplement = mInvitationCommonView.getNotice().toString().substring(7);
                Map<String, Object> shareExtend = new HashMap<>();
                // Both share paths below pass the same extend map with multi-select enabled.
                shareExtend.put("multiSelect", true);

                // When the share component is available it receives the title, content, image,
                // link and extend map through its builder. Otherwise the same values go in a
                // MapScriptable under named keys and are sent as an AppFactory event.
                if (IMComConfig.isShareAvailable()) {
                    ShareComponentUtil.openShare(GroupInvitationDetailActivity.this,
                            new ShareComponentUtil.ShareParamBuilder(getString(R.string.im_chat_group_invitation))
                                    .appendShareContent(supplement)
                                    .appendShareImgDentryId(imgDentryID)
                                    .appendShareJumpWebUrl(getHelpH5PageConfirmProductAndLangUrl())
                                    .appendShareExtend(shareExtend)
                                    .build());
                } else {
                    MapScriptable param = new MapScriptable<>();
                    param.put("shareTitle", getString(R.string.im_chat_group_invitation));
                    param.put("shareContent", supplement);
                    param.put("shareJumpWebURL", getHelpH5PageConfirmProductAndLangUrl());
                    param.put("shareImgDentryId", imgDentryID);
                    param.put("shareExtend", shareExtend);

                    AppFactory.instance().triggerEvent(GroupInvitationDetailActivity.this,
                            "im_event_share_to_friend", param);
                }
                return true;
            } else if (menuItem.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
            return false;
        }
    };

    /**
     * Passes group number 0, which makes initData load the group detail first.
     */
    public static void start(Context context, long groupId, GroupMemberRole role) {
        GroupInvitationDetailActivity.start(context, groupId, role, 0);
    }

    public static void start(Context context, long groupId, GroupMemberRole role, long groupNum) {
        // Looks the group up in the local group list; an unknown id only shows a toast and no
        // activity starts.
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId);
        if (group != null) {
            Intent intent = new Intent(context, GroupInvitationDetailActivity.class);
            intent.putExtra(PARAM_GROUP_ID, groupId);
            // The role travels as its int value and is rebuilt in onCreate, falling back to the
            // normal-member role when absent.
            intent.putExtra(PARAM_MEMBER_ROLE, role.getIntValue());
            intent.putExtra(PARAM_GROUP_NUM, groupNum);
            context.startActivity(intent);
        } else {
            ToastUtils.display(context, R.string.im_chat_not_found_group_detail);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            mGroupId = intent.getLongExtra(PARAM_GROUP_ID, 0);
            mGroupNum = intent.getLongExtra(PARAM_GROUP_NUM, 0);
            mRole = GroupMemberRole.getGroupMemberRoleByValue(intent.getIntExtra(PARAM_MEMBER_ROLE, GroupMemberRole.GroupMemberRoleNormal.getIntValue()));
        } else {
            mGroupId = savedInstanceState.getLong(PARAM_GROUP_ID, 0L);
            mGroupNum = savedInstanceState.getLong(PARAM_GROUP_NUM, 0L);
            mRole = GroupMemberRole.getGroupMemberRoleByValue(savedInstanceState.getInt(PARAM_MEMBER_ROLE,
                    GroupMemberRole.GroupMemberRoleNormal.getIntValue()));
        }

        setContentView(R.layout.im_chat_activity_group_invitation_detail);

        // initView must run before initData because presenter callbacks set the views and menu
        // items bound there.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter that initData created.
        mPresenter.destroy();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.im_chat_group_invitation);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            toolbar.inflateMenu(R.menu.im_chat_group_invitation);
            toolbar.setOnMenuItemClickListener(mMenuItemClickListener);
            Menu menu = toolbar.getMenu();
            chat_menu_edit = menu.findItem(R.id.chat_menu_edit);
            chat_menu_edit.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_publish));
            // Edit starts disabled and share hidden. Each of showNoData, showLoadDataError,
            // showNoNetWork and showInvitation enables edit if it is visible, and only
            // showInvitation shows share.
            chat_menu_edit.setEnabled(false);
            chat_menu_share = menu.findItem(R.id.chat_menu_share);
            chat_menu_share.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_share));
            chat_menu_share.setVisible(false);
            // A null role, like the normal role, hides the edit item.
            if (mRole != null && mRole != GroupMemberRole.GroupMemberRoleNormal) {
                chat_menu_edit.setVisible(true);
            } else {
                chat_menu_edit.setVisible(false);
            }
        }

        pb_loading = (MaterialProgressBar) findViewById(R.id.pb_loading);
        sv_content = (ScrollView) findViewById(R.id.sv_content);
        mVStubEmpty = (ViewStub) findViewById(R.id.vs_empty);
        tv_valid_time = (TextView) findViewById(R.id.tv_valid_time);
        tv_join_condition = (TextView) findViewById(R.id.tv_join_condition);
        mInvitationCommonView = (ChatGroupInvitationCommonView) findViewById(R.id.invitation_common_view);
    }

    private void initData() {
        // The null check creates and initialises the presenter only once.
        if (mPresenter == null) {
            mPresenter = new GroupInvitationDetailPresenterImpl(this, mGroupId);
            mPresenter.init();
        }
        // When no positive group number is known, the presenter is asked for the group detail
        // instead of the invitation.
        if (mGroupNum <= 0) {
            mPresenter.loadGroupDetail();
        } else {
            mPresenter.loadInvitation();
        }
    }

    /**
     * Appends "&lang=" with the URL-encoded system language and "&name=" with the URL-encoded
     * group label to the invitation URL. If anything throws, the stack trace is printed and an
     * empty string is returned.
     */
    private String getHelpH5PageConfirmProductAndLangUrl() {
        String configUrl = "";
        try {
            configUrl = mInvitation.getUrl() + "&lang=" + URLEncoder.encode(CommonUtils.getCurrSysLanguage(), "UTF-8") + "&name=" + URLEncoder.encode(getString(R.string.im_chat_contact_group), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configUrl;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAllowResult = true;
    }

    @Override
    public void showLoading() {
        // Each callback checks isFinishing so that results arriving while the activity closes
        // leave the views alone.
        if (!isFinishing()) {
            pb_loading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示无数据
     */
    @Override
    public void showNoData() {
        // Hides the progress bar and content, shows the empty view with the role-dependent text,
        // and hides share. Edit is enabled if visible, so an admin can still open the editor with
        // no invitation.
        if (!isFinishing()) {
            pb_loading.setVisibility(View.GONE);
            initEmptyView();
            setupEmptyViewData();
            sv_content.setVisibility(View.GONE);
            chat_menu_share.setVisible(false);
            if (chat_menu_edit.isVisible()) {
                chat_menu_edit.setEnabled(true);
            }
        }
    }

    /**
     * 展示加载数据异常
     *
     * @param e
     */
    @Override
    public void showLoadDataError(Throwable e) {
        if (!isFinishing()) {
            // Prints the current call stack through the transport log utility before updating the
            // UI.
            TransportLogUtils.printInvokeStacks();
            if (chat_menu_share != null) {
                chat_menu_share.setVisible(false);
            }
            pb_loading.setVisibility(View.GONE);
            initEmptyView();
            setupEmptyViewData();
            ToastUtils.display(GroupInvitationDetailActivity.this, ExceptionUtils.getDisplayMessage(GroupInvitationDetailActivity.this, e));
            // The menu items are null-checked here because initView assigns them only when a
            // toolbar exists.
            if (chat_menu_edit != null && chat_menu_edit.isVisible()) {
                chat_menu_edit.setEnabled(true);
            }
        }
    }

    /**
     * 初始化空数据界面
     */
    private void initEmptyView() {
        if (rlEmpty == null) {
            // A ViewStub can inflate only once, so the inflated layout and its two hint views are
            // kept in fields for later calls.
            rlEmpty = (RelativeLayout) mVStubEmpty.inflate();
            rlEmpty.setVisibility(View.VISIBLE);
            mTvMainHint = (TextView) rlEmpty.findViewById(R.id.tv_main_hint);
            mTvSubHint = (TextView) rlEmpty.findViewById(R.id.tv_sub_hint);
        }
    }

    /**
     * 空数据的不同展示
     */
    private void setupEmptyViewData() {
        // Normal members get a single main hint. Admins and owners get a different title plus the
        // sub-hint.
        if (mRole == GroupMemberRole.GroupMemberRoleNormal) {
            mTvMainHint.setText(getString(R.string.im_chat_group_invitation_empty));
            mTvSubHint.setVisibility(View.GONE);
        } else {
            mTvMainHint.setText(getString(R.string.im_chat_group_invitation_empty_title));
            mTvSubHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示无网络
     */
    @Override
    public void showNoNetWork() {
        // Shows a toast and the empty view, enables edit if it is visible, and hides share.
        if (!isFinishing()) {
            ToastUtils.display(GroupInvitationDetailActivity.this, R.string.im_chat_network_unavailable);
            initEmptyView();
            setupEmptyViewData();
            if (chat_menu_edit != null && chat_menu_edit.isVisible()) {
                chat_menu_edit.setEnabled(true);
            }
            if (chat_menu_share != null) {
                chat_menu_share.setVisible(false);
            }
        }
    }


    @Override
    public Context getContext() {
        // Returns the activity itself as the context for callers of the View interface.
        return GroupInvitationDetailActivity.this;
    }


    /**
     * 删除群
     * 群被删除,更新UI
     *
     * @param gid 被删除的群Id
     */
    @Override
    public void onRemoveGroup(long gid) {
        // Events for other groups are ignored; if this group is removed, the screen shows a toast
        // and closes.
        if (gid == mGroupId) {
            ToastUtils.display(getApplicationContext(), R.string.im_chat_group_has_been_deleted);
            finish();
        }
    }

    /**
     * 角色变化
     *
     * @param gid
     * @param uri_list
     * @param role
     */
    @Override
    public void onGroupMemberRoleChange(long gid, List<String> uri_list, GroupMemberRole role) {
        // Applies only when the current user's URI is in the changed list. Admin or owner shows
        // and enables edit; any other role hides it. The new role also sets the empty-view text
        // next time it is filled.
        if (mGroupId == gid) {
            String curr_uri = IMGlobalVariable.getCurrentUri();
            for (String item : uri_list) {
                if (item.equals(curr_uri)) {
                    mRole = role;
                    // 更新ui
                    if (mRole == GroupMemberRole.GroupMemberRoleAdmin || mRole == GroupMemberRole.GroupMemberRoleOwner) {
                        chat_menu_edit.setEnabled(true);
                        chat_menu_edit.setVisible(true);
                    } else {
                        chat_menu_edit.setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * 如果数据更变，刷新页面
     *
     * @param group
     */
    @Override
    public void onGroupInfoChange(Group group, Map<String, Object> map) {
        // Refreshes only the notice part of the common view, using the current id and group
        // number, and only for this group with a non-null change map.
        if ((group != null) && (map != null)) {
            if (group.getGid() == mGroupId) {
                mInvitationCommonView.updateFixNotice(mGroupId, mGroupNum);
            }
        }
    }

    /**
     * 展示详情
     *
     * @param pInvitation
     */
    @Override
    public void showInvitation(Invitation pInvitation) {
        if (!isFinishing()) {
            pb_loading.setVisibility(View.GONE);
            // A null invitation only hides the progress bar and leaves the rest of the UI
            // unchanged.
            if (pInvitation != null) {
                if (rlEmpty != null) {
                    rlEmpty.setVisibility(View.GONE);
                }
                if (chat_menu_edit != null && chat_menu_edit.isVisible()) {
                    chat_menu_edit.setEnabled(true);
                }
                chat_menu_share.setVisible(true);
                mInvitation = pInvitation;
                sv_content.setVisibility(View.VISIBLE);

                mInvitationCommonView.setData(pInvitation, null, mGroupId, mGroupNum, false);
                // With days 0 or less the invitation shows as permanent. Otherwise, for example
                // days 7, the format string gets the formatted end time and 7.
                if (mInvitation.getDays() <= 0) {
                    tv_valid_time.setText(R.string.im_chat_group_invitation_permanent);
                } else {
                    String endTime = TimeUtils.getTimeString(mInvitation.getEndTime());
                    String validTime = String.format(getString(R.string.im_chat_group_invitation_valid_time), endTime, mInvitation.getDays());
                    tv_valid_time.setText(validTime);
                }
                // Only ALLOW_ALL_INVITEE counts as unlimited; every other policy shows the
                // conditional text.
                if (mInvitation.getPolicy() == GroupInvitationPolicy.ALLOW_ALL_INVITEE) {
                    tv_join_condition.setText(R.string.im_chat_group_invitation_unlimited);
                } else {
                    tv_join_condition.setText(R.string.im_chat_group_invitation_with_condition);
                }
            }
        }
    }

    /**
     * 获取GroupNum
     *
     * @param groupNum
     */
    @Override
    public void getGroupNumSuccess(long groupNum) {
        // Later read by the edit launch, the notice refresh and onSaveInstanceState.
        mGroupNum = groupNum;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that onCreate reads back when savedInstanceState is not null.
        outState.putLong(PARAM_GROUP_ID, mGroupId);
        outState.putLong(PARAM_GROUP_NUM, mGroupNum);
        outState.putInt(PARAM_MEMBER_ROLE, mRole.getIntValue());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mAllowResult) {
            if (requestCode == REQUEST_CODE_MODIFYED) {
                if (resultCode == RESULT_OK) {
                    // The edit screen returns the updated invitation under "invitation". If it is
                    // missing, the group detail is reloaded; otherwise it is shown directly with
                    // no reload.
                    Invitation invitation = (Invitation) data.getSerializableExtra("invitation");
                    if (invitation == null) {
                        mPresenter.loadGroupDetail();
                    } else {
                        showInvitation(invitation);
                    }
                }
            } else {
                // Results for any other request code are forwarded, with their codes and data, as
                // an "event_authorize_callback" event through AppFactory.
                MapScriptable<String, Object> map = new MapScriptable<String, Object>();
                map.put("share_request_code", requestCode);
                map.put("share_result_code", resultCode);
                map.put("share_data", data);
                AppFactory.instance().triggerEvent(this,
                        "event_authorize_callback", map);
            }
        }
    }

}
