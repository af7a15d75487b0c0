/*
 * Retrofit description of the search endpoint; EleSearchDataModule either builds a real client
 * from it or supplies MockClientApi.
 */
package com.nd.hy.ele.android.search.request;

import com.nd.hy.ele.android.search.module.EleSearchResult;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface ClientApi {

    /**
     * The key value is not URL-encoded by Retrofit, so callers pass it already encoded.
     */
    @GET("/v1/recommends/solrs")
    Observable<List<EleSearchResult>> getSearchResult(@Query(value = "key", encodeValue = false) String key,
                                                      @Query(value = "custom_types") String type,
                                                      @Query(value = "page") int page,
                                                      @Query(value = "size") int pageSize);

}
