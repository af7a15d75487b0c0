/*
 * Runs a screen that creates or edits a group invitation: its text, attached images and videos,
 * validity in days (0 meaning permanent) and issue policy. It starts only through startForResult,
 * which passes the group, the current role and any existing invitation in the intent; the same
 * keys are written to and read back from saved state on recreation. Picker callbacks fill the
 * view's platter with image and video tiles. The anonymous view object hands text, days, policy
 * and platter to the presenter, which sends the request and reports back through that view.
 * Comparing current values with the original invitation decides whether saving or leaving asks for
 * confirmation.
 */
package com.nd.module_im.group.invitation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.MediaType;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.android.sdp.common.photopicker.utils.PickerDataUtils;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ImMaterialDialogUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.invitation.platter.InvitationImageTile;
import com.nd.module_im.group.invitation.platter.InvitationVideoTile;
import com.nd.module_im.group.invitation.platter.InvitationViewType;
import com.nd.module_im.group.widget.ChatGroupInvitationCommonView;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.im.util.FileUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.pickerbar.bar.DefaultPickerBar;
import com.nd.sdp.im.editwidget.pickerbar.picker.DefaultEmotionPicker;
import com.nd.sdp.im.editwidget.pickerbar.picker.DefaultImagePicker;
import com.nd.sdp.im.editwidget.pickerbar.picker.DefaultVideoRecordPicker;
import com.nd.sdp.im.editwidget.pickerbar.picker.ImagePicker;
import com.nd.sdp.im.editwidget.pickerbar.picker.VideoRecordPicker;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitationPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.invitation.CsSession;
import nd.sdp.android.im.sdk.group.invitation.Invitation;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * IM群信息页面-群邀请信息创建/修改Activity
 * 可创建或者修改群邀请信息
 */
