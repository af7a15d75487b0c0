package com.nd.hy.android.enroll.client;

import com.nd.hy.android.enroll.model.EnrollSessions;

import retrofit.http.GET;
import rx.Observable;

/**
 * 报名服务（网关地址）
 */
public interface EnrollGatewayApi {

    /** 上传报名表图片用的内容服务会话 */
    @GET("/v1/upload_sessions")
    Observable<EnrollSessions> getUploadSession();
}
