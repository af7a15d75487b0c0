/*
 * Converts each reported batch of LoginDetailItem into LoginDetailInfo objects and emits the new
 * list through one shared PublishSubject. Subscribers get only lists emitted after they subscribe,
 * because a PublishSubject does not replay earlier items.
 */
package nd.sdp.android.im.core.im.publishSubject;

import com.nd.sdp.core.aidl.LoginDetailItem;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.loginDetail.LoginDetailInfo;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 登录终端查询的结果
 */
public enum QuerySelfLoginDetailSubject {
    INSTANCE;

    private final PublishSubject<List<LoginDetailInfo>> mSubject = PublishSubject.create();

    public Observable<List<LoginDetailInfo>> getQueryObservable() {
        return mSubject.asObservable();
    }

    /**
     * An empty batch still emits an empty list; a null batch throws before anything is emitted.
     */
    public void onQuerySelfLoginDetail(List<LoginDetailItem> items) {
        List<LoginDetailInfo> infos = new ArrayList<LoginDetailInfo>();
        for (LoginDetailItem item : items) {
            infos.add(new LoginDetailInfo(item));
        }
        mSubject.onNext(infos);
    }
}
