/*
 * ClientApi that answers every search, whatever the key, type or page, with one empty list and
 * then completes. The search screen therefore always shows its no-result state with it.
 */
package com.nd.hy.ele.android.search.request.mock;

import android.content.Context;

import com.nd.hy.ele.android.search.module.EleSearchResult;
import com.nd.hy.ele.android.search.request.ClientApi;

import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * MOCK 平台（未配置环境时）：没有服务可问，搜索没有结果
 */
public class MockClientApi implements ClientApi {

    public MockClientApi(Context context) {
    }

    @Override
    public Observable<List<EleSearchResult>> getSearchResult(String key, String type, int page, int pageSize) {
        return Observable.just(Collections.<EleSearchResult>emptyList());
    }
}
