/*
 * Fetches praise records for one photo and converts them into user entries for the subscriber.
 * Each praise URI is trimmed and parsed as a user id. One extra entry holding the total count as
 * its id is appended last, and PraiseUserSubscriber strips it off as the count. A total of zero
 * emits null instead, and a ResourceException goes to onError.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.bean.UserInfo;
import com.nd.module_cloudalbum.sdk.service.PraiseService;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class PraiseUserFetcher implements Observable.OnSubscribe
{
    final PortraitPresenter presenter;
    final String photoId;
    
    
    PraiseUserFetcher(PortraitPresenter presenter, String photoId)
    {
        this.presenter = presenter;
        this.photoId = photoId;
    }
    
    @Override
    public void call(Object o)
    {
        fetchPraiseUsers((Subscriber<? super List<UserInfo>>) o);
    }

    public void fetchPraiseUsers(Subscriber<? super List<UserInfo>> subscriber)
    {
        List<UserInfo> praiseUsers = null;

        try {

            ResultGetPraise praiseResult = PraiseService.getPraiseResult(photoId, presenter.view
                    .getOwner());

            if (praiseResult.getTotal() > 0) {
                List<Praise> praises = praiseResult.getItems();
                praiseUsers = new ArrayList<UserInfo>();
                for (Praise praise : praises) {
                    UserInfo user = new UserInfo();
                    user.setmUid(Long.parseLong(praise.getUri().trim()));
                    praiseUsers.add(user);
                }
                // 加一条总数数据，这里的处理为了之后统一处理
                UserInfo total = new UserInfo();
                // Example: three praises with a total of 3 produce four entries, the three user
                // ids followed by one entry with id 3.
                total.setmUid(praiseResult.getTotal());
                praiseUsers.add(total);

                subscriber.onNext(praiseUsers);
            } else {
                // 总数为0表示没有数据
                subscriber.onNext(null);
            }
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }
}
