/*
 * Retrofit service on the enroll API base URL, with each call returning an Observable. It covers a
 * unit's entrance info and form, enrolling, enrollment forms, and a user's enrollments.
 */
package com.nd.hy.android.enroll.client;

import com.nd.hy.android.enroll.model.EnrollEntranceInfo;
import com.nd.hy.android.enroll.model.EnrollForm;
import com.nd.hy.android.enroll.model.UserEnroll;
import com.nd.hy.android.enroll.model.UserEnrollForm;
import com.nd.hy.android.enroll.model.UserEnrollFormDetail;
import com.nd.hy.android.enroll.model.UserEnrollFormParam;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import rx.Observable;

/**
 * 报名服务（接口地址）
 */
public interface EnrollApi {

    @GET("/v1/units/{unit_id}/entrance")
    Observable<EnrollEntranceInfo> getEntranceInfo(@Path("unit_id") String unitId);

    /**
     * Enrolls in the unit; the string argument is sent as the request body, serialized by the
     * module's Jackson converter.
     */
    @POST("/v1/units/{unit_id}/enrollments")
    Observable<UserEnroll> enroll(@Path("unit_id") String unitId, @Body String empty);

    @GET("/v1/units/{unit_id}/forms")
    Observable<EnrollForm> getForm(@Path("unit_id") String unitId);

    @GET("/v1/enrollments/{id}/form")
    Observable<UserEnrollFormDetail> getFormDetail(@Path("id") String enrollmentId);

    /**
     * Replaces the form answers of one enrollment, keyed by enrollment id rather than unit id.
     */
    @PUT("/v1/enrollments/{id}/form")
    Observable<UserEnrollForm> updateForm(@Path("id") String enrollmentId, @Body UserEnrollFormParam form);

    @GET("/v1/units/{unit_id}/enrollments/latest")
    Observable<UserEnroll> getLatestEnrollment(@Path("unit_id") String unitId);

    /**
     * Both path values are required, since Retrofit throws when a path replacement is null.
     */
    @GET("/v1/units/{unit_id}/users/{user_id}/enrollments")
    Observable<List<UserEnroll>> getEnrollments(@Path("unit_id") String unitId, @Path("user_id") String userId);
}
