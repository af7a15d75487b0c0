// Stand-in for the ND recommend SDK com.nd.sdp.android.recom.sdk (not served): the recommend service's calls.
package com.nd.sdp.android.recom.sdk.data.api;

import com.nd.sdp.android.recom.sdk.model.BannerInfo;
import com.nd.sdp.android.recom.sdk.model.BaseEntry;
import com.nd.sdp.android.recom.sdk.model.RecommendInfo;
import com.nd.sdp.android.recom.sdk.model.TagInfo;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

public interface BizProtocol {

    @GET("/v1/recommends/banners")
    Observable<BaseEntry<List<BannerInfo>>> getRecommendBanners();

    @GET("/v1/recommends/courses")
    Observable<List<RecommendInfo>> getRecommendCourses(@Query("page_status") int pageStatus);

    @GET("/v1/recommends/tags")
    Observable<BaseEntry<List<TagInfo>>> getRecommendTags(@Query("page_status") int pageStatus);
}
