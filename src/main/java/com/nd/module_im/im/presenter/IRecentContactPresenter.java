/*
 * Recent conversation list contract. The presenter fills the view's SortedList, watches
 * connection, force-offline and network events, and scrolls to rows with unread messages. Each
 * register call has a matching unregister call.
 */
package com.nd.module_im.im.presenter;

import android.support.v7.util.SortedList;

import com.nd.module_im.im.viewmodel.IRecentConversation;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

/**
 * 最近会话列表的 Presenter: 会话(按置顶、时间排), 未读数, 连接与网络状态
 */
public interface IRecentContactPresenter {
    void getConversations();

    void registerImObserver();

    void unregisterImObserver();

    void registerNetworkChangeListener();

    void unregisterNetworkChangeListener();

    /**
     * 列表滚动时先不更新, 停下后再更新
     */
    void holdRectContactUpdate(boolean hold);

    /**
     * 滚到可见范围(start..last)之后的下一个有未读的会话, 没有时从头找
     */
    void scrollToNextUnreadMsg(int headerCount, int start, int last);

    void onDestroy();

    interface IView {
        void onIMConnectionStatusChanged(IMConnectionStatus status);

        void onForceOffLine();

        void onNetworkChanged(boolean isConnect);

        SortedList<IRecentConversation> getSortedList();

        void setProgressVisible(boolean visible);

        void setUnReadCount(Integer unreadCount);

        void smoothScrollToPosition(int position);

        void scrollToPosition(int position);

        /**
         * Brackets a clear-and-refill of the sorted list so it applies as one batched change.
         */
        void beginBatchedUpdates();

        void endBatchedUpdates();
    }
}
