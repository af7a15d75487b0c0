/*
 * Fills a shared member list for one group, first from the local GroupMemberCache. Only when the
 * cache has nothing does it fetch one page of up to 20 members from CloudalbumApi at the given
 * offset. It emits a GroupMemberPage wrapping the shared list. It also keeps the presenter's
 * loadedCount, hasMore and loading fields current, so GroupMemberPresenter can decide whether and
 * where to fetch the next page.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.CloudalbumApi;
import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import com.nd.module_cloudalbum.ui.util.GroupMemberCache;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class GroupMemberOnSubscribe implements Observable.OnSubscribe<GroupMemberPresenter.GroupMemberPage> {

    /**
     * 当前悬挂的 Presenter 实例引用
     */
    final GroupMemberPresenter presenter;
    /**
     * The caller's accumulating member list; each run appends to it, and the emitted page refers
     * to the same object.
     */
    final List           list;

    /**
     * ID of the group whose members are read; GroupMemberPresenter passes its albumId argument
     * here.
     */
    final long groupId;
    /**
     * 从列表的第几项之后开始读取
     */
    final int offset;

    /**
     * 构造方法
     *
     * @param presenter 悬挂的 Presenter 对象
     * @param offset    从第 [0, n] 个条目开始累积起
     */
    GroupMemberOnSubscribe(GroupMemberPresenter presenter, List list, long groupId, int offset) {
        this.presenter = presenter;
        this.list = list;
        this.groupId = groupId;
        this.offset = offset;
    }

    @Override
    public void call(Subscriber subscriber) {
        this.loadGroupMemberPage(subscriber);
    }

    /**
     * 递归加载组成员列表
     */
    public void loadGroupMemberPage(Subscriber<? super GroupMemberPresenter.GroupMemberPage> s) {
        try {
            GroupMemberPresenter.GroupMemberPage page = presenter.new GroupMemberPage();
            page.members = this.list;
            // The cache lookup uses the view's Context, so the view must still be attached when
            // this runs on the worker thread.
            List<GroupMember> groupMembers = GroupMemberCache.queryByGroup(presenter.view.getContext(),
                    this.groupId);
            //先读取本地数据
            if (groupMembers != null && !groupMembers.isEmpty()) {
                // A cache hit appends the whole cached set at once, and setting presenter.hasMore
                // to false makes later loadMoreMembers calls return without fetching.
                this.list.addAll(groupMembers);
                this.presenter.loadedCount.set(this.list.size());
                //既然本地有数据就不从网络请求,hasMore 肯定为false
                this.presenter.hasMore.set(false);
                page.hasMore = true;
            } else {
                List<GroupMember> newPage = CloudalbumApi.listGroupMembers(this.groupId, this.offset,
                        20);

                // A null or empty network page ends paging: hasMore becomes false and the list is
                // left unchanged.
                if (newPage == null || newPage.isEmpty()) {
                    this.presenter.hasMore.set(false);
                } else {
                    this.list.addAll(newPage);
                    // loadedCount becomes the list size. For example, after one 20-member page the
                    // next buildMemberQuery starts at offset 20.
                    this.presenter.loadedCount.set(this.list.size());

                    // 加载到新数据时，视为后续可能仍存有数据
                    page.hasMore = true;
                    this.presenter.hasMore.set(true);
                }
            }

            // 第一页加载时总是刷新
            if (this.offset == 0) {
                page.hasMore = true;
            }

            s.onNext(page);
            s.onCompleted();
        } catch (ResourceException tr) {
            /**
             * 加载失败时允许后续重试
             */
            this.presenter.hasMore.set(true);
            s.onError(tr);
        } finally {
            // loading is reset in finally, so loadMoreMembers can start another page after success
            // or after any thrown exception.
            this.presenter.loading.set(0);
        }
    }
}
