/*
 * Implements both API interfaces without any network. Each list call returns an Observable that
 * emits one new, empty PagerResultUserStudyUnitVo and completes, whatever arguments are passed.
 */
package com.nd.hy.android.elearning.mystudy.request.mock;

import android.content.Context;

import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.request.ClientApi;
import com.nd.hy.android.elearning.mystudy.request.ServiceClientApi;

import rx.Observable;

/**
 * MOCK 平台（未配置环境时）：没有服务可问，列表为空
 */
public class MockClientApi implements ClientApi, ServiceClientApi {

    /**
     * The context is accepted but not kept.
     */
    public MockClientApi(Context context) {
    }

    @Override
    public Observable<PagerResultUserStudyUnitVo> getUserStudyUnitVoListWithoutExam(String userId, int[] status,
                                                                                  String[] unit_type, int size, int page) {
        // The emitted page has count 0 and a null item list, so subscribers must handle null items
        // rather than an empty list.
        return Observable.just(new PagerResultUserStudyUnitVo());
    }

    @Override
    public Observable<PagerResultUserStudyUnitVo> getUserStudyUnitVoListOnlyExam(String userId, String[] unit_type,
                                                                               String groupName, int size, int page) {
        // Same empty page as the other list call; userId, groupName and paging are ignored.
        return Observable.just(new PagerResultUserStudyUnitVo());
    }
}
