/*
 * Resolves a group's display name as an RxJava source, looking first at the local group member
 * store and falling back to a remote group-detail request.
 */
package com.nd.module_cloudalbum.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.group.GroupBaseInfo;
import com.nd.module_cloudalbum.sdk.bean.group.GroupDetail;
import com.nd.module_cloudalbum.ui.util.GroupMemberDao;

import rx.Observable;
import rx.Subscriber;

/**
 * GroupNameLoader
 */
final class GroupNameLoader implements Observable.OnSubscribe {
    final String groupId;

    final Context context;

    GroupNameLoader(Context mContext, String gid) {
        context = mContext;
        groupId = gid;
    }

    @Override
    public void call(Object o) {
        emit((Subscriber) o);
    }

    /**
     * 请求获取群组名称
     */
    public void emit(final Subscriber<? super String> subscriber) {
        try {
            // The starting value is an empty string, so if neither lookup finds anything the
            // subscriber receives "".
            String groupName = "";
            final GroupBaseInfo groupBasicInfo = GroupMemberDao.getGroupInfo(context, groupId);
            if (groupBasicInfo != null) {
                groupName = groupBasicInfo.getGname();
            }
            // The remote call is made only when the local record is missing or its name is empty.
            // For example, a cached group with name "Team" skips the network entirely.
            if (TextUtils.isEmpty(groupName)) {
                GroupDetail groupDetail = CloudalbumApi.getGroupDetail(groupId);
                if(groupDetail != null) {
                    groupName = groupDetail.getGname();
                }
            }
            subscriber.onNext(groupName);
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        } finally {
            subscriber.onCompleted();
        }
    }
}
