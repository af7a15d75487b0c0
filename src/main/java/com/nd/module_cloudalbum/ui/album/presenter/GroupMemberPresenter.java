/*
 * Drives paged loading of group members for a GroupMemberView. loadMembers clears the caller's
 * list and starts from offset 0, while loadMoreMembers appends the next page. Both run a
 * GroupMemberOnSubscribe through RxUtils.schedulersTransformer, with a GroupMemberSubscriber that
 * shows the result. GroupMemberOnSubscribe updates the atomic loading, loadedCount and hasMore
 * fields as pages arrive. Only the latest subscriber is kept, so detach or a fresh load can cancel
 * it.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import com.nd.module_cloudalbum.ui.album.GroupMemberContract;
import com.nd.module_cloudalbum.ui.util.RxUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;

public class GroupMemberPresenter implements GroupMemberContract {
    /**
     * 当前悬挂的 View 实例引用
     */
    GroupMemberContract.GroupMemberView view;

    /**
     * 1 表示当前正在从远端读取成员清单
     */
    AtomicInteger loading     = new AtomicInteger(0);
    /**
     * 当前已加载的成员数量
     */
    AtomicInteger loadedCount = new AtomicInteger(0);
    /**
     * true 表示当前成员清单后续可能尚有更多的数据
     */
    AtomicBoolean hasMore     = new AtomicBoolean(true);

    /**
     * 当前已订阅的异步任务实例引用
     */
    private Subscriber subscriber;

    /**
     * 构造方法
     *
     * @param view 悬挂的成员View组件对象
     */
    public GroupMemberPresenter(GroupMemberContract.GroupMemberView view) {
        this.view = view;
    }

    @Override
    public void loadMembers(List<GroupMember> list, long albumId) {
        // 全新加载时先取消掉已挂载在当前组件上的异步任务
        unsubscribeCurrent();

        // loading is set before the query starts, so a loadMoreMembers call arriving meanwhile
        // returns early.
        this.loading.set(1);
        view.showLoading();
        // The list is cleared and paging reset before the query is built, because buildMemberQuery
        // reads loadedCount as the offset; the other order would start a fresh load at the old
        // offset.
        list.clear();
        this.resetPaging();

        // 首次加载成员清单数据
        Observable<GroupMemberPage> loader = this.buildMemberQuery(list, albumId);
        loader.subscribe(this.createSubscriber());
    }

    private void resetPaging() {
        this.loadedCount.set(0);
        this.hasMore.set(true);
    }

    private Observable<GroupMemberPage> buildMemberQuery(List<GroupMember> list, long albumId) {
        // The offset is the number already loaded: 0 after resetPaging, 20 after one full network
        // page.
        int offset = this.loadedCount.get();
        GroupMemberOnSubscribe s = new GroupMemberOnSubscribe(this, list, albumId, offset);
        return Observable.create(s).compose(RxUtils.schedulersTransformer());
    }

    private GroupMemberSubscriber createSubscriber() {
        this.subscriber = new GroupMemberSubscriber(this);
        return (GroupMemberSubscriber) this.subscriber;
    }

    @Override
    public void loadMoreMembers(List<GroupMember> list, long albumId) {
        // With no more data or a load already running, nothing is started and the loading flag is
        // left as it is.
        if (!hasMore.get()) {
            return;
        }

        if (loading.get() != 0) {
            return;
        }
        else {
            loading.set(1);
        }

        Observable<GroupMemberPage> loader = buildMemberQuery(list, albumId);
        // Replaces the stored subscriber, so detach and the next loadMembers cancel this newest
        // load.
        Subscriber subscriber = createSubscriber();
        loader.subscribe(subscriber);
    }

    @Override
    public void detach() {
        this.unsubscribeCurrent();
    }

    private void unsubscribeCurrent() {
        // The reference is cleared after unsubscribing, so repeated calls do nothing.
        if (subscriber != null) {
            subscriber.unsubscribe();
            subscriber = null;
        }
    }
    /**
     * 内部类 状态数据
     */
    class GroupMemberPage {

        /**
         * Starts false and is set true by GroupMemberOnSubscribe on a cache hit, a non-empty
         * network page or the first page; GroupMemberSubscriber passes it to showMembers.
         */
        boolean           hasMore = false;

        List<GroupMember> members;

    }

}