public class GroupInvitationEditActivity extends BaseIMCompatActivity implements ImagePicker.ImageInfoProvider,
        VideoRecordPicker.IVideoRecordInfoProvider,
        DefaultEmotionPicker.EmotionEventProvider,
        IGroupInvitationSessionProvider {
    
    public static final String TAG = "GroupInvitationEditActivity";
    
    
    /** 启动参数 群邀请页面-原邀请信息 */
    public static final String PARAM_INVITATION = "invitation";
    
    /** 启动参数 群邀请页面-群ID */
    private static final String PARAM_GROUP_ID = "group_id";
    /** 启动参数 群邀请页面-群号 */
    private static final String PARAM_GROUP_NUM = "group_num";
    /** 启动参数 群邀请页面-群成员角色 */
    private static final String PARAM_GROUP_ROLE = "group_role";
    
    /** 保存状态参数 群邀请页面-当前天数 */
    private static final String PARAM_DAYS = "days";
    /** 保存状态参数 群邀请页面-当前发出条件 */
    private static final String PARAM_POLICY = "policy";
    /** 群邀请页面-当前选择的内容 */
    private static final String PARAM_TILES = "tiles";
    

    /** 请求码 图片选择请求码 */
    public static final int REQUEST_CODE_PICK_PHOTO = 0x1001;
    /** 请求码 视频录制请求码 */
    public static final int REQUEST_CODE_VIDEO_RECORD = 0x1004;
    
    
    /** 配置常量 群邀请页面-最大允许添加多媒体文件总数 */
    private static final int MAX_FILE_COUNT = 9;
    /** 配置常量 群邀请页面-最大允许添加视频数 */
    private static final int MAX_VIDEO_COUNT = 1;
    
    /** 配置常量 群邀请页面-最大允许根据当前时间计算的邀请过期时间天数 */
    private static final int MAX_DAYS = 7;
    /** 配置常量 群邀请页面-最小允许根据当前时间计算的邀请过期时间天数 */
    private static final int MIN_DAYS = 1;
    
    
    /** ================================================== 外部依赖权限控制信息 ================================================== **/
    private GroupMemberRole mRole;
    
    
    /** ================================================== 群邀请页面-控制相关参数 ================================================== **/
    private long mGroupId;
    /**
     * Local copy of the group, looked up by mGroupId in onCreate; it supplies the upload session
     * in getInvitationSessionObservable.
     */
    private Group mGroup;
    /**
     * Group number, passed through to the common view and to the fixed-notice refresh in
     * onGroupInfoChange.
     */
    private long mGroupNum;
    
    /**
     * Invitation being edited, or null when a new one is created; every isXxxModify check and
     * initData branch on this null case.
     */
    private Invitation mInvitation;
    /** 是否从保存状态恢复 */
    private boolean mStateRestored = false;

    /** ================================================== 邀请页面UI元素 ================================================== **/
    // 基础消息元素
    private ChatGroupInvitationCommonView mCommonView;

    /**
     * Emotion panel; its visibility, together with mIsOpenEmotionView, decides whether the bottom
     * area stays shown and whether back only closes the panel.
     */
    private EmotionView mEv_emotion;
    // 用于显示键盘或表情面板区域
    private LinearLayout llBottom = null;

    // 选择器栏区域
    private DefaultPickerBar mPickerBar = null;
    
    // 邀请发放是否长期可用开关
    private SwitchCompat sc_is_permanent;
    // 文本框：显示邀请过期时间天数
    private TextView tv_days;
    // 减少按钮：减少邀请过期时间
    private ImageButton ib_minus;
    // 添加按钮：增加邀请过期时间
    private ImageButton ib_plus;
    
    /**
     * Current validity in days: 0 means permanent (switch on), otherwise the plus and minus
     * buttons keep it between 1 and MAX_DAYS. It is saved and restored across recreation.
     */
    private int mDays = MIN_DAYS;
    // 带条件邀请选择按钮
    private RadioButton rb_with_condition;
    // 不限条件邀请选择按钮
    private RadioButton rb_unlimited;
    
    /**
     * Current issue policy, set only through initSendSetting so the two radio buttons always match
     * it; BY_REQUEST is also the baseline a new invitation is compared against.
     */
    private GroupInvitationPolicy mPolicy = GroupInvitationPolicy.BY_REQUEST;


    /**
     * Created once in initData with mView and the group id; it reads the form through mView and
     * must be released in onDestroy.
     */
    private IGroupInvitationEditPresenter mEditPresenter;

    /**
     * 启动群邀请编辑页面并等待结果
     * 
     * @param activity the activity in calling process
     * @param requestCode the unique request code to identify the request
     * @param groupId 群ID
     * @param groupNum 群号
     * @param pRole 群输入-当前群成员角色
     * @param invitation 原邀请信息
     */
    public static void startForResult(Activity activity, int requestCode, long groupId, long groupNum,
            GroupMemberRole pRole, Invitation invitation) {
        // The screen is opened only when the group is cached locally, because onCreate looks it up
        // again by id and later uses it for the upload session; otherwise a toast is shown and
        // nothing starts.
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId);
        if (group != null) {
            Intent intent = new Intent(activity, GroupInvitationEditActivity.class);
            intent.putExtra(PARAM_GROUP_ID, groupId);
            intent.putExtra(PARAM_INVITATION, invitation);
            intent.putExtra(PARAM_GROUP_NUM, groupNum);
            // The role travels as its int value, so pRole must not be null here; onCreate turns it
            // back with getGroupMemberRoleByValue, falling back to a normal member.
            intent.putExtra(PARAM_GROUP_ROLE, pRole.getIntValue());
            activity.startActivityForResult(intent, requestCode);
        } else {
            ToastUtils.display(activity, R.string.im_chat_not_found_group_detail);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initData; since initData always runs in onCreate, the
        // presenter exists by the time the activity is destroyed.
        this.mEditPresenter.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A first launch reads the intent, while recreation reads the bundle written by
        // onSaveInstanceState under the same keys. Only the recreation path restores days and
        // policy and marks mStateRestored, so initData keeps those values instead of the
        // invitation's.
        if (savedInstanceState == null) {
            // 填充当前Activity对象引用
            Intent intent = getIntent();
            // A missing id falls back to 0, which then finds no local group and leaves mGroup
            // null.
            mGroupId = intent.getLongExtra(PARAM_GROUP_ID, 0);
            mInvitation = (Invitation) intent.getSerializableExtra(PARAM_INVITATION);
            mGroupNum = intent.getLongExtra(PARAM_GROUP_NUM, 0);
            mGroup = _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId);
            mRole = GroupMemberRole.getGroupMemberRoleByValue(
                    intent.getIntExtra(PARAM_GROUP_ROLE,  GroupMemberRole.GroupMemberRoleNormal.getIntValue()));
            
        } else {
            // 填充当前Activity对象引用
            mGroupId = savedInstanceState.getLong(PARAM_GROUP_ID, 0);
            // The invitation is restored from state as well, so the modification checks still
            // compare against the original after recreation.
            mInvitation = (Invitation) savedInstanceState.getSerializable(PARAM_INVITATION);
            mGroupNum = savedInstanceState.getLong(PARAM_GROUP_NUM, 0);
            mGroup = _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId);
            mRole = GroupMemberRole.getGroupMemberRoleByValue(
                    savedInstanceState.getInt(PARAM_GROUP_ROLE,  GroupMemberRole.GroupMemberRoleNormal.getIntValue()));
            
            // 开关天数、发出条件
            mPolicy = GroupInvitationPolicy.getByValue(
                    savedInstanceState.getString(PARAM_POLICY,  GroupInvitationPolicy.BY_REQUEST.getValue()));
            // Restored days may be 0, which initIsPermanent turns back into the switch being on.
            mDays = savedInstanceState.getInt(PARAM_DAYS, MIN_DAYS);
            // Tells initData to keep the restored days and policy rather than reloading them from
            // mInvitation.
            mStateRestored = true;
        }
        
        // The order is required: initView binds the widgets, initData fills them and creates the
        // presenter, and initEvent attaches listeners only afterwards. Listeners added earlier
        // would fire on the programmatic setChecked calls made during initData.
        setContentView(R.layout.im_chat_activity_group_invitation_edit);
        initView();
        initData();
        initEvent();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // ================ 填充页面控制基本参数数据 ================
        outState.putLong(PARAM_GROUP_ID, mGroupId);
        outState.putLong(PARAM_GROUP_NUM, mGroupNum);
        // Role, group and invitation go into the bundle under the same keys the intent used, so
        // the restore branch in onCreate can read them back.
        outState.putInt(PARAM_GROUP_ROLE, mRole.getIntValue());
        outState.putSerializable(PARAM_INVITATION, mInvitation);

        // Policy is stored by its string value and days as an int; together with the switch state
        // implied by days == 0, that is the whole form state restored apart from text and tiles.
        outState.putString(PARAM_POLICY, mPolicy.getValue());
        outState.putInt(PARAM_DAYS, mDays);
        
        // Called after our own fields are written so the base class adds its own state to the same
        // bundle.
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化视图
     */
    private void initView() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.im_chat_group_invitation);
        }
        // The toolbar is installed even when it is null; the null check on getSupportActionBar
        // guards the up button in that case.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // mCommonView must be bound before the next line, because mView.getPlatter() simply
        // returns mCommonView.getPlatter().
        mCommonView = (ChatGroupInvitationCommonView) findViewById(R.id.invitation_common_view);
        // The platter is made editable so that tiles can be added and removed on this screen.
        IPlatter platter = mView.getPlatter();
        platter.setEditable(true);
        // 初始化表情
        mEv_emotion = (EmotionView) findViewById(R.id.ev_emotion);
        // The emotion panel is tied to the common view's edit text; the send callback is left
        // empty, so the panel is wired only to that text field.
        mEv_emotion.init(4, new IEmotionEventV2() {
            @Override
            public void onEmotionSend(String emotionEncoded, int width, int height, long size) {

            }
        }, mCommonView.getEditText());

        // 检测键盘变化的按钮区域
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // 初始化下面的Picker区域
        mPickerBar = (DefaultPickerBar) findViewById(R.id.picker_bar);
        // 邀请过期时间
        sc_is_permanent = (SwitchCompat) findViewById(R.id.sc_is_permanent);
        tv_days = (TextView) findViewById(R.id.tv_days);
        ib_minus = (ImageButton) findViewById(R.id.ib_minus);
        ib_plus = (ImageButton) findViewById(R.id.ib_plus);
        // 邀请条件选择项
        rb_with_condition = (RadioButton) findViewById(R.id.rb_with_condition);
        rb_unlimited = (RadioButton) findViewById(R.id.rb_unlimited);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the picker bar so the image picker and video recorder, which
        // take their request codes from getImagePickerRequestCode and getVideoRecordReqeustCode,
        // can deliver them to onPickImageOrVideoResult and onVideoRecorded.
        mPickerBar.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化页面相关数据
     */
    private void initData() {

        // The null check creates the presenter only once, even if initData were called again.
        if (mEditPresenter == null) {
            mEditPresenter = new GroupInvitationEditPresenterImpl(mView, this.mGroupId);
            mEditPresenter.init();
        }
        
        // The common view is filled from the original invitation (or left empty for a new one)
        // before the tile backup, so isFilesModify later reports changes relative to what was
        // loaded.
        mCommonView.setData(mInvitation, this, mGroupId, mGroupNum, true);
        // 临时备份当前tiles，用于比较是否修改
        mView.getPlatter().backUpTiles();
        
        
        // 照片选择器
        DefaultImagePicker imagePicker = new DefaultImagePicker(this, this);
        // Pickers are added in order image, emotion, video record; each gets this activity as its
        // provider for request codes, limits and result callbacks.
        mPickerBar.addPicker(imagePicker);
        
        // Emotion选择器
        DefaultEmotionPicker emotionPicker = new DefaultEmotionPicker(this, this);
        mPickerBar.addPicker(emotionPicker);
        
        // 视频录制选择器
        DefaultVideoRecordPicker videoRecordPicker = new DefaultVideoRecordPicker(this, this);
        mPickerBar.addPicker(videoRecordPicker);
        
        // When editing, the days and policy shown are the invitation's, unless they were restored
        // from saved state.
        if (this.mInvitation == null || mStateRestored) {
            // Days and policy come from the activity's defaults or saved state when creating new
            // or after recreation, and from the invitation only on a fresh edit; for example, a
            // restored mDays of 3 wins over an invitation's 7.
            initDays(mDays);
            initSendSetting(mPolicy);
        } else {
            initDays(mInvitation.getDays());
            initSendSetting(mInvitation.getPolicy());
        }
        
        // The switch is set here, before initEvent attaches its listener, so this setChecked does
        // not run the listener that rewrites mDays.
        initIsPermanent();
    }
    
    /**
     * 根据天数初始化永久状态开关
     */
    private void initIsPermanent() {
        // Days value 0 is the encoding for a permanent invitation, matching mView.getDays, which
        // returns 0 whenever the switch is on.
        if (mDays == 0) {
            sc_is_permanent.setChecked(true);
        } else {
            sc_is_permanent.setChecked(false);
        }
    }
    
    /**
     * 根据天数初始化天数显示和加减按钮
     * 
     * @param days 天数，0表示永久
     */
    private void initDays(int days) {
        // mDays keeps the raw value, while only the display and buttons use a copy clamped to
        // MIN_DAYS..MAX_DAYS.
        mDays = days;
        
        // Clamping example: days 0 shows 1, days 10 shows 7, days 4 shows 4.
        int temp = mDays;
        if (temp < MIN_DAYS) {
            temp = MIN_DAYS;
        }
        if (temp > MAX_DAYS) {
            temp = MAX_DAYS;
        }
        
        // A permanent invitation still shows 1 in the text field, because 0 is clamped up.
        tv_days.setText(String.valueOf(temp));
        // In permanent mode both buttons are disabled. Otherwise minus is enabled only above 1 and
        // plus only below 7, so at 7 only minus works and at 1 only plus.
        if (mDays == 0) {
            ib_minus.setEnabled(false);
            ib_plus.setEnabled(false);
        } else {
            ib_minus.setEnabled(temp > MIN_DAYS);
            ib_plus.setEnabled(temp < MAX_DAYS);
        }
    }
    
    /**
     * 根据发放条件初始化界面显示
     */
    private void initSendSetting(GroupInvitationPolicy policy) {
        mPolicy = policy;
        // Exactly one radio button ends up checked for the two known policies; any other policy
        // value leaves both unchecked.
        rb_with_condition.setChecked(policy == GroupInvitationPolicy.BY_REQUEST);
        rb_unlimited.setChecked(policy == GroupInvitationPolicy.ALLOW_ALL_INVITEE);
    }
    

    /**
     * 初始化响应事件
     */
    private void initEvent() {
        // 内容区域的触摸处理：点击弹出键盘，拖动隐藏键盘和表情面板
        View sl_content = findViewById(R.id.sl_content);
        if (sl_content != null) {
            // The same listener on the content area and on the edit text treats a short tap as a
            // request for the keyboard and a drag as a request to hide keyboard and emotion panel.
            sl_content.setOnTouchListener(mOnEditTouchListener);
        }
        
        // The listener returns false, so the edit text still receives the touch and places its
        // cursor normally.
        mCommonView.getEditText().setOnTouchListener(mOnEditTouchListener);

        // 邀请有效时间-天数-减号按钮
        ib_minus.setOnClickListener(mClickListener);

        // 邀请有效时间-天数-加号按钮
        ib_plus.setOnClickListener(mClickListener);


        // 邀请有效时间-永久-开关按钮
        sc_is_permanent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on stores days 0 (permanent) and freezes both buttons, while
                // the shown number stays as it was.
                if (isChecked) {
                    mDays = 0;
                    ib_minus.setEnabled(false);
                    ib_plus.setEnabled(false);
                } else {
                    // 关闭永久时，从0天恢复为1天
                    if (mDays == 0) {
                        // Leaving permanent mode restores 1 day; for example, 0 becomes 1, and
                        // initDays then enables plus and disables minus.
                        mDays = 1;
                    }
                    // A non-zero mDays from before the switch was turned on is kept unchanged here
                    // and only redisplayed.
                    initDays(mDays);
                }
            }
        });
        
        rb_with_condition.setOnClickListener(mClickListener);

        rb_unlimited.setOnClickListener(mClickListener);
        
        // Registered last, after the views it toggles have been bound in initView.
        initKeyboardListener();
    }
    
    /**
     * 监听键盘变化情况，隐藏和显示底部区域
     */
    private void initKeyboardListener() {
        View rrl_rootview = findViewById(R.id.rrl_rootview);
        final View myLayout;
        if (rrl_rootview != null) {
            myLayout = rrl_rootview;
            // Runs on every layout pass of the root view, so the bottom area follows the keyboard
            // opening and closing without any explicit keyboard callback.
            myLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 判断窗口可见区域大小
                    Rect r = new Rect();
                    // 获取当前页面窗口的显示范围
                    myLayout.getWindowVisibleDisplayFrame(r);
                    // The root view's height is compared with the visible window frame; the gap is
                    // the area covered by the keyboard plus system bars.
                    int screenHeight = myLayout.getRootView()
                            .getHeight();
                    // 计算键盘高度
                    int heightDifference = screenHeight - (r.bottom - r.top);
                    // 减去虚拟按键和状态栏的高度
                    int navigationBarHeight = CommonUtils.getNavigationBarHeight(GroupInvitationEditActivity.this);
                    int statusBarHeight = CommonUtils.getStatusBarHeight(GroupInvitationEditActivity.this);
                    // Example: root height 1920 and visible frame 1000 give a gap of 920;
                    // subtracting a 126 navigation bar and a 72 status bar leaves 722, so the
                    // keyboard is taken as open. With no keyboard, the gap roughly equals the bars
                    // and the result stays at or below 0.
                    int realDefaulent = heightDifference - navigationBarHeight - statusBarHeight;
                    // The emotion flag keeps the bottom area visible while the keyboard is hidden
                    // to make room for the panel, which would otherwise collapse it between the
                    // two steps.
                    if (realDefaulent > 0 || mIsOpenEmotionView) {
                        // 键盘或表情面板打开状态
                        llBottom.setVisibility(View.VISIBLE);
                    } else {
                        // 键盘关闭状态
                        llBottom.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
    
    

    private void onEditTextTouch() {
        // 点击文字，弹出键盘，并且把表情隐藏
        // 如果表情面板处于开启状态的话，先关闭表情面板，在开启键盘
        hideEmotion();
        // The emotion panel is hidden first, which also clears mIsOpenEmotionView; the keyboard
        // then appears after the 100 ms delay in showSoftInput.
        showSoftInput();
        if (mCommonView.getEditText() != null) {
            mCommonView.getEditText().requestFocus();
        }
    }
    
    private void showSoftInput() {
        // The 100 ms delay lets a closing emotion panel or layout change settle before the
        // keyboard is forced open. Binding to the activity lifecycle drops the timer once the
        // activity ends, so the input manager is not called for a destroyed screen.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .compose(getActivityLifecycleProvider().<Long>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        ((InputMethodManager) GroupInvitationEditActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .showSoftInput(mCommonView.getEditText(), InputMethodManager.SHOW_FORCED);
                    }
                });
        
        
    }
    
     /**
     * 隐藏软键盘
     */
    private void hideSoftInputFromWindow() {
        if (mCommonView != null) {
            InputMethodManager mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token of the edit text identifies this window to the input manager; the
            // null check guards against a call before initView has bound the common view.
            mImm.hideSoftInputFromWindow(mCommonView.getEditText().getWindowToken(), 0);
        }
    }
    
    @Override
    public int getImagePickerRequestCode() {
        return REQUEST_CODE_PICK_PHOTO;
    }
    
    
    @Override
    public PickerConfig getImagePickerConfig() {
        // The presenter builds the picker configuration from the total limit of 9 files and the
        // limit of 1 video defined here.
        return mEditPresenter.getImagePickerConfig(MAX_FILE_COUNT, MAX_VIDEO_COUNT);
    }

    @Override
    public void onPickImageOrVideoResult(PhotoIncludeVideoResult pickerResult) {
        // A null result, such as a cancelled pick, leaves the platter unchanged.
        if (pickerResult != null) {
            // 清理所有当前PICK类型的文件
            mEditPresenter.clearAllPickFileInPlatter();
            // 临时保存已有的图片和视频
            List<BaseTile> listOldImage = mView.getPlatter().getExistedTiles(InvitationViewType.Image.getTileClass());
            // After the presenter's clear, the image and video tiles still present are kept aside
            // so the platter can be rebuilt in a fixed order: kept images, new images, kept
            // videos, new videos.
            List<BaseTile> listOldVideo = mView.getPlatter().getExistedTiles(InvitationViewType.Video.getTileClass());
            // 置空当前所有选中Tiles
            mView.getPlatter().clearAllTiles();
            
            /*** 先填充图片文件 ***/
            // 填充原来选中的所有Image类型文件
            if (listOldImage != null && !listOldImage.isEmpty()) {
                // Kept images are added back first, so they stay ahead of the newly picked ones.
                for (BaseTile baseTile : listOldImage) {
                    mView.getPlatter().addTile(baseTile);
                }
            }
            

            // Only image entries of the picker result are taken here, and videos are handled
            // separately below, so images always come before videos in the platter.
            List<IPickerData> listImageTmp = PickerDataUtils.selectPickerDataList(pickerResult.getPickerDataList(), MediaType.IMAGE);
            if (listImageTmp != null && !listImageTmp.isEmpty()) {
                for (IPickerData item : listImageTmp) {
                    String filePathTmp = item.getPath();
                    // Picked paths whose files no longer exist on disk are skipped silently.
                    if (FileUtils.isFileExist(filePathTmp)) {
                        InvitationImageTile tile = mEditPresenter.createImageTileFromPhotoPicker(this,
                                filePathTmp, this);
                        mView.getPlatter().addTile(tile);
                    }
                }
            }
            
            /*** 再填充视频文件 ***/
            // 填充原来选中的所有Video类型文件
            if (listOldVideo != null && !listOldVideo.isEmpty()) {
                // Kept videos go back after all images and before newly picked videos.
                for (BaseTile baseTile : listOldVideo) {
                    mView.getPlatter().addTile(baseTile);
                }
            }
            // A video tile is added only when the file exists and the presenter returns a tile; a
            // null tile is skipped.
            List<IPickerData> listVideoTmp = PickerDataUtils.selectPickerDataList(pickerResult.getPickerDataList(), MediaType.VIDEO);
            // 使用Presenter为每个存在的本地视频创建Tile对象
            // 直接添加到Platter中
            if (listVideoTmp != null && !listVideoTmp.isEmpty()) {
                for (IPickerData video : listVideoTmp) {
                    String videoPathP = video.getPath();
                    if (FileUtils.isFileExist(videoPathP)) {
                        InvitationVideoTile videoTile = mEditPresenter.createVideoTileFromPhotoPicker(this,
                                videoPathP, this);
                        if (videoTile != null) {
                            mView.getPlatter().addTile(videoTile);
                        }
                    }
                }
            }
            
            
        }
    }



    @Override
    public int getVideoRecordReqeustCode() {
        return REQUEST_CODE_VIDEO_RECORD;
    }

    @Override
    public int getVideoRecordPermissionRequestCode() {
        // No separate permission request code is supplied to the video recorder, so it receives 0.
        return 0;
    }

    @Override
    public boolean preRecordCheck() {
        boolean result = false;
        // Recording is allowed only if there is still room for another file (the same check as for
        // picking) and no video tile is present yet. With MAX_VIDEO_COUNT of 1, a second video is
        // refused with a toast.
        if (prePickImageCheck()) {
            List<BaseTile> listVideo = mView.getPlatter().getExistedTiles(InvitationViewType.Video.getTileClass());
            if(listVideo != null && listVideo.size() > 0) {
                ToastUtils.display(this, getString(R.string.im_max_select_video_limit, MAX_VIDEO_COUNT));
            } else {
                result = true;
            }
        }
        return result;
    }



    @Override
    public void doStuffBeforeRecordVideo() {
        // Closing the keyboard before the recorder opens.
        hideSoftInputFromWindow();
    }
    
    @Override
    public boolean prePickImageCheck() {
        boolean result = false;
        IPlatter platter = mView.getPlatter();
        // The total of all tiles, images and videos together, is limited: with 9 tiles a further
        // pick is refused with a toast, with 8 it is allowed. An empty or null tile list always
        // allows picking.
        if (platter.getAllTiles() != null && !platter.getAllTiles().isEmpty()) {
            if (platter.getAllTiles().size() >= MAX_FILE_COUNT) {
                ToastUtils.display(this, getString(R.string.im_max_select_conact_limit, MAX_FILE_COUNT));
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }



    @Override
    public void doStuffBeforePickImage() {
        hideSoftInputFromWindow();
    }



    @Override
    public RecorderOption getVideoRecordConfig() {
        return mEditPresenter.getVideoRecordConfig();
    }

    @Override
    public void onVideoRecorded(VideoInfo videoInfo) {
        if (videoInfo != null) {
            // A recorded video becomes a tile through the presenter; a null video or a null tile
            // adds nothing.
            InvitationVideoTile videoTile = mEditPresenter.createVideoTileFromVideoRecorder(this, videoInfo, this);
            if (videoTile != null) {
                mView.getPlatter().addTile(videoTile);
            }
        }
    }

    
    @Override
    public void onClickOnEmotionPicker(View view) {
        
        // The visibility of the panel decides the toggle: if hidden, the keyboard is swapped for
        // the panel; if shown, the panel is swapped for the keyboard.
        if (mEv_emotion.getVisibility() != View.VISIBLE) {
            // The flag is set before the keyboard is hidden, so the layout listener keeps the
            // bottom area visible while the panel is not shown yet.
            mIsOpenEmotionView = true;
            

            // The panel appears only 100 ms after the keyboard hide request, bound to the
            // lifecycle so it never fires after the activity ends.
            hideSoftInputFromWindow();
            
            // 隐藏键盘后延时显示表情面板
            Observable.timer(100, TimeUnit.MILLISECONDS)
                    .compose(getActivityLifecycleProvider().<Long>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            showEmotion();
                        }
                    });
            
        } else {
            // The keyboard is requested first but shown only after its 100 ms delay, by which time
            // the panel has already been hidden.
            showSoftInput();
            hideEmotion();
        }
    }
    
    /**
     * 表情面板是否处于打开状态
     */
    private boolean mIsOpenEmotionView = false;
    /**
     * Sets the flag and shows the panel; it returns true only if the panel actually went from
     * hidden to visible.
     */
    private boolean showEmotion() {
        mIsOpenEmotionView = true;
        if (mEv_emotion != null) {
            // 只有隐藏时才显示
            if (mEv_emotion.getVisibility() != View.VISIBLE) {
                mEv_emotion.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Clears the flag and hides the panel. It returns true only when the panel was showing, which
     * onBackPressed uses to close the panel without leaving the screen.
     */
    private boolean hideEmotion() {
        mIsOpenEmotionView = false;
        if (mEv_emotion != null) {
            if (mEv_emotion.getVisibility() != View.GONE) {
                mEv_emotion.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }
    
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_group_invitation_edit, menu);
        // The confirm icon is taken through the skin utility so it follows the current skin.
        final MenuItem chat_menu_confirm = menu.findItem(R.id.chat_menu_confirm);
        chat_menu_confirm.setIcon(CommonSkinUtils.getDrawable(this,
                R.drawable.general_top_icon_confirm));
        return true;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mAllowResult = true;
        // The platter is told about the pause, and the keyboard is closed so it does not stay open
        // over another screen.
        mView.getPlatter().onPause();
        
        hideSoftInputFromWindow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.chat_menu_confirm) {

            // Without network, nothing is sent and only a toast is shown.
            if (!NetWorkUtils.isNetworkAvaiable(this)) {
                ToastUtils.display(this, R.string.im_chat_network_invalid);
            } else {
                hideSoftInputFromWindow();
                
                // Confirmation is asked only when an existing invitation has changes; the
                // presenter sends only after the positive button. A new invitation, or an
                // unchanged existing one, is sent directly. The presenter then reads the current
                // values through mView.
                if (mInvitation != null && isModifyed()) {
                    new MaterialDialog.Builder(this)
                            .title(R.string.im_chat_prompt)
                            .content(R.string.im_chat_group_invitation_modify_tip)
                            .positiveText(R.string.im_chat_confirm)
                            .negativeText(R.string.im_chat_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.cancel();
                                    mEditPresenter.modifyInvitation();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                                    dialog.cancel();
                                }
                            })
                            .show();
                } else {
                    // Direct path: a new invitation, or an existing one with no detected changes.
                    mEditPresenter.modifyInvitation();
                }
                
            }
            
        } else {
            result = super.onOptionsItemSelected(item);
        }
        
        return result;
    }

    @Override
    public Observable<CSSession> getInvitationSessionObservable() {
        return mGroup.getInvitationSessionObservable().map(new Func1<CsSession, CSSession>() {
            @Override
            public CSSession call(CsSession csSession) {
                // Copies the SDK session fields (expiry, path, session) into the edit widget's own
                // session type so its uploader can use them; the fetch itself runs on the IO
                // scheduler.
                CSSession sessionRet = new CSSession();
                sessionRet.setExpireAt(csSession.getExpireAt());
                sessionRet.setPath(csSession.getPath());
                sessionRet.setSession(csSession.getSession());
                return sessionRet;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 返回按钮点击事件
     */
    @Override
    public void onBackPressed() {

        // 表情面板打开时，先关闭表情面板
        if (hideEmotion()) {
            // A back press that only closes the emotion panel stops here and keeps the screen
            // open.
            return;
        }
        
        // Any unsaved change (text, tiles, days or policy) asks for confirmation before finishing;
        // confirming finishes without a result, so the caller receives no invitation.
        if (isModifyed()) {
            new MaterialDialog.Builder(this)
                    .title(R.string.im_chat_prompt)
                    .content(R.string.im_chat_group_invitation_exit_tip)
                    .positiveText(R.string.im_chat_confirm)
                    .negativeText(R.string.im_chat_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.cancel();
                            finish();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                            dialog.cancel();
                        }
                    })
                    .show();
        } else {
            // Nothing changed, so the default back behaviour closes the screen.
            super.onBackPressed();
        }
        
    }

    /******************************************************************************************/
    /********************************* 修改状态判断区域 ************************************************/
    /******************************************************************************************/
    
    private boolean isModifyed() {
        // Short-circuits at the first part that reports a change.
        return (isTextModify() || isFilesModify() || isDaysModify() || isSendSettingModify());
    }
    
    private boolean isTextModify() {
        boolean result = true;
        if (mInvitation == null) {
            // For a new invitation, any non-empty text counts as a change.
            if (TextUtils.isEmpty(mView.getText())) {
                result = false;
            } else {
                result = true;
            }
        } else {
            // For an existing invitation, the current text is compared with the original exactly,
            // so even added whitespace counts as a change.
            if (mView.getText().equals(mInvitation.getText())) {
                result = false;
            } else {
                result = true;
            }
        }
        
        return result;
    }
    
    private boolean isFilesModify() {
        // The platter compares its tiles with the backup taken in initData right after loading, so
        // only tiles added or removed on this screen count.
        return mView.getPlatter() != null && mView.getPlatter().isChanged();
    }
    
    private boolean isDaysModify() {
        // A new invitation counts as changed whenever days differ from 1; turning on permanent
        // (days 0) counts as a change, while moving to 3 and back to 1 does not.
        boolean result = true;
        if (mInvitation == null) {
            // 新建消息
            if (mDays == 1) {
                result = false;
            } else {
                result = true;
            }
            
        } else {
            // 修改消息
            if (mDays == mInvitation.getDays()) {
                result = false;
            } else {
                result = true;
            }
        }
        
        return result;
    }
    
    
    private boolean isSendSettingModify() {
        // A new invitation counts as changed only when the policy is not BY_REQUEST; an existing
        // one when the policy differs from its stored policy.
        boolean result = true;
        if (mInvitation == null) {
            // 新建消息
            if (mPolicy == GroupInvitationPolicy.BY_REQUEST) {
                result = false;
            } else {
                result = true;
            }
            
        } else {
            // 修改消息
            if (mPolicy == mInvitation.getPolicy() ) {
                result = false;
            } else {
                result = true;
            }
        }
        
        return result;
    }
    
    /******************************************************************************************/
    /********************************* UI交互区域 ************************************************/
    /******************************************************************************************/
    
    /**
     * 编辑框点击触摸事件
     */
    private View.OnTouchListener mOnEditTouchListener = new View.OnTouchListener() {
        // 判断手指触摸的时间
        private long mOnClickTimeOffset = 0;
        // 判断手指触摸的起始位置
        private float mCurX;
        // Down time and position are kept between events of one gesture to tell a tap from a drag
        // on release.
        private float mCurY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Cancel is judged with the same rule as a normal release.
                    long interval = System.currentTimeMillis() - mOnClickTimeOffset;
                    int x = (int) Math.abs(event.getX() - mCurX);
                    int y = (int) Math.abs(event.getY() - mCurY);

                    // A tap means release within 500 ms and less than 5 pixels of movement on each
                    // axis; for example, 200 ms and a 3 px shift is a tap, while 200 ms and an 8
                    // px shift counts as a drag.
                    if (interval <= 500 && x < 5 && y < 5) {
                        // 判断为点击事件
                        onEditTextTouch();
                    } else {
                        // 判断为拖动事件
                        hideEmotion();
                        hideSoftInputFromWindow();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Records when and where the gesture started; the release branch measures
                    // against these values.
                    mOnClickTimeOffset = System.currentTimeMillis();
                    mCurX = event.getX();
                    mCurY = event.getY();
                    break;
                default:
                    break;

            }
            // Returning false leaves the event unconsumed, so the scroll area can still scroll and
            // the edit text still focuses.
            return false;
        }
    };
    
    
    /**
     * 点击事件监听
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }

            if (v.equals(ib_minus)) {
                // Minus never goes below 1; permanent mode cannot reach here because both buttons
                // are disabled in that state.
                int daysMinus = mDays - 1;
                if (daysMinus < 1) {
                    daysMinus = 1;
                }
                initDays(daysMinus);
            } else if (v.equals(ib_plus)) {
                int daysPlus = mDays + 1;
                // Plus is clamped to MAX_DAYS, for example 7 + 1 stays 7.
                if (daysPlus > MAX_DAYS) {
                    daysPlus = MAX_DAYS;
                }
                initDays(daysPlus);
            } else if (v.equals(rb_with_condition)) {
                // The radio buttons are handled here by click and not by a checked listener, so
                // only user clicks change mPolicy, via initSendSetting.
                initSendSetting(GroupInvitationPolicy.BY_REQUEST);
            } else if (v.equals(rb_unlimited)) {
                initSendSetting(GroupInvitationPolicy.ALLOW_ALL_INVITEE);
            }
        }
    };
    
    private boolean mAllowResult = false;
    private IGroupInvitationEditPresenter.View mView = new IGroupInvitationEditPresenter.View() {
        
        // Progress dialog kept by the view, so hideDialog can close the one showDialog opened.
        private MaterialDialog mMaterialDialog;
        
        @Override
        public void showDialog() {
            // Any earlier dialog is closed first, so repeated calls never stack two progress
            // dialogs.
            hideDialog();
            
            // 初始化ProgressDialog对象
            mMaterialDialog = ImMaterialDialogUtil.createMaterialProgressDialog(
                    GroupInvitationEditActivity.this, null, getString(R.string.im_chat_group_invitation_requesting));
            
            // 显示ProgressDialog对象
            if (!mMaterialDialog.isShowing()) {
                mMaterialDialog.show();
            }
        }
        
        @Override
        public void hideDialog() {
            // Safe to call before any showDialog, because a dialog that is null or not showing is
            // left alone.
            if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
                mMaterialDialog.cancel();
            }
        }

        @Override
        public void editInvitationFail(Throwable pThrowable) {
            ToastUtils.display(GroupInvitationEditActivity.this, ExceptionUtils.getDisplayMessage(
                    GroupInvitationEditActivity.this, pThrowable));
        }

        @Override
        public void editInvitationSuccess(Invitation pInvitation) {
            
            ToastUtils.display(GroupInvitationEditActivity.this, R.string.im_chat_group_invitation_edit_success);
            Intent intent = new Intent();
            // The updated invitation is returned under the same public key used for the launch
            // extra, so the caller reads it with PARAM_INVITATION.
            intent.putExtra(PARAM_INVITATION, pInvitation);
            GroupInvitationEditActivity.this.setResult(RESULT_OK, intent);
            GroupInvitationEditActivity.this.finish();
        }

        @Override
        public String getText() {
            // Text comes from the common view's composed message; before the view is bound an
            // empty string is returned.
            return mCommonView == null ? "" : mCommonView.getInvitationMsg().toString();
        }

        @Override
        public String getPolicy() {
            return mPolicy.getValue();
        }

        @Override
        public int getDays() {
            // The switch, not mDays, decides permanence: when it is on, 0 is sent whatever mDays
            // holds.
            return sc_is_permanent.isChecked() == true ? 0 : mDays;
        }

        @Override
        public IPlatter getPlatter() {
            return mCommonView.getPlatter();
        }

        @Override
        public void onRemoveGroup(long gid) {
            // Only the removal of this screen's group closes it, with a toast.
            if (gid == mGroupId) {
                ToastUtils.display(getApplicationContext(), R.string.im_chat_group_has_been_deleted);
                finish();
            }
        }
        
        @Override
        public void onGroupMemberRoleChange(long gid, List<String> uris, GroupMemberRole role) {
            // Only changes in this group matter; the activity closes when the current user is
            // among the changed members and has dropped to a normal member.
            if (GroupInvitationEditActivity.this.mGroupId == gid) {
                String currUri = IMGlobalVariable.getCurrentUri();
                // Each changed member is compared with the current user's URI; a role other than
                // normal is only stored in mRole.
                for (String uri : uris) {
                    if (uri.equals(currUri)) {
                        mRole = role;
                        
                        if (mRole == GroupMemberRole.GroupMemberRoleNormal) {
                            ToastUtils.display(getApplicationContext(), R.string.im_chat_group_member_role_degrade);
                            finish();
                        }
                    }
                }
            }
        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> data) {
            // Any change of this group's info refreshes the fixed notice in the common view;
            // events for other groups or with missing data are ignored.
            if (group != null && data != null && group.getGid() == mGroupId && mCommonView != null) {
                mCommonView.updateFixNotice(mGroupId, mGroupNum);
            }
        }
        
    };

}
