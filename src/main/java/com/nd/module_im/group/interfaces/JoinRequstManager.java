package com.nd.module_im.group.interfaces;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResultType;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinResult;
import nd.sdp.android.im.sdk.group.verifyStrategy.JoinRequest;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 申请入群: 入了群时打开群聊(界面要时关掉当前页), 等待验证或被拒时提示; 出错交给界面
 */
public class JoinRequstManager {

    public interface IView {
        void pending();

        void clearPending();

        boolean isFinishAfterJoinSuccess();

        void onError(Throwable e);
    }

    /**
     * @param request 申请的附言与附件, 为 null 时不带
     */
    public void doReqeust(final Context context, final long gid, final JoinRequest request, final IView view) {
        view.pending();
        Observable.defer(new Func0<Observable<GroupJoinResult>>() {
            @Override
            public Observable<GroupJoinResult> call() {
                try {
                    return Observable.just(_IMManager.instance.getMyGroups().requestJoinGroup(gid, request));
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GroupJoinResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.clearPending();
                view.onError(e);
            }

            @Override
            public void onNext(GroupJoinResult result) {
                view.clearPending();
                if (result.getType() == GroupJoinResultType.JOINED) {
                    ToastUtils.display(context, R.string.im_chat_join_success);
                    ActivityUtil.goChatActivity(context, String.valueOf(gid), "", "", true);
                    Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
                    if (view.isFinishAfterJoinSuccess() && activity != null) {
                        activity.finish();
                    }
                } else if (result.getType() == GroupJoinResultType.REFUSED) {
                    ToastUtils.display(context, R.string.im_chat_join_refused);
                } else {
                    ToastUtils.display(context, R.string.im_chat_join_request_sent);
                }
            }
        });
    }
}
