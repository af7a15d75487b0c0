/*
 * Abstract base for a chat screen fragment that holds the message list, the bottom input panel,
 * the toolbar and an optional drop-down top menu, and acts as the view side of an
 * IChatFragmentPresenter that subclasses create in initPresenter. onActivityCreated fixes the
 * setup order: widgets are bound first, then the presenter is created and given the arguments and
 * conversation id, then click and observer listeners are attached and the conversation is checked.
 * The host activity must implement ChatUIInterface and BurnCallback, which onAttach enforces, and
 * it decides the theme, zoom support and toolbar installation. The presenter's message list and
 * multi-check list are shared state: the adapter, the unread tip, the new-message pop and the
 * multi-select buttons all read or change them. A pinch on the list steps the global font level,
 * and the lifecycle callbacks save drafts, publish the current conversation id and release audio,
 * downloads and list items.
 */
package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.photopicker.PreviewActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im_plugin_sdk.FutureManager;
import com.nd.android.sdp.im_plugin_sdk.PluginClass;
import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import com.nd.android.sdp.photoviewpager.longclick.pojo.QRDetectClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SaveClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SystemShareClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.ViewInBrowseClickItem;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.fragment.BaseIMFragment;
import com.nd.module_im.common.helper.AudioPlayInfo;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.Font2StringUtil;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.MotionEventManager;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.widget.ResizeRelativeLayout;
import com.nd.module_im.im.widget.SnappingLinearLayoutManager;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.lift.Lift;
import com.nd.module_im.im.widget.lift.PetalInfo;
import com.nd.module_im.im.widget.lift.PetalInfoFactory;
import com.nd.module_im.im.widget.popView.ChatPopNewMessage;
import com.nd.module_im.notification.IMNotificationManager;
import com.nd.module_im.viewInterface.burn.BurnCallback;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.tumblr.remember.Remember;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.noDisturb.INoDisturbObserver;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

/**
 * Subclasses must supply initPresenter and may override genTopMenus, getGotoDetailIconRes,
 * afterCheckNoTip, isNeedPicListButton and enableMultMsgActivityMenu to change the menu, the
 * detail icon, the no-tip case and the picture features.
 */
public abstract class ChatFragment extends BaseIMFragment implements IChatFragmentPresenter.IView, PluginClass {
    /**
     * Keys for the fragment arguments. CHAT_CONVID is also written to the saved instance state so
     * that initArguments can recover the conversation id after the fragment is recreated.
     */
    public static final String CHAT_CONVID = "conversationId";
    public static final String CHAT_GID = "groupId";
    public static final String CHAT_CONTACT_ID = "contactId";
    public static final String CHAT_NAME = "name";
    public static final String CHAT_TYPE = "chatType";
    public static final String REPOST_TYPE = "repost_type";
    public static final String REPOST_CONTENT_TYPE = "repost_content_type";
    /**
     * The repost content-type values come from the SDK's ContentType string values, so they always
     * equal the strings the message layer uses for audio, picture and file.
     */
    public static final String REPOST_CONTENT_TYPE_AUDIO = ContentType.AUDIO.getStringValue();
    public static final String REPOST_CONTENT_TYPE_IMAGE = ContentType.PICTURE.getStringValue();
    public static final String REPOST_CONTENT_TYPE_FILE = ContentType.FILE.getStringValue();
    public static final String REPOST_DATA = "repost_data";
    public static final String REPOST_DATAS = "repost_datas";
    public static final String REPOST_FILE = "repost_file";
    public static final String PARAM_NEED_RESTART = "needRestart";


    /**
     * Argument key for the font style that was in effect before this screen opened. When it is
     * absent, onActivityCreated falls back to the live FontPref style.
     */
    public static final String PARAM_OLD_FONT_STYLE = "old_font_size";
    public static final int REPOST_TYPE_FORWARD = 0;
    public static final int REPOST_TYPE_SEND = 1;
    public static final int REPOST_TYPE_SEND_OBJECT = 2;
    /**
     * Font style recorded at creation. onFinish compares it with the current style to decide
     * whether a font size change must be broadcast.
     */
    private int mOldFontStyleRes;
    protected IChatFragmentPresenter mChatPresenter;
    /**
     * Request codes that onActivityResult dispatches on. A camera result is chained into a
     * preview, and the preview reports back under REQUEST_CODE_LOCAL.
     */
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_LOCAL = 19;
    public static final int REQUEST_CODE_SMALL_VEDIO = 20;
    public static final int REQUEST_CODE_MESSAGE_FORWARD = 25;
    public static final int REQUEST_CODE_NETDISK = 26;
    public static final int REQUEST_CODE_COLLECTION = 27;


    protected Toolbar mToolbar;
    protected RecyclerView mRvMessages;
    protected ChatBottomView mBottomView;
    protected SDPMessageAdapter mAdapter;
    protected TextView mTvTip;
    protected TextView mTvTitle;
    protected LinearLayoutManager mLayoutManager;
    private ChatPopNewMessage mChatPopNewMessage;
    private LinearLayout mLnBottomMoreBtn;
    private ImageView mBtnMultiForward;
    private ImageView mBtnMultiDelete;
    protected RelativeLayout mBtnSendFlower;
    private Lift mLift;
    protected RelativeLayout mRlContent;//需要做特殊处理的布局
    private ResizeRelativeLayout mRoot;
    private ListView mLvQuickReply;

    /**
     * Backing map for the PluginClass get/put contract. It is created in initComponent, so get and
     * put work only after that call. initChatTopMenu stores the popup in it under "topMenuPopup".
     */
    private Map<String, Object> mPluginParamMap;
    /**
     * Unread-message tip handler. initComponent sets it to DefaultUnReadTipOperator, subclasses
     * may replace it, and getTipOperator exposes it.
     */
    @Nullable
    protected TipOperator mTipOperator;
    /**
     * Registered with NoDisturbManager in initActivityEvent and removed in onDestroy. It ignores
     * changes for other conversations and refreshes the title icon only when the changed id equals
     * the current conversation's id.
     */
    INoDisturbObserver noDisturbObserver = new INoDisturbObserver() {
        @Override
        public void onNoDisturbStatusChanged(String conversationID, boolean noDisturb) {
            if (mChatPresenter.getConversation() != null
                    && mChatPresenter.getConversation().getConversationId() != null
                    && mChatPresenter.getConversation().getConversationId().equals(conversationID)) {
                resetNoDisturb();
            }
        }
    };
    /**
     * Stays null when genTopMenus yields no items. In that case the detail menu button opens the
     * detail screen directly instead of dropping down this popup.
     */
    protected PopupWindow mTopMenu;
    protected boolean mShowRightTopSendFlowerBtn = false;
    protected TextView mTvRedEnvelope;
    /**
     * Created only when the host reports isSupportZoom. While it is null, dispatchTouchEvent does
     * no zoom tracking.
     */
    private ChatMotionEventManager mChatMotionEventManager;
    /**
     * Set when a zoom gesture starts and cleared on up. While it is true, dispatchTouchEvent
     * swallows events on the focused list, and the adapter is informed through setIsOnZoom.
     */
    private boolean mIsOnZoom = false;
    /**
     * Scale at which the last font step was applied. It is reset to 1.0 at the start of each
     * gesture, so each further change of more than 0.5 from it can step the font one level.
     */
    private float mLastScale;

