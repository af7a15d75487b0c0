/*
 * Specializes the chat presenter for a conversation with an official account. Once the
 * conversation is resolved, it loads the account's menus on an io thread and hands them to the
 * view on the main thread. A second subscription closes the chat when this same account is
 * unfollowed. Both subscriptions sit in one composite that onDestroy clears. The bottom panel
 * offers only camera and photo, and the detail action opens the account's group-sent message list.
 */
package com.nd.module_im.psp.ui.presenter.impl;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.impl.ChatFragmentPresenter;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.psp.ui.activity.PspGroupSendMsgActivity;
import com.nd.module_im.psp.ui.presenter.IChatFragment_PspPresenter;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 公众号聊天: 与公众号的会话, 底部显示公众号的菜单; 详情为公众号的群发消息; 公众号不再关注时关闭
 */
public class ChatFragment_PspPresenter extends ChatFragmentPresenter implements IChatFragment_PspPresenter {
    /**
     * The view passed to onViewAttached, narrowed to the official-account view type; it is null
     * until attach.
     */
    private IChatFragment_PspPresenter.IView mView;
    /**
     * Holds the menu load and the unfollow subscription so that both can be cancelled together.
     */
    private final CompositeSubscription mPspSubscriptions = new CompositeSubscription();

    @Override
    public void onViewAttached(IChatFragmentPresenter.IView view) {
        super.onViewAttached(view);
        // Rejects a view of the wrong type with a message naming the needed interface; the cast on
        // the next line relies on this check.
        ParamUtils.checkInstanceOf(view, IChatFragment_PspPresenter.IView.class, "ChatFragment_PspPresenter should bind IChatFragment_PspPresenter.IView.");
        mView = (IChatFragment_PspPresenter.IView) view;
    }

    @Override
    public void initConversation(String conversationId) {
        // An empty id skips the lookup and leaves the conversation null.
        mConversation = TextUtils.isEmpty(conversationId) ? null : _IMManager.instance.getConversation(conversationId);
        // Resolution works both ways. With no conversation but a contact id, the public-number
        // conversation for that id is used. With a conversation but no contact id, the contact id
        // is taken from its chatter URI. If both are missing, mConversation stays null.
        if (mConversation == null && !TextUtils.isEmpty(mContactId)) {
            mConversation = MessageEntity.PUBLIC_NUMBER.getConversation(mContactId);
        } else if (mConversation != null && TextUtils.isEmpty(mContactId)) {
            mContactId = mConversation.getChatterURI();
        }
        // Called even when nothing was resolved; the override below runs the parent's work and
        // then returns early in that case.
        afterInitConversation();
    }

    @Override
    public void afterInitConversation() {
        super.afterInitConversation();
        if (mConversation == null) {
            return;
        }
        // Captured so the callback hands the view the conversation the menus were loaded for, even
        // if mConversation is reassigned before the load finishes.
        final IConversation conversation = mConversation;
        mPspSubscriptions.add(Observable.fromCallable(new Callable<List<OfficialAccountMenu>>() {
            @Override
            public List<OfficialAccountMenu> call() throws Exception {
                // Runs on an io thread; any exception goes to the empty error handler, so the chat
                // simply shows no menu.
                return OfficialAccountWrapper.getMenus(mContactId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<OfficialAccountMenu>>() {
                    @Override
                    public void call(List<OfficialAccountMenu> menus) {
                        // Delivered on the main thread, where view code must run.
                        mView.initPspMenuView(conversation, menus);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // no menu: the chat keeps its input only
                    }
                }));
    }

    @Override
    public void initIOAStatusObserver() {
        // The stream emits the uri of each unfollowed account, and only this chat's uri passes the
        // filter.
        mPspSubscriptions.add(OfficialAccountWrapper.getUnfollowedObservable()
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String uri) {
                        return uri.equals(mContactId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String uri) {
                        // Shows a notice and then asks the host to treat the chat as failed; the
                        // cast requires the host activity to implement ChatUIInterface.
                        ToastUtils.display(mView.getHostActivity(), R.string.im_chat_psp_unfollowed);
                        ((ChatFragment.ChatUIInterface) mView.getHostActivity()).onChatError();
                    }
                }));
    }

    @Override
    public IChatBottomFactory getBottomMenusFactory() {
        return new IChatBottomFactory() {
            @NonNull
            @Override
            public List<IBottomFunction> getMenus(@NonNull IConversation conversation) {
                // The panel has only camera and photo entries, and the camera entry uses the
                // bottom view's own action.
                return new BottomMenuBuilder()
                        .enableCamera(mView.getBottomView().getCameraAction())
                        .enablePhoto()
                        .build();
            }
        };
    }

    /**
     * 公众号发来的控制消息(正在输入等)不显示
     */
    @Override
    public boolean specialProcess(ISDPMessage message) {
        return message instanceof IControlMessage;
    }

    @Override
    public boolean isSupportLift() {
        return false;
    }

    @Override
    public ContactCacheType getContactCacheType() {
        // Names in this chat come from the agent contact cache.
        return ContactCacheType.AGENT;
    }

    @Override
    public void showForbiddenString() {
        ToastUtils.display(mView.getHostActivity(), R.string.im_chat_psp_unfollowed);
    }

    /**
     * 详情: 公众号的群发消息
     */
    @Override
    public void gotoDetail() {
        // A null result is treated as unfollowed: the notice is shown and no screen opens.
        OfficialAccountDetail detail = OfficialAccountWrapper.getOfficialAccountByUri(mContactId);
        if (detail == null) {
            ToastUtils.display(mView.getHostActivity(), R.string.im_chat_psp_unfollowed);
            return;
        }
        // The list screen needs both the numeric account id and the uri, which its presenter later
        // reads back from the view.
        Intent intent = new Intent(mView.getHostActivity(), PspGroupSendMsgActivity.class)
                .putExtra(PspGroupSendMsgActivity.KEY_PSP_ID, detail.getPsp_id())
                .putExtra(PspGroupSendMsgActivity.KEY_URI, mContactId);
        mView.jumpActivityForResult(intent, ChatFragment_Psp.REQUEST_CODE_DETAIL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear cancels both subscriptions and leaves the composite usable, whereas unsubscribe
        // would close it.
        mPspSubscriptions.clear();
    }
}
