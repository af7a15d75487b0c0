/*
 * Reads and posts a group's notice for the notice-editing screen. get reads the notice text from
 * the ext-info map of the group that getLocalGroupByGid returns. modify posts new text through
 * that group. On success it shows a toast, passes the saved content to the view, and fires an
 * app-wide event carrying the gid so other components can react. Both requests run on the IO
 * scheduler with results on the main thread. Their subscriptions are collected in one composite so
 * cannelAll cancels them together.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.group.model.GroupNotice;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GroupEditNoticePresenter implements IGroupMessagePresenter {
    private View mView;

    private long mGroupId;

    private Context mContext;
    /**
     * After cannelAll, a CompositeSubscription unsubscribes anything added to it immediately, so
     * this presenter cannot start new requests once cancelled.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public GroupEditNoticePresenter(View view, Context context, long gid) {

        this.mGroupId = gid;
        this.mView = view;
        this.mContext = context;
    }

    @Override
    public void modify(final String noticeStr) {
        Subscription modifyNoticeSubscription = Observable.create(new Observable.OnSubscribe<GroupNotice>() {
            @Override
            public void call(Subscriber<? super GroupNotice> subscriber) {
                // Skips the work if the request was cancelled before the IO thread picked it up.
                if (subscriber.isUnsubscribed()) return;
                Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId);
                GroupNotice groupNotice = null;
                // Only ResourceException is caught here; it goes to onError and returns so that no
                // value is emitted.
                try {
                    groupNotice = group.postNotice(noticeStr);

                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }
                // A null notice from postNotice counts as a failure and takes the same onError
                // path as a ResourceException.
                if (groupNotice == null) {
                    subscriber.onError(new Throwable());
                } else {
                    subscriber.onNext(groupNotice);
                    subscriber.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupNotice>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // GroupExceptionUtil builds the toast text from the throwable, given the
                        // create-failed string resource as its second argument.
                        String errInfo = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_group_notice_create_failed);
                        mView.toast(errInfo);
                    }

                    @Override
                    public void onNext(GroupNotice groupNotice) {
                        // Order on success: toast first, then the view gets the content actually
                        // returned by the server call, then other modules are notified.
                        mView.toast(mContext.getString(R.string.im_chat_group_notice_create_ok));
                        mView.onModifySuccess(groupNotice.getContent());
                        notifyOtherModifySucs(String.valueOf(mGroupId));
                    }
                });

        mCompositeSubscription.add(modifyNoticeSubscription);
    }

    /**
     * Broadcasts through AppFactory.triggerEvent under the name im_group_notice_modify_success.
     * The group id goes as a string under the key gid, so listeners elsewhere in the app can tell
     * which group's notice changed.
     */
    private void notifyOtherModifySucs(String gid) {
        MapScriptable map = new MapScriptable();
        map.put("gid", gid);
        AppFactory.instance().triggerEvent(mContext, "im_group_notice_modify_success", map);//通知公告已经被修改
    }

    @Override
    public void get() {
        Subscription getNoticeSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (subscriber.isUnsubscribed()) return;
                // The value stored under notice must be a String or null for the cast below to
                // succeed, and it is emitted as is.
                String notice = "";
                try {

                    // Reads from the locally stored group, not from the server; a
                    // ResourceException raised along the way is sent to onError.
                    notice = (String) _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId).getGroupExtInfo().get("notice");
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(notice);
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Read failures reuse the fetch-group-detail failure string as the message
                        // resource.
                        String errInfo = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_fetch_group_detail_failed);
                        mView.toast(errInfo);
                    }

                    @Override
                    public void onNext(String s) {
                        mView.onGetSuccess(s);
                    }
                });
        mCompositeSubscription.add(getNoticeSubscription);
    }

    @Override
    public void cannelAll() {
        mCompositeSubscription.unsubscribe();
    }
}