    /**
     * Observers that are called on every onResume and onDestroy in the order they were added.
     * Because this is a plain list, adding the same observer twice makes it run twice.
     */
    private List<FragmentLifeCycle> mFragmentLifeCycles = new ArrayList<>();
    /**
     * Set in onPause and cleared in onResume. The presenter reads it through IsPause.
     */
    private boolean mIsPause = false;
    /**
     * Single touch listener on the list that fans touches out to the listeners registered through
     * addListTouchListener.
     */
    private OnChatListTouchListener mOnTouchListener = new OnChatListTouchListener();
    /**
     * Created together with the adapter in initAdapter and released in onDestroy. It stays null if
     * initAdapter never ran.
     */
    private PhotoViewExtraDownloader mPhotoViewExtraDownloader;

    public int getOldFontStyleRes() {
        return mOldFontStyleRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // The cast relies on onAttach having already rejected hosts without ChatUIInterface. A
        // birthday-theme host inflates with the activity's own theme; any other host inflates
        // through an inflater themed with the normal IM style.
        if (((ChatUIInterface) getActivity()).needBirthdayTheme()) {
            view = inflater.inflate(R.layout.im_chat_activity_chat, container, false);
        } else {
            LayoutInflater  themeInflater = StyleUtils.getThemeInflater(getActivity(),R.style.im_chat_IMModuleTheme_Normal);
            view = themeInflater.inflate(R.layout.im_chat_activity_chat, container, false);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initialises the Remember preference store, named after the package, each time the
        // activity is created.
        Remember.init(getActivity(), getActivity().getPackageName());
        // -1000 marks a missing argument, and only then is the live FontPref style used. Any value
        // a caller passes, even one equal to the current style, is kept as the baseline for
        // onFinish.
        int paramOldFont = getArguments().getInt(PARAM_OLD_FONT_STYLE, -1000);
        if (paramOldFont == -1000) {
            paramOldFont = FontPref.getFontStyle();
        }
        this.mOldFontStyleRes = paramOldFont;
        // The order matters. Views must exist before the presenter is created, the presenter needs
        // its arguments before initArguments asks it to load the conversation, and listeners and
        // checkConversation run only after that.
        initComponent();
        initView();
        initPresenter();
        mChatPresenter.initArguments(getArguments());
        initArguments(savedInstanceState);
        initActivityEvent();
        mChatPresenter.checkConversation();
        // The bottom panel restores its own state last, once the conversation is already set up.
        if (savedInstanceState != null) {
            mBottomView.onRestoreInstanceState(savedInstanceState);
        }
    }

    private void initChatTopMenu() {

        // The popup is built only when genTopMenus returns items. The base version returns an
        // empty list, so by default mTopMenu stays null.
        final List<IChatTopMenu> chatTopMenus = genTopMenus();
        if (chatTopMenus == null || chatTopMenus.isEmpty()) {
            return;
        }
        mTopMenu = new PopupWindow(getActivity());
        mTopMenu.setTouchable(true);
        mTopMenu.setOutsideTouchable(true);
        mTopMenu.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // A background drawable is set, here one with a null bitmap, because PopupWindow only
        // handles outside-touch dismissal reliably on older platform versions when a background
        // exists.
        mTopMenu.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), (Bitmap) null));
        // Published in the plugin map so plugin code can reach the popup through
        // get("topMenuPopup").
        put("topMenuPopup", mTopMenu);
        LinearLayout content = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.im_chat_top_menu_layout, mRoot, false);
        // The weight sum equals the item count, so items laid out with weight 1 split the row
        // evenly. For example, four items each take a quarter of the width.
        content.setWeightSum(chatTopMenus.size());
        content.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.im_chat_top_menu_bg));
        for (final IChatTopMenu item : chatTopMenus) {
            TextView textView = (TextView) StyleUtils.getThemeInflater(getActivity(),R.style.im_chat_IMModuleTheme)
                    .inflate(R.layout.im_chat_top_menu_item, content, false);
    
            textView.setCompoundDrawablesWithIntrinsicBounds(0, item.getICon(), 0, 0);
            textView.setText(item.getName(getActivity()));
            content.addView(textView);
            // Each item passes itself to the presenter and then closes the popup, so a click never
            // leaves the menu open.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatFragment.this.mChatPresenter.doOnTopMenuItemClicked(item);
                    mTopMenu.dismiss();
                }
            });
        }
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A focusable popup receives key events, so the back key closes it before reaching the
        // activity.
        mTopMenu.setFocusable(true);
        mTopMenu.setContentView(content);
        mTopMenu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mTopMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any dismissal, whether by item click, outside touch or back key, counts as user
        // interaction and is reported to FutureManager.
        mTopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onUserInteraction();
            }
        });
    }

    protected abstract void initPresenter();

    private void initArguments(Bundle savedInstanceState) {
        String convid = getArguments().getString(CHAT_CONVID);
        // The argument wins when it is present. The saved id is used only when the argument is
        // empty, and whatever results, possibly null, goes to the presenter.
        if (savedInstanceState != null && savedInstanceState.containsKey(CHAT_CONVID) && TextUtils.isEmpty(convid)) {
            convid = savedInstanceState.getString(CHAT_CONVID);
        }
        mChatPresenter.initConversation(convid);
    }

    protected void initComponent() {
        mChatPopNewMessage = (ChatPopNewMessage) findViewById(R.id.tv_new_message);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is blanked because the name is shown in the custom tvTitle view
        // found inside it.
        mToolbar.setTitle("");
        mTvTitle = (TextView) mToolbar.findViewById(R.id.tvTitle);
        ((ChatUIInterface) getActivity()).setToolbar(mToolbar);
        // The default tip operator is set here, before initPresenter runs, so the presenter can
        // already obtain it through getTipOperator.
        mTipOperator = new DefaultUnReadTipOperator();
        mPluginParamMap = new HashMap<>();
    }
    
    /**
     * Returns true, which swallows the event, only while a zoom gesture is active on the focused
     * message list. Every other path, including any exception, returns false so normal dispatch
     * continues.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //隐藏软键盘
        try {
            // The list gains focus in OnChatListTouchListener, so zoom tracking starts only after
            // the list itself has been touched.
            if (mRvMessages.isFocused()) {
                if (mChatMotionEventManager != null) {
                    mChatMotionEventManager.onTouched(ev);
                    if (mIsOnZoom) {
                        return true;
                    }
                }

            }
            Rect rect;
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            // On a down event only one panel is considered. A visible quick-reply list takes
            // priority, and the bottom menu panel is checked only when the quick-reply list is
            // hidden. Each panel is closed only if the touch falls outside its on-screen
            // rectangle.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (mLvQuickReply.getVisibility() == View.VISIBLE) {//触点不在常用短语框内,隐藏常用短语框;
                    rect = new Rect();
                    mLvQuickReply.getGlobalVisibleRect(rect);
                    if (!rect.contains(x, y)) {
                        mBottomView.dismissPopQuickReply();
                    }
                } else if (mBottomView.isMenuVisible()) {//触点不在面板内，隐藏面板;
                    rect = new Rect();
                    mBottomView.getGlobalVisibleRect(rect);
                    if (!rect.contains(x, y)) {
                        mBottomView.dismiss();
                    }
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                rect = new Rect();
                mRvMessages.getGlobalVisibleRect(rect);
                if (rect.contains(x, y)) {
                    ActivityUtil.hideSoftInput(getActivity());
                }
            }

        } catch (Exception e) {
            // Any exception from the hit tests is only printed, so the touch still reaches the
            // normal dispatch.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The conversation id is saved only when the arguments held a non-empty one. initArguments
     * reads it back only when the arguments lack it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        mBottomView.onSaveInstanceState(outState);
        String convid = getArguments().getString(CHAT_CONVID);
        if (!TextUtils.isEmpty(convid)) {
            outState.putString(CHAT_CONVID, convid);
        }
        super.onSaveInstanceState(outState);
    }

    protected void initView() {
        mRvMessages = (RecyclerView) findViewById(R.id.list);
        mTvTip = (TextView) findViewById(R.id.tvChatTip);
        mBottomView = (ChatBottomView) findViewById(R.id.chatBottomView);
        mBottomView.setIsBirthdayUser(((ChatUIInterface) getActivity()).isBirthdayUser());
        mBottomView.setChatUIInterface((ChatUIInterface) getActivity());
        // 多选转发
        mLnBottomMoreBtn = (LinearLayout) findViewById(R.id.more_bottom_btn_ln);
        mBtnMultiForward = (ImageView) findViewById(R.id.multi_forward_btn);
        // Both multi-select buttons start disabled. The multi-check callback enables them when the
        // first message is checked.
        mBtnMultiForward.setEnabled(false);
        mBtnMultiDelete = (ImageView) findViewById(R.id.multi_delete_btn);
        mBtnMultiDelete.setEnabled(false);
        mRoot = (ResizeRelativeLayout) findViewById(R.id.root_layout);

        // This listener watches scrolling so it can hide the new-message pop once the newest
        // messages come into view.
        mRvMessages.addOnScrollListener(mOnCheckNewMsgScrollListener);
        mRvMessages.setOnTouchListener(mOnTouchListener);
        // A vertical, non-reversed layout, so position 0 is the top of the list and the latest
        // messages sit at the highest positions.
        mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvMessages.setLayoutManager(mLayoutManager);
        Activity activity = getActivity();
        // The null and instanceof checks guard the cast, and zoom tracking is created only when
        // the host opts in.
        if (activity != null && activity instanceof ChatUIInterface &&
                ((ChatUIInterface) activity).isSupportZoom()) {
            mChatMotionEventManager = new ChatMotionEventManager();
        }

        mLvQuickReply = (ListView) findViewById(R.id.lv_quickreply);
        // The quick-reply list starts hidden. The bottom view receives it together with the
        // message list and the root so it can control them.
        mLvQuickReply.setVisibility(View.GONE);
        mBottomView.initDepView(mLvQuickReply, mRvMessages, mRoot);
        mBtnSendFlower = (RelativeLayout) findViewById(R.id.rl_chat_send_flower);

        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        // Activity.getParent is non-null only when the activity is embedded in another one. The
        // Lift overlay is created only for a top-level activity, and lift does nothing while it is
        // null.
        if (null != getActivity() && null == getActivity().getParent()) {
            mLift = new Lift(getActivity(), mRlContent);
        }

        mTvRedEnvelope = (TextView) findViewById(R.id.tv_red_envelope);
        // The top menu is built last because it inflates its content with mRoot as the parent,
        // which is bound above.
        initChatTopMenu();
    }

    /**
     * Set in onCreateOptionsMenu. It may still be null when multi-select is toggled earlier, hence
     * the null checks.
     */
    private MenuItem mItemMore;

    /**
     * 是否选择多条转发
     *
     * @param isOpen
     */
    private void switchMultiForward(boolean isOpen) {
        // Opening hides the input panel (INVISIBLE keeps its space) and shows the forward/delete
        // bar. Closing restores the panel, clears every message's "checked" extra, empties the
        // presenter's check list and disables both buttons.
        if (isOpen) {// 多选转发
            mBottomView.setVisibility(View.INVISIBLE);
            mLnBottomMoreBtn.setVisibility(View.VISIBLE);
            if (mItemMore != null) {
                mItemMore.setVisible(false);
            }
        } else {// 取消
            if (mItemMore != null) {
                mItemMore.setVisible(true);
            }
            mBottomView.setVisibility(View.VISIBLE);
            mLnBottomMoreBtn.setVisibility(View.GONE);

            List<ISDPMessage> messages = mChatPresenter.getSdpMessages();
            for (ISDPMessage message : messages) {
                // Removing the "checked" extra from each loaded message resets the check marks
                // before the adapter redraws.
                message.removeExtraValue("checked", false);
            }
            mAdapter.notifyDataSetChanged();
            // The list is created lazily by the check callback, so it may still be null if nothing
            // was ever checked.
            if (mChatPresenter.getMultiCheckList() != null) {
                mChatPresenter.getMultiCheckList().clear();
                setBtnUnEnable();
            }
        }

    }

    /**
     * Disables both multi-select buttons. It is called when multi-select closes and when the last
     * checked message is unchecked.
     */
    @Override
    public void setBtnUnEnable() {
        mBtnMultiForward.setEnabled(false);
        mBtnMultiDelete.setEnabled(false);

    }

    /**
     * 多选转发
     */
    private View.OnClickListener mMultiForwardListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The presenter decides how the checked messages are forwarded. A successful forward
            // comes back through REQUEST_CODE_MESSAGE_FORWARD, which closes multi-select.
            mChatPresenter.doOnMultiForwardClicked();
        }
    };

    /**
     * When the font style differs from the one recorded at creation, the change is broadcast
     * through IMComponent, except when isBurnMoreSwitch is true. The presenter then finishes, and
     * the base onDestroyView is called directly.
     */
    public void onFinish(boolean isBurnMoreSwitch) {

        int currentFontStyle = FontPref.getFontStyle();
        if (mOldFontStyleRes != currentFontStyle) {
            if (!isBurnMoreSwitch) {
                IMComponent.onFontSizeChanged(getActivity(), currentFontStyle);
            }
        }

        mChatPresenter.onFinished();
        super.onDestroyView();
    }

    private void notifyDatasetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void handleOnUp() {
        mIsOnZoom = false;
        if (mAdapter != null) {
            mAdapter.setIsOnZoom(mIsOnZoom);
        }
    }

    /**
     * Steps the font level by at most one per call, based on the scale change since the last
     * applied step. Example: with mLastScale 1.0 and level 2 of max 4, a scale of 1.6 gives +0.6,
     * more than 0.5, so the level becomes 3, the theme is reapplied, the list redraws, a toast
     * names the size and mLastScale becomes 1.6; the next step then needs a scale above 2.1.
     * Returns true when nothing changed and false after a change.
     */
    private boolean handleOnZoom(float source) {

        float increaseSize = source - mLastScale;
        int fontStyle = FontPref.getFontStyleLevel();

        int maxFontLevel = FontPref.getMaxFontStyleLevel();
        int minFontLevel = FontPref.getMinFontStyleLevel();
        if (fontStyle != -1) {
            int increaseLevel = 0;
            // A change within ±0.5, or a step past the max or min level, leaves increaseLevel at
            // 0, so the method returns early without touching the font.
            if (increaseSize > 0.5) {
                if (fontStyle < maxFontLevel) {
                    increaseLevel += 1;
                }
            } else if (increaseSize < -0.5) {
                if (fontStyle > minFontLevel) {
                    increaseLevel -= 1;
                }
            }
            int targetFontStyleLevel = fontStyle + increaseLevel;

            // Clamping keeps the target inside the configured range even if the stored level
            // already lies outside it.
            if (targetFontStyleLevel > maxFontLevel) {
                targetFontStyleLevel = maxFontLevel;
            }

            if (targetFontStyleLevel < minFontLevel) {
                targetFontStyleLevel = minFontLevel;
            }
            // Returning here leaves mLastScale unchanged, so small scale changes keep adding up
            // against the last applied step rather than being lost.
            if (targetFontStyleLevel == fontStyle) {
                return true;
            }

            FontPref.setFontStyleLevel(targetFontStyleLevel);
            // applyStyle with force true overwrites the theme's font attributes, so items rebound
            // by the following notifyDatasetChanged use the new size.
            getActivity().getTheme().applyStyle(FontPref.getFontStyle(), true);
            notifyDatasetChanged();
            ToastUtils.display(getActivity(), Font2StringUtil.fontToString(getResources(),targetFontStyleLevel));
            mLastScale = source;
            //埋点
            EventAspect.triggerEvent("IM_talk_news","缩放");
            return false;
        }
        return true;
    }

    /**
     * Called by ChatMotionEventManager when a zoom gesture begins. It marks zoom mode, resets the
     * scale baseline to 1.0, and cancels the list's pending long press and queued input so the
     * touch that started the gesture does not also act on an item.
     */
    private void handleOnDoubleTouchTown() {
        mIsOnZoom = true;
        mLastScale = 1.0f; // 每次缩放都从 1.0 开始
        if (mRvMessages != null) {
            mRvMessages.cancelLongPress();
            // cancelPendingInputEvents exists only from API 19 (KITKAT), so older devices get only
            // the long-press cancel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mRvMessages.cancelPendingInputEvents();
            }
        }
        if (mAdapter != null) {
            mAdapter.setIsOnZoom(mIsOnZoom);
        }
    }

    /**
     * Attaches the listeners that need the presenter. It must run after initPresenter and
     * initView, which onActivityCreated guarantees.
     */
    protected void initActivityEvent() {
        mChatPresenter.getChatName();
        // Paired with removeNoDisturbObserver in onDestroy, so the singleton manager does not keep
        // this fragment alive.
        NoDisturbManager.INSTANCE.addNoDisturbObserver(noDisturbObserver);
        mBtnMultiForward.setOnClickListener(mMultiForwardListener);
        mBtnMultiDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog appears only when at least one message is checked and a
                // conversation exists. Otherwise the click does nothing.
                if (mChatPresenter.getMultiCheckList() != null && !mChatPresenter.getMultiCheckList().isEmpty()
                        && null != mChatPresenter.getConversation()) {
                    MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                            .title(R.string.im_chat_prompt)
                            .content(R.string.im_chat_ensure_delete)
                            .negativeText(R.string.im_chat_cancel)
                            .negativeColorRes(R.color.gray)
                            .positiveText(R.string.im_chat_ok)
                            .positiveColorRes(R.color.im_chat_light_green)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                    // Each checked message is deleted from the conversation. The
                                    // list is then redrawn, and cancelMultiCheckView leaves
                                    // multi-select mode, which also clears the check list and the
                                    // check marks.
                                    for (ISDPMessage msg : mChatPresenter.getMultiCheckList()) {
                                        mChatPresenter.getConversation().deleteMessage(msg);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    cancelMultiCheckView();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {

                                }
                            })
                            .build();
                    dialog.show();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and each one first closes the bottom panel.
        if (resultCode == Activity.RESULT_OK) {
            mBottomView.dismiss();
            switch (requestCode) {
                case REQUEST_CODE_MESSAGE_FORWARD:// 转发
                    cancelMultiCheckView();
                    break;
                // A captured photo is not sent directly. It opens the preview, whose result
                // returns as REQUEST_CODE_LOCAL, so camera and gallery pictures share one send
                // path. A missing file ends silently.
                case REQUEST_CODE_CAMERA:// 拍照
                    File file = mBottomView.getCameraFile();
                    if (file != null && file.exists()) {
                        PreviewActivity.start(this, file.getAbsolutePath(), REQUEST_CODE_LOCAL);
                    }
                    break;
                case REQUEST_CODE_SMALL_VEDIO:
                    mChatPresenter.onSmallVideoResult(data);
                    break;
                case REQUEST_CODE_LOCAL:// 本地
                    if (data != null) {
                        // The picker places its result under "SELECTED_PHOTOS_V2". The chosen
                        // paths and the original-size flag go to the presenter.
                        PhotoPickerResult pickerResult=data.getParcelableExtra("SELECTED_PHOTOS_V2");
                        // 接收返回消息
                        mChatPresenter.sendSelectedPictures(pickerResult.getPathList(), pickerResult.isOriginal());
                    }
                    break;
                case REQUEST_CODE_NETDISK:// 文库
                    mChatPresenter.onNetDiskResult(data);
                    break;
                case REQUEST_CODE_COLLECTION:// 收藏
                    mChatPresenter.onCollectionResult(data);
                    break;
                // These literal codes are not declared as constants here. They must match the
                // codes used by whatever started the activity, and each result is passed to the
                // presenter method shown.
                case 4098:// 手写
                    mChatPresenter.onHandWriteResult(data);
                    break;
                case 4100: // 文件
                    mChatPresenter.doSendLocalFile(data);
                    break;
                case 22: //详情
                    // Finds the first loaded message whose local id equals the returned
                    // "localMsgId", sets its "play_status" extra to "completion" and stops
                    // searching.
                    String localMsgId = data.getStringExtra("localMsgId");
                    for(ISDPMessage msg : mChatPresenter.getSdpMessages()){
                        if(msg.getLocalMsgID().equals(localMsgId)){
                            msg.addExtValue("play_status", "completion",false);
                            break;
                        }
                    }
                    break;

            }
        }
    }

    /**
     * Teardown order: presenter, no-disturb observer, audio playback, downloader, Lift overlay,
     * lifecycle observers, then each attached list item, and finally the adapter is detached.
     */
    @Override
    public void onDestroy() {
        mChatPresenter.onDestroy();
        NoDisturbManager.INSTANCE.removeNoDisturbObserver(noDisturbObserver);
        MultiAudioPlayerHelper.stopPlay();
        if (mPhotoViewExtraDownloader != null)
            mPhotoViewExtraDownloader.onDestory();
        if (mLift != null) {
            mLift.destroy();
        }

        for (FragmentLifeCycle fragmentLifeCycle : mFragmentLifeCycles) {
            fragmentLifeCycle.onDestroy(this);
        }

        // getChildCount covers only the children currently attached to the RecyclerView, so only
        // those item views receive destroy here.
        int childCount = mRvMessages.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mRvMessages.getChildAt(i);
            RecyclerView.ViewHolder childViewHolder = mRvMessages.getChildViewHolder(view);
            if (childViewHolder.itemView instanceof IChatListItem) {
                ((IChatListItem) childViewHolder.itemView).destroy();

            }
        }

        // The adapter is detached after the lifecycle callbacks run and after the child items
        // are destroyed.
        mRvMessages.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        mBottomView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;
        resetNoDisturb();
        if (mAdapter != null) {
            mAdapter.refresh();
        }
        cancelNotify();
        //从后台恢复的从这里做判断处理
        if (mChatPresenter.getConversation() != null) {
            // Messages are marked read only when some are loaded, because coming back from the
            // background lands here too.
            IMGlobalVariable.setCurrChatConversationId(
                    mChatPresenter.getConversation().getConversationId());
            if (!mChatPresenter.getSdpMessages().isEmpty()) {
                mChatPresenter.getConversation().setAllMessagesRead();
            }

        } else {
            IMGlobalVariable.setCurrChatConversationId("");

        }
        // The background is removed in a posted runnable, after the current message finishes.
        // isAdded skips it if the fragment was removed in the meantime.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    mRoot.setBackgroundResource(0);
                }
            }
        });
        // Lifecycle observers run last, after the fragment's own resume work is done.
        for (FragmentLifeCycle fragmentLifeCycle : mFragmentLifeCycles) {
            fragmentLifeCycle.onResume(this);
        }
    }

    /**
     * 清除所有 IM 通知
     */
    private void cancelNotify() {
        IMNotificationManager.INSTANCE.cancelAll();
    }


    @Override
    public void onPause() {
        // Pausing stops audio and clears the global conversation id, so the rest of the app no
        // longer treats this chat as open.
        super.onPause();
        MultiAudioPlayerHelper.stopPlay();
        IMGlobalVariable.setCurrChatConversationId("");
        mIsPause = true;
        if (mChatPresenter.getConversation() != null) {
            // Nothing is saved when there is no conversation or when the conversation has no draft
            // extension.
            IConversationExt_Draft draftExtraInfo = mChatPresenter.getConversation().getExtraInfo(IConversationExt_Draft.class);
            //消息有变化，持久化到本地
            if (draftExtraInfo != null && draftExtraInfo.addDraft(mBottomView.getDraft())) {
                mChatPresenter.getConversation().saveOrUpdateExtraInfo(draftExtraInfo);
            }
        }

    }

    /**
     * Returns what mBottomView.dismiss reports, so the host can tell whether the back press closed
     * a panel.
     */
    public boolean onBackPressed() {
        return mBottomView.dismiss();
    }

    /**
     * Throws IllegalArgumentException unless the host implements both ChatUIInterface and
     * BurnCallback. Every later cast of getActivity relies on this check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof ChatUIInterface)) {
            throw new IllegalArgumentException();
        }
        if (!(activity instanceof BurnCallback)) {
            throw new IllegalArgumentException();
        }
        ActivityUtil.hideSoftInput(getActivity());
    }


    /**
     * Only forwards to the base class. The interface checks live in the Activity overload.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The detail button drops down the top menu below the toolbar when one exists, and otherwise
     * records an event and opens the detail screen. Returns false for any other item so it reaches
     * other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.chat_menu_detail) {
            if (mTopMenu == null) {
                //埋点
                EventAspect.triggerEvent("IM_talk_news","聊天设置");
                mChatPresenter.gotoDetail();
            } else {
                mTopMenu.showAsDropDown(mToolbar, 0, 1);
            }

        } else {
            return false;
        }
        return true;

    }

    /**
     * Keeps the detail item for the multi-select toggle and skins its icon from
     * getGotoDetailIconRes, which subclasses may override.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.im_chat_chat, menu);
        mItemMore = menu.findItem(R.id.chat_menu_detail);
        ThemeUtils.setMenuIconFromSkin(mItemMore, getGotoDetailIconRes());

    }

    /**
     * Reports user activity to FutureManager with this fragment as the plugin owner.
     */
    public void onUserInteraction() {
        FutureManager.INSTANCE.onUserInteraction(this);
    }

    /**
     * get and put delegate to mPluginParamMap. A later put with the same key replaces the earlier
     * value.
     */
    @Override
    public Object get(String key) {
        return mPluginParamMap.get(key);
    }

    @Override
    public void put(String key, Object value) {
        mPluginParamMap.put(key, value);
    }

    /**
     * Hook called by the default tip operator when it decides not to show the unread tip. The base
     * version does nothing.
     */
    protected void afterCheckNoTip() {

    }

    /**
     * Checks whether an unread-message tip should be shown.
     */
    public interface TipOperator {
        void checkTip();

    }

    /**
     * Checks at most once per instance. While the tip is visible it also serves as a scroll
     * listener that hides the tip when the new-message divider scrolls into view.
     */
    protected class DefaultUnReadTipOperator extends RecyclerView.OnScrollListener implements TipOperator {
        private boolean noMoreCheck;

        /**
         * Returns early without setting noMoreCheck while the fragment is detached or has no
         * activity or no conversation, so a later call can still run the check.
         */
        @Override
        public void checkTip() {
            if (isDetached() || getActivity() == null) {
                return;
            }
            if (mChatPresenter.getConversation() == null) {
                return;
            }
            if (noMoreCheck) {
                return;
            }
            // Example: with 30 unread and visible positions 10 to 19, the visible span is 9, and
            // 30 > 9 shows the tip. With 50 loaded messages the divider goes on index 50 − 30 =
            // 20.
            int unreadMessageAmount = mChatPresenter.getUnreadMessageAmount();
            int visibleItemAmount = mLayoutManager.findLastVisibleItemPosition() - mLayoutManager.findFirstVisibleItemPosition();
            if (!mChatPresenter.getSdpMessages().isEmpty() && unreadMessageAmount > visibleItemAmount) {
                mTvTip.setVisibility(View.VISIBLE);
                mTvTip.setText(getString(R.string.im_chat_messages_unread, unreadMessageAmount));
                mTvTip.setOnClickListener(mOnTipClickListener);
                // Removing before adding keeps this listener from being registered twice.
                mRvMessages.removeOnScrollListener(this);
                mRvMessages.addOnScrollListener(this);
                // If the unread count exceeds the loaded count, the index is clamped to 0 so the
                // divider lands on the first loaded message.
                int index = mChatPresenter.getSdpMessages().size() - mChatPresenter.getUnreadMessageAmount();
                index = index < 0 ? 0 : index;
                mChatPresenter.getSdpMessages().get(index).addExtValue("newMessageDivider", "true", false);
                mAdapter.notifyDataSetChanged();
            } else {
                afterCheckNoTip();
            }
            // Set on both branches, so every later call returns at the noMoreCheck test.
            noMoreCheck = true;
        }

        /**
         * Hides the tip and the keyboard, then scrolls to the position after the first message
         * carrying the divider extra. If no message carries it, only the tip is hidden.
         */
        private View.OnClickListener mOnTipClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvTip.setVisibility(View.GONE);
                ActivityUtil.hideSoftInput(getActivity());
                if (!mChatPresenter.getSdpMessages().isEmpty()) {//找到分割线
                    int size = mChatPresenter.getSdpMessages().size();
                    for (int i = 0; i < size; i++) {
                        ISDPMessage sdpMessage = mChatPresenter.getSdpMessages().get(i);
                        if (MessageUtils.hasKey(sdpMessage, "newMessageDivider")) {
                            mRvMessages.smoothScrollToPosition(i + 1);
                            return;
                        }
                    }
                }
            }
        };

        /**
         * Does nothing once the tip is hidden. It drops the tip and unregisters itself when the
         * list empties, or when the message just above the first visible one carries the divider.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mTvTip.getVisibility() != View.VISIBLE) {
                return;
            }
            if (mChatPresenter.getSdpMessages().isEmpty()) {
                mTvTip.setVisibility(View.GONE);
                mRvMessages.removeOnScrollListener(this);
            } else {
                int index = mLayoutManager.findFirstVisibleItemPosition();
                if (index < 0 || index >= mChatPresenter.getSdpMessages().size()) {
                    return;
                }
                // Example: first visible position 21 checks index 20, the divider set by checkTip.
                // Position 0 checks index 0, because of Math.max.
                index = Math.max(0, index - 1);
                if (MessageUtils.hasKey(mChatPresenter.getSdpMessages().get(index),
                        "newMessageDivider")) {
                    mTvTip.setVisibility(View.GONE);
                    mRvMessages.removeOnScrollListener(this);
                }
            }
        }
    }

    /**
     * Extra touch listeners are kept in a set, so adding the same listener twice has no effect.
     * They are called in no set order.
     */
    protected void addListTouchListener(View.OnTouchListener onTouchListener) {
        mOnTouchListener.mOnTouchListeners.add(onTouchListener);
    }

    protected void removeListTouchListener(View.OnTouchListener onTouchListener) {
        mOnTouchListener.mOnTouchListeners.remove(onTouchListener);
    }

    /**
     * Every touch on the list hides the keyboard and focuses the list, which enables zoom tracking
     * in dispatchTouchEvent. It then passes the event to the extra listeners, ignores their
     * results and returns false so the list still handles the touch.
     */
    private class OnChatListTouchListener implements View.OnTouchListener {
        private Set<View.OnTouchListener> mOnTouchListeners = new HashSet<>();

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            ActivityUtil.hideSoftInput(getActivity());
            mRvMessages.requestFocus();
            for (View.OnTouchListener onTouchListener : mOnTouchListeners) {
                onTouchListener.onTouch(view, motionEvent);
            }
            return false;
        }
    }

    /**
     * Contract for the host activity. onAttach rejects hosts that lack it.
     */
    public interface ChatUIInterface {
        /**
         * 生日聊天界面
         *
         * @return
         */
        boolean needBirthdayTheme();

        /**
         * 生日用户 送花等业务
         *
         * @return
         */
        boolean isBirthdayUser();

        void setToolbar(Toolbar toolbar);

        boolean isSupportZoom();

        void onTransmitMsg(Bundle data, Class<? extends ChatFragment> clazz);

        void onChatError();

    }


    /**
     * Callbacks run by onResume and onDestroy for each registered observer.
     */
    public interface FragmentLifeCycle {
        void onDestroy(ChatFragment fragment);

        void onResume(ChatFragment fragment);
    }

    /**
     * Nothing removes an observer, so each one stays registered until the fragment is destroyed.
     */
    public void addFragmentLifeCycle(FragmentLifeCycle fragmentLifeCycle) {
        mFragmentLifeCycles.add(fragmentLifeCycle);
    }

    /**
     * Hides the new-message pop once the last visible position plus the pop's count goes past the
     * loaded message count. Example: 100 messages, count 5, last visible 96 gives 101 > 100, so
     * the pop hides.
     */
    private RecyclerView.OnScrollListener mOnCheckNewMsgScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mChatPopNewMessage.getVisibility() == View.VISIBLE) {
                int firstVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                firstVisibleItem += mChatPopNewMessage.getCount();
                if (firstVisibleItem > mChatPresenter.getSdpMessages().size()) {
                    mChatPopNewMessage.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Relative-time label resources in the order week, month, year.
     */
    public static final int[] TIME_DIVIDER_STRING_RES = {
            R.string.im_chat_time_week_ago,
            R.string.im_chat_time_month_ago,
            R.string.im_chat_time_year_ago};

    /**
     * 判断图片消息是否有效 ： 对于表情商城的表情,在下载未完成情况下，不显示大图；
     * @param dentryId
     * @return 有效 true,无效false
     */
    protected boolean isPictureMessageValid(String dentryId){
        if(CommonUtils.isSmileyMessage(dentryId) && IMComConfig.hasSmileyMall()) {
            String emotionId = dentryId.replace("smiley://", "");//[name]
            if (EmotionManager.getInstance().isEmotionFromMall(emotionId)){
                return false;
            }
        }
        return true;
    }

    /**
     * Needs a current conversation. It returns the stored picture keys of that conversation that
     * pass isPictureMessageValid.
     */
    public List<PictureKeyMessage> getMessagesWithPicture(){
        return PictureKeyTableOperator.getPictureKeyList(mChatPresenter.getConversation().getConversationId(), new PictureKeyTableOperator.PictureKeyFilter() {
            @Override
            public boolean isValid(PictureKeyMessage pictureKeyMessage) {
                String dentryId = pictureKeyMessage.getUrl();
                return isPictureMessageValid(dentryId);
            }
        });
    }

    /**
     * Builds a new listener on each call, with long-click items in the order browser view, save,
     * system share and QR detection.
     */
    public PluginPictureLongClickListener getLongClickListener() {
        PluginPictureLongClickListener pluginPictureLongClickListener = new PluginPictureLongClickListener.Builder()
                .addLongClickItem(new ViewInBrowseClickItem())
                .addLongClickItem(new SaveClickItem())
                .addLongClickItem(new SystemShareClickItem())
                .addLongClickItem(new QRDetectClickItem()).build();
        return pluginPictureLongClickListener;
    }

    /**
     * Hooks that default to true, which subclasses may override to turn the picture list button or
     * the multi-message menu off.
     */
    public boolean isNeedPicListButton() {
        return true;
    }

    public boolean enableMultMsgActivityMenu() {
        return true;
    }

    public int getEmotionType() {
        return mChatPresenter.getEmotionType();
    }

    @Override
    public Bundle getFragmentArguments() {
        return getArguments();
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * Replaces the audio helper with one over the given messages and attaches the listener that
     * redraws the list. mOnAudioClick needs this to have run first.
     */
    @Override
    public void initMultiAudioPlayerHelper(List<ISDPMessage> messages) {
        mMultiAudioPlayerHelper = new MultiAudioPlayerHelper(messages);
        mMultiAudioPlayerHelper.setPlayListener(mMultiAudioPlayListener);
    }

    /**
     * Creates the adapter over the presenter's list and wires multi-check, picture download, audio
     * click and head long-click before attaching it. The downloader created here is the one
     * onDestroy releases.
     */
    @Override
    public void initAdapter(List<ISDPMessage> sdpMessages, IConversation conversation) {
        this.mAdapter = new SDPMessageAdapter(getActivity(), mRvMessages, sdpMessages, conversation);
        mAdapter.setMultiCheckCallback(mMultiCheckCallback);
        mPhotoViewExtraDownloader = new PhotoViewExtraDownloader(getActivity());
        mAdapter.setPhotoViewExtraDownloader(mPhotoViewExtraDownloader);
        mAdapter.setOnAudioClick(mOnAudioClick);
        // The head long-click handler comes from the bottom view, so it is set only when that view
        // exists.
        if(mBottomView != null) {
        	mAdapter.setChatItemHeadLongClick(mBottomView.getChatItemHeadLongClick());
        }
        mRvMessages.setAdapter(mAdapter);
    }

    @Override
    public SDPMessageAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public ChatBottomView getBottomView() {
        return mBottomView;
    }

    /**
     * True when the last visible position is below size. Example: last visible 40 with size 45
     * gives true.
     */
    @Override
    public boolean checkShowPopMessage(int size) {
        int firstVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        return (firstVisibleItem < size);
    }

    @Override
    public ChatPopNewMessage get_tv_new_message() {
        return mChatPopNewMessage;
    }

    /**
     * Returns false for a null message, a non-text message, a burn message, or when the presenter
     * disables lift. It returns true only when the text yields PetalInfo and the Lift overlay
     * exists.
     */
    @Override
    public boolean lift(ISDPMessage message) {
        if (message == null || !mChatPresenter.isSupportLift() || !(message instanceof ITextMessage) || message.isBurn()) {
            return false;
        }
        ITextMessage iTextMsg = (ITextMessage) message;
        String text = iTextMsg.getText();
        boolean trigger = false;
        PetalInfo petalInfo = PetalInfoFactory.instance.getTriggerPetalInfo(text);
        if (petalInfo != null && mLift != null) {
            mLift.fallLift(petalInfo);
            trigger = true;
        }
        return trigger;
    }

    /**
     * Scans from the last message back, skipping read ones, and stops at the first one that
     * triggers a lift, so at most one animation plays.
     */
    @Override
    public void liftWhenIn(List<ISDPMessage> messages) {
        if (!mChatPresenter.isSupportLift() || messages == null || messages.isEmpty()) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            ISDPMessage tempSdpMessage = messages.get(i);
            if (tempSdpMessage.isRead()) {
                continue;
            }

            if (lift(tempSdpMessage)) {
                break;
            }
        }
    }

    @Override
    public MultiAudioPlayerHelper getMultiAudioPlayerHelper() {
        return mMultiAudioPlayerHelper;
    }

    @Override
    public ResizeRelativeLayout getRootView() {
        return mRoot;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    @Override
    public View.OnClickListener getOnTextClick() {
        return onTextClick;
    }
    /**
     * Scrolls to the first message counted by the pop. Example: 100 messages and count 5 give 95,
     * then position 96. A count above the total clamps to 0, giving position 1.
     */
    private View.OnClickListener onTextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int size = mChatPresenter.getSdpMessages().size() - mChatPopNewMessage.getCount();
            if (size < 0) {
                size = 0;
            }
            mRvMessages.smoothScrollToPosition(size + 1);
            mChatPopNewMessage.setVisibility(View.GONE);
        }
    };

    @Override
    public boolean IsPause() {
        return mIsPause;
    }

    /**
     * Created in initMultiAudioPlayerHelper and null until the presenter calls it.
     */
    private MultiAudioPlayerHelper mMultiAudioPlayerHelper;

    /**
     * 点击语音播放
     */
    private ChatItemView_Audio.OnAudioClick mOnAudioClick = new ChatItemView_Audio.OnAudioClick() {
        @Override
        public void onAudioClick(AudioPlayInfo audioPlayInfo) {

            // Works as a toggle. The current playback always stops, and the clicked clip starts
            // only if it differs from the one that was playing, so tapping the playing clip stops
            // it.
            boolean shouldPlay = !audioPlayInfo.equals(mMultiAudioPlayerHelper.getPlayingInfo());
            MultiAudioPlayerHelper.stopPlay();
            if (shouldPlay) {
                mMultiAudioPlayerHelper.play(getActivity(), audioPlayInfo);
            }
        }
    };
    
    /**
     * Every playback state change redraws the whole list so the play indicators match the player.
     */
    private MultiAudioPlayerHelper.PlayListener mMultiAudioPlayListener = new MultiAudioPlayerHelper.PlayListener() {
        @Override
        public void onStartPlay() {
            mAdapter.notifyDataSetChanged();
        }


        @Override
        public void onStopPlay() {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCompletePlay() {
            mAdapter.notifyDataSetChanged();
        }
    };
    
    /**
     * Connects the generic gesture tracker to this fragment's zoom handlers.
     */
    private class ChatMotionEventManager extends MotionEventManager {
        public ChatMotionEventManager() {
        }

        /**
         * The first argument is passed on as the scale value that handleOnZoom compares with
         * mLastScale.
         */
        @Override
        protected boolean onZoom(float currentTouchy, float touchX) {
            return handleOnZoom(currentTouchy);
        }

        @Override
        protected boolean onDoubleTouchTown() {
            handleOnDoubleTouchTown();
            return false;
        }

        /**
         * Ends zoom mode before the base class handles the up event.
         */
        @Override
        protected boolean onUp(float touchX, float touchY) {
            handleOnUp();
            return super.onUp(touchX, touchY);
        }
    }

    /**
     * Emotion codes are decoded into images sized to the input's text size. The insertion is all
     * or nothing: with a limit of 500 and 490 characters present, a 12-character result is
     * dropped. After an append the cursor moves to the end.
     */
    @Override
    public void setEditValue(String str) {

        EditText editText = mBottomView.getEditText();
        int textSize = (int) editText.getTextSize();
        CharSequence charSequence = EmotionManager.getInstance().decode(str, textSize, textSize);
        if (charSequence.length() + editText.length() <= getResources().getInteger(R.integer.im_max_chat_input_length)) {
            editText.append(charSequence);
            editText.setSelection(editText.length());
        }
    }

    @Override
    public RecyclerView getRvMessages() {
        return mRvMessages;
    }

    @Override
    public RecyclerView.OnScrollListener getOnGetMoreScrollListener() {
        return onGetMoreScrollListener;
    }
    /**
     * Forwards each scroll state change to the presenter, which decides when to load more
     * messages.
     */
    private RecyclerView.OnScrollListener onGetMoreScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            mChatPresenter.doOnGetMoreScrollStateChanged(newState);
        }

    };

    @Override
    public TipOperator getTipOperator() {
        return mTipOperator;
    }

    @Override
    public TextView getTvTitle() {
        return mTvTitle;
    }

    /**
     * Shows the no-disturb icon at the end of the title with 15 px padding while the conversation
     * is muted. Otherwise it removes the icon and the padding.
     */
    @Override
    public void resetNoDisturb() {
        if (mChatPresenter.getConversation() != null
                && ConversationUtils.isNoDisturb(mChatPresenter.getConversation().getConversationId())) {
            mTvTitle.setCompoundDrawablePadding(15);
            Drawable drawable = CommonSkinUtils.getDrawable(getActivity(), R.drawable.chat_list_icon_not);

            mTvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            mTvTitle.setCompoundDrawablePadding(0);

            mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void jumpActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void jumpActivity(Intent intent) {
        startActivity(intent);
    }
    
    /**
     * Ignored until both the bottom view and the conversation exist.
     */
    @Override
    public void refreshBottomFunction(IConversation conversation) {
        if (mBottomView == null || conversation == null) {
            return;
        }
        mBottomView.refreshAfterConversationReInited(conversation);
    }

    /**
     * The base version returns no items, so initChatTopMenu builds no popup.
     */
    @Override
    public List<IChatTopMenu> genTopMenus() {
        return new ArrayList<>();
    }

    /**
     * Icon for the detail menu item, applied in onCreateOptionsMenu.
     */
    @Override
    public  @DrawableRes int getGotoDetailIconRes() {
        return R.drawable.general_top_icon_man;
    }
    
    /**
     * Shows the cancel text in the title, swaps the bottom panel for the multi-select bar and
     * switches the adapter into check mode.
     */
    @Override
    public void setMultiCheckOpenView() {
        mTvTitle.setText(R.string.im_chat_cancel);
        switchMultiForward(true);
        if (null != mAdapter) {
            mAdapter.setMultiCheck(true);
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Acts only while the adapter is in check mode. It restores the title to the chat name and
     * returns true; otherwise it returns false and changes nothing.
     */
    @Override
    public boolean cancelMultiCheckView() {
        if (null != mAdapter && mAdapter.getMultiCheck()) {
            switchMultiForward(false);
            mTvTitle.setText(mChatPresenter.getChatNameString());
            mAdapter.setMultiCheck(false);
            mAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Adapter callback that keeps the presenter's check list in step with item check marks and
     * with the enabled state of the forward and delete buttons.
     */
    private ChatMultiCheckCallback mMultiCheckCallback = new ChatMultiCheckCallback() {

        @Override
        public void check(ISDPMessage message) {

            // The list is created on the first check. A message already in the list is not added
            // again, so repeated checks do not duplicate it.
            if (mChatPresenter.getMultiCheckList() == null) {
                mChatPresenter.setMultiCheckList(new ArrayList<ISDPMessage>());
            }
            if (!mChatPresenter.getMultiCheckList().contains(message)) {
                mChatPresenter.getMultiCheckList().add(message);
                mBtnMultiForward.setEnabled(true);
                mBtnMultiDelete.setEnabled(true);
            }
        }

        @Override
        public void unCheck(ISDPMessage message) {

            // Unchecking a message that is not in the list changes nothing. When the list becomes
            // empty, both buttons are disabled.
            if (mChatPresenter.getMultiCheckList() != null) {
                if (mChatPresenter.getMultiCheckList().contains(message)) {
                    mChatPresenter.getMultiCheckList().remove(message);
                }
                if (mChatPresenter.getMultiCheckList().isEmpty()) {
                    setBtnUnEnable();
                }
            }
        }

        @Override
        public void openMultiCheck() {
            setMultiCheckOpenView();
        }
    };

}
