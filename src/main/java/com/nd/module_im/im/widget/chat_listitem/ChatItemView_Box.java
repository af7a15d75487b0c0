/*
 * Renders one box-type chat message as a list row, either as a bubble with avatar and sender name
 * or as a full-width box view. setData stores the message, fills the time views and checked state,
 * and calls setViewData with empty content, which passes the raw message to the multi-language
 * presenter. Drawing happens when setRealContent, from the presenter's view interface, calls
 * setViewData again with non-empty text. The box parser calls back into this view for image URLs,
 * default images and span clicks, and span clicks pass through a throttled subject that is
 * subscribed only while the view is attached. Multi-check state is kept both in the message's
 * "checked" extra value and in the isChecked field.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.boxparser.library.BoxContent;
import com.nd.android.sdp.im.boxparser.library.BoxView;
import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.ConfigBuilder;
import com.nd.android.sdp.im.boxparser.library.ExtraDecoder;
import com.nd.android.sdp.im.boxparser.library.ImageUrlGetter;
import com.nd.android.sdp.im.boxparser.library.OnImageClick;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.BoxReceiveStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.BoxSendStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.IBoxStragedy;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItemSwitch;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class ChatItemView_Box extends LinearLayout implements IChatListItem, ImageUrlGetter, OnImageClick,
        OnSpanClick, MultiLanguageItemPresenter.View, IChatListItemSwitch {

    private static final String TAG = ChatItemView_Box.class.getSimpleName();
    private static final boolean DEBUG = false;
    private IBoxMessage mMessage;
    private BoxView mBoxView;
    private MultiLanguageItemPresenter mPresenter;
    private CheckBox mCbMultiCheck;
    /**
     * onClick(String) pushes span URLs here, and the subscription made in onAttachedToWindow
     * consumes them; URLs pushed while the view is detached have no subscriber in this view.
     */
    private PublishSubject<String> mBoxSpanClickObs = PublishSubject.create();
    private Subscription mBoxSpanClickSubs;
    /**
     * Mirrors whether the message carries a "checked" extra; setData sets it and the multi-check
     * click listener flips it.
     */
    private boolean isChecked;

    // 公共
    private MessageTimeView messageTimeView;
    private MessageTimeDivider mMessageTimeDivider;

    // BoxContent
    private BoxContent mBoxContent;
    private CardView mCardView;
    private RelativeLayout mRlBubble;
    private TextView mTvName;
    private ImageView mIvAvatar;

    private View mVContentPlaceHolder;
    private LinearLayout mLlBoxContainer;
    private CheckBox mBoxMultiCheck;
    private View mViewMultiClick;

    /**
     * Pending sender-name lookup. It is set back to null when it completes or fails, and it is
     * unsubscribed before a new lookup starts and in destroy.
     */
    private Subscription mGetNameSub;

    /**
     * Chosen once from isSend; in the bubble layout its getDataId is passed to
     * BoxContent.loadBoxData.
     */
    private IBoxStragedy mStragedy;

    /**
     * The layout must be inflated into this view before initView runs, because initView finds
     * every child by id. isSend only chooses the strategy; the layout id decides which views
     * exist.
     */
    public ChatItemView_Box(Context context, @LayoutRes int layoutResId, boolean isSend) {
        super(context);

        StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme).inflate(layoutResId, this, true);

        if (isSend) {
            mStragedy = new BoxSendStragedy();
        } else {
            mStragedy = new BoxReceiveStragedy();
        }

        initView();
    }

    private void initView() {
        mBoxView = (BoxView) this.findViewById(R.id.chat_list_box);
        mBoxView.setCardElevation(0);

        messageTimeView = (MessageTimeView) this.findViewById(R.id.messageTimeView);
        mMessageTimeDivider = (MessageTimeDivider) this.findViewById(R.id.timeDivider);

        mBoxContent = (BoxContent) this.findViewById(R.id.bcMsg);
        mCardView = (CardView) this.findViewById(R.id.cvMsg);
        mRlBubble = (RelativeLayout) this.findViewById(R.id.rlBubble);
        mTvName = (TextView) this.findViewById(R.id.tvName);
        mIvAvatar = (ImageView) this.findViewById(R.id.ivAvatar);

        mVContentPlaceHolder = this.findViewById(R.id.vContentPlaceHolder);
        mLlBoxContainer = (LinearLayout) this.findViewById(R.id.llBoxContainer);
        mCbMultiCheck = (CheckBox) this.findViewById(R.id.multi_forward_checkbox);
        mBoxMultiCheck = (CheckBox) this.findViewById(R.id.multi_forward_checkbox_box_view);
        mViewMultiClick = this.findViewById(R.id.multi_forward_click_ln);

        LinearLayout llBoxContent = (LinearLayout) this.findViewById(R.id.llBoxContent);

        // Both containers divide their width into 6 parts. setViewData gives the box its own
        // weight and gives the rest to the placeholder or the container.
        llBoxContent.setWeightSum(6f);
        mLlBoxContainer.setWeightSum(6f);
        mPresenter = new MultiLanguageItemPresenter(this);

        // A transparent card color and zero elevation leave the visible shape to the box content's
        // own background.
        mCardView.setCardBackgroundColor(0);

        // This enables long clicks on the row; the box views get their long-click listener
        // separately in setLongClickListener.
        this.setLongClickable(true);

        mIvAvatar.setOnClickListener(mHeadClick);
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        mTvName.setVisibility(MessageUtils.needShowName(message) ? VISIBLE : GONE);
        mMessage = (IBoxMessage) message;
        mMessageTimeDivider.setData(mMessage);
        messageTimeView.setData(mMessage);

        // Empty content takes the raw-message branch of setViewData, so no box is drawn until
        // setRealContent supplies text.
        setViewData("");

        // Any non-null "checked" extra counts as checked, whatever its value, and both checkboxes
        // are set to match.
        isChecked = message.getExtraValue("checked") != null;
        mCbMultiCheck.setChecked(message.getExtraValue("checked") != null);
        mBoxMultiCheck.setChecked(message.getExtraValue("checked") != null);
    }

    @SuppressWarnings("Duplicates")
    private void setViewData(CharSequence realContent) {
        int bgColor = CommonSkinUtils.getColor(getContext(), R.color.chat_message_bg_color);
        int hrColor = CommonSkinUtils.getColor(getContext(), R.color.chat_message_line_color);
        int btnColor = CommonSkinUtils.getColor(getContext(), R.color.chat_message_btn_color);

        Config config = new ConfigBuilder().setImageUrlGetter(this).setOnImageClick(this).setOnSpanClick(this)
                .setDefaultBgColor(bgColor).setDefaultHrColor(hrColor).setDefaultButtonColor(btnColor).createConfig();

        config.setArrowResId(R.drawable.general_arrow_right_icon);

        // Post-processes each parsed spannable through CommonUtils.appendSpan, with a 14dp icon
        // size and the link color.
        config.setExtraDecoder(new ExtraDecoder() {
            @Override
            public Spannable decode(Spannable spannable) {
                int dpIconSize = (int) Utils.dp2px(getContext(), 14);
                return CommonUtils.appendSpan(getContext(), spannable, dpIconSize,
                        getResources().getColor(R.color.chat_other_link_color));
            }
        });

        IBoxMessage.BoxDisplay displayStyle = mMessage.getDisplayStyle();

        // Empty content only hands the raw message to the presenter; the view is drawn later, when
        // non-empty text comes back through setRealContent.
        if (TextUtils.isEmpty(realContent)) {
            // 显示原报文
            mPresenter.replaceRawMessage(mMessage, mMessage.getRawMessage());
        } else {
            String msg = realContent.toString();

            try {
                if (displayStyle != IBoxMessage.BoxDisplay.MATCH_PARENT) {

                    if (displayStyle == IBoxMessage.BoxDisplay.DISPLAY_NO_BUBBLE) {
                        // 无气泡
                        mBoxContent.setBackgroundResource(0);
                        // The no-bubble style removes the background and padding and lets the
                        // card's boxview_radius corners shape the content.
                        mBoxContent.setPadding(0, 0, 0, 0);
                        mCardView.setRadius(getContext().getResources().getDimensionPixelSize(R.dimen.boxview_radius));
                        mCardView.setCardElevation(0);
                    } else {
                        // 有气泡
                        int radiusDrawable = ThemeUtils.getAttrResourceId(getContext(), R.attr.im_chat_item_receive_bg_selector);
                        // The bubble drawable is resolved from a theme attribute. The card is made
                        // square and flat so that only the bubble draws an outline.
                        mBoxContent.setBackgroundResource(radiusDrawable);

                        // 无阴影
                        mCardView.setRadius(0);
                        mCardView.setCardElevation(0);
                    }

                    // Only one layout is visible at a time: the full-width box is hidden and the
                    // bubble row is shown.
                    mLlBoxContainer.setVisibility(GONE);
                    mBoxView.setVisibility(GONE);

                    mRlBubble.setVisibility(VISIBLE);
                    mBoxContent.loadBoxData(msg, config, mStragedy.getDataId());

                    // The avatar is loaded from the sender id, with its entity type taken from
                    // MessageEntity.getType.
                    MessageEntity type = MessageEntity.getType(mMessage.getSender(), false);
                    AvatarManger.instance.displayAvatar(type, mMessage.getSender(), mIvAvatar, true);

                    LinearLayout.LayoutParams cardLayoutParams = (LinearLayout.LayoutParams) mCardView.getLayoutParams();
                    // The card gets the box's own weight and the placeholder gets the rest of 6.
                    // For example, a box weight of 4 leaves 2 for the placeholder, and a weight of
                    // 6 leaves 0, so the card spans the full width.
                    cardLayoutParams.weight = mBoxContent.getBoxWeightSum();
                    mCardView.requestLayout();

                    LinearLayout.LayoutParams placeHolderLayoutParams = (LinearLayout.LayoutParams) mVContentPlaceHolder
                            .getLayoutParams();
                    placeHolderLayoutParams.weight = 6f - cardLayoutParams.weight;
                    mVContentPlaceHolder.requestLayout();

                    // Cancels an earlier lookup so that it cannot write its name after the lookup
                    // for the current message has started.
                    if (mGetNameSub != null) {
                        mGetNameSub.unsubscribe();
                    }

                    final String uri = mMessage.getSender();
                    mGetNameSub = ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, uri)
                            .subscribe(new Subscriber<CharSequence>() {
                                @Override
                                public void onCompleted() {
                                    mGetNameSub = null;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    mGetNameSub = null;
                                }

                                @Override
                                public void onNext(CharSequence charSequence) {
                                    // Falls back to the raw sender id when the contact cache
                                    // returns an empty display name.
                                    String name = uri;
                                    if (!TextUtils.isEmpty(charSequence)) {
                                        name = charSequence.toString();
                                    }

                                    mTvName.setText(name);
                                }
                            });
                } else {
                    // The full-width branch shows only the BoxView; the avatar and name are not
                    // updated. The box's weight out of 6 sets its width.
                    mLlBoxContainer.setVisibility(View.VISIBLE);
                    mBoxView.setVisibility(View.VISIBLE);

                    mRlBubble.setVisibility(GONE);
                    mBoxView.loadBoxData(msg, config);

                    mLlBoxContainer.setWeightSum(6f);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBoxView.getLayoutParams();
                    params.weight = mBoxView.getBoxWeightSum();
                    mBoxView.requestLayout();
                }
            } catch (Exception e) {
                // If loading fails, the stack trace is printed and the message text is logged.
                // Visibility changes made before the failure stay in place.
                e.printStackTrace();
                Logger.w(ChatItemView_Box.class, msg);
            }

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // throttleFirst handles the first URL in each 500 ms window and drops repeat taps within
        // it. Failures in URL handling are caught and only printed.
        mBoxSpanClickSubs = mBoxSpanClickObs.throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        try {
                            CommonUtils.handleUrlEventCMPAndHttp(getContext(), s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The subscription ends on detach. Attaching again creates a new one, so span clicks work
        // again.
        if (mBoxSpanClickSubs != null && !mBoxSpanClickSubs.isUnsubscribed()) {
            mBoxSpanClickSubs.unsubscribe();
        }
    }

    @Override
    public ISDPMessage getData() {
        return mMessage;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(View.OnLongClickListener listener) {
        // Both box views get the listener, because either one may be the visible layout for a
        // given message.
        mBoxView.setOnLongClickListenerFix(listener);
        mBoxContent.setOnLongClickListenerFix(listener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
    }

    @Override
    public void setHeadClickable(boolean isClickable) {
        // Passing false removes avatar click handling; passing true restores the mHeadClick
        // listener that initView installs.
        if (isClickable) {
            mIvAvatar.setOnClickListener(mHeadClick);
        } else {
            mIvAvatar.setOnClickListener(null);
        }
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        // The template builds the box-specific menu entries from the current message.
        return template.createBoxMenus(getData());
    }

    @Override
    public void destroy() {
        // Stops only a pending name lookup; the span-click subscription is ended in
        // onDetachedFromWindow.
        if (mGetNameSub != null) {
            mGetNameSub.unsubscribe();
        }
    }

    @Override
    public String getImageUrl(String imageUrl, int defaultResId) {
        // defaultResId is not used; every image is resolved to a full URL at the module's default
        // thumbnail size.
        return IMStringUtils.getFullImageUrl(imageUrl, IMConst.DEFAULT_THUMB_SIZE);
    }

    @Override
    public int getDefaultImg(String imageUrl) {
        // User dentry URLs get the circular default picture; all other images get the general
        // default picture.
        return IMStringUtils.isUserDentry(imageUrl) ? R.drawable.contentservice_ic_circle_default
                : R.drawable.default_pic;
    }

    @Override
    public void onClick(int i, ArrayList<String> arrayList) {

    }

    @Override
    public void onClick(String url) {
        // The URL goes through the subject instead of being handled directly, so the throttle in
        // onAttachedToWindow applies.
        mBoxSpanClickObs.onNext(url);
    }


    @Override
    public void setRealContent(CharSequence realMessage) {
        // Empty text is ignored, because setViewData would treat it as a request for the raw
        // message and call the presenter again.
        if (!TextUtils.isEmpty(realMessage)) {
            setViewData(realMessage);
        }
    }

    /**
     * Logs an analytics event whose label depends on whether the clicked view is the send-side
     * head view, then opens the sender's entry through AvatarManger using the sender's entity
     * type.
     */
    private View.OnClickListener mHeadClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(v.getId() == R.id.iv_userhead_send) {
                EventAspect.triggerEvent("IM_talk_news", "我的主页");
            } else {
                EventAspect.triggerEvent("IM_talk_news", "TA的主页");
            }

            MessageEntity entity = MessageUtils.getMessageSenderEntity(getData());

            AvatarManger.instance.clickAvatar(entity, getData().getSender(), getContext());
        }
    };

    @Override
    public void setMultiCheck(boolean show, final ChatMultiCheckCallback callback) {
        // The show flag sets the visibility of both checkboxes and the click area together; only
        // the click area gets the toggle listener.
        mCbMultiCheck.setVisibility(show ? VISIBLE : GONE);
        mBoxMultiCheck.setVisibility(show ? VISIBLE : GONE);
        mViewMultiClick.setVisibility(show ? VISIBLE : GONE);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips the state. Unchecking removes the "checked" extra and calls
                // unCheck; checking adds "checked" = "true" and calls check. This keeps the field,
                // the extra and both checkboxes in step.
                if (isChecked) {
                    isChecked = false;
                    mMessage.removeExtraValue("checked", false);
                    callback.unCheck(mMessage);
                } else {
                    isChecked = true;
                    mMessage.addExtValue("checked", "true", false);
                    callback.check(mMessage);
                }

                mCbMultiCheck.setChecked(isChecked);
                mBoxMultiCheck.setChecked(isChecked);
            }
        };

        mViewMultiClick.setOnClickListener(listener);
    }
}
