/*
 * Keeps the view's sorted list of recent conversations in step with the IM conversation feed.
 * getConversations shows the current list at once and subscribes to later lists on the main
 * thread. While holdRectContactUpdate(true) is in force, only the latest list is kept in mHeld and
 * shown when the hold ends. Connection status, forced-offline and network changes are passed to
 * the view. scrollToNextUnreadMsg finds the next conversation with unread messages.
 */
package com.nd.module_im.im.presenter.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.im.presenter.IRecentContactPresenter;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.viewmodel.IRecentConversation;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 最近会话: 跟着 IM 的会话列表更新(列表滚动时暂缓), 连接与网络变化时告诉界面
 */
public class RecentContactPresenter implements IRecentContactPresenter {
    private final IView mView;
    /**
     * Connection and force-offline subscriptions; clear() drops them but lets registerImObserver
     * add new ones afterwards.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Conversation feed subscription, ended only in onDestroy.
     */
    private Subscription mConversationSubscription;
    /**
     * Latest list that arrived during a hold. Earlier ones are overwritten: three updates while
     * scrolling leave only the third.
     */
    private List<IConversation> mHeld;
    private boolean mHold;
    private BroadcastReceiver mNetworkReceiver;

    public RecentContactPresenter(IView view) {
        mView = view;
    }

    /**
     * 列表中的一行: 会话与对方
     */
    private static class RecentConversation implements IRecentConversation {
        private final IConversation mConversation;

        RecentConversation(IConversation conversation) {
            mConversation = conversation;
        }

        @Override
        public IConversation getConversation() {
            return mConversation;
        }

        @Override
        public String getContactId() {
            return mConversation.getChatterURI();
        }
    }

    @Override
    public void getConversations() {
        mView.setProgressVisible(true);
        mConversationSubscription = _IMManager.instance.getObservableConversations()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<IConversation>>() {
                    @Override
                    public void call(List<IConversation> conversations) {
                        if (mHold) {
                            mHeld = conversations;
                        } else {
                            show(conversations);
                        }
                    }
                });
        // The spinner is hidden right after subscribing. The current conversations are then shown
        // synchronously, so the list fills without waiting for the feed.
        mView.setProgressVisible(false);
        show(ConversationUtils.getAllConversations());
    }

    private void show(List<IConversation> conversations) {
        List<IRecentConversation> rows = new ArrayList<>();
        for (IConversation conversation : conversations) {
            // Conversations that fail isValidConversation get no row.
            if (ConversationUtils.isValidConversation(conversation)) {
                rows.add(new RecentConversation(conversation));
            }
        }
        mView.beginBatchedUpdates();
        // Clearing and re-adding inside one batch lets the SortedList sort the rows and report
        // them to the view as one update.
        mView.getSortedList().clear();
        mView.getSortedList().addAll(rows);
        mView.endBatchedUpdates();
        // The unread badge is refreshed on every show.
        mView.setUnReadCount(ConversationUtils.getUnreadMessageCount());
    }

    @Override
    public void holdRectContactUpdate(boolean hold) {
        mHold = hold;
        // Releasing the hold shows the held list once and clears it; a release with nothing held
        // shows nothing.
        if (!hold && mHeld != null) {
            show(mHeld);
            mHeld = null;
        }
    }

    @Override
    public void registerImObserver() {
        mSubscriptions.add(_IMManager.instance.getIMConnectionStatusObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IMConnectionStatus>() {
                    @Override
                    public void call(IMConnectionStatus status) {
                        mView.onIMConnectionStatusChanged(status);
                    }
                }));
        mSubscriptions.add(_IMManager.instance.getForceOfflineObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mView.onForceOffLine();
                    }
                }));
    }

    @Override
    public void unregisterImObserver() {
        mSubscriptions.clear();
    }

    @Override
    public void registerNetworkChangeListener() {
        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mView.onNetworkChanged(NetWorkUtils.isNetworkAvaiable(context));
            }
        };
        // The receiver is registered on the IM global context, the same context
        // unregisterNetworkChangeListener removes it from.
        IMGlobalVariable.getContext().registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void unregisterNetworkChangeListener() {
        // The null check makes a second unregister, or one without a register, do nothing.
        if (mNetworkReceiver != null) {
            IMGlobalVariable.getContext().unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
    }

    @Override
    public void scrollToNextUnreadMsg(int headerCount, int start, int last) {
        // Walks the rows cyclically from the one after last and wraps to the top: with size 10 and
        // last 8 it checks 9, 0, 1 and so on, ending at 8. The first row with unread messages is
        // scrolled to, shifted by headerCount.
        int size = mView.getSortedList().size();
        for (int i = 1; i <= size; i++) {
            int index = (last + i) % size;
            if (mView.getSortedList().get(index).getConversation().getUnreadMessageAmount() > 0) {
                mView.smoothScrollToPosition(index + headerCount);
                return;
            }
        }
        // Reached when no row has unread messages, or when the list is empty and the loop does not
        // run.
        mView.scrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        // Only the conversation feed ends here; the connection and network listeners need their
        // own unregister calls.
        if (mConversationSubscription != null) {
            mConversationSubscription.unsubscribe();
        }
    }
}
