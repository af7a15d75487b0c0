/*
 * Declares the older Retrofit 1 endpoints of the same service, each returning an RxJava
 * Observable: area data, user checks, question lists with their replies and edits, login logs,
 * class enrolment fields and exam details. Question lists page with page and size rather than
 * offset and limit. Writes for questions, replies and login logs go as form bodies through
 * @FormUrlEncoded and @Field, while enrolment goes as a serialized @Body.
 */
package com.nd.hy.android.elearning.data.protocol;

import com.nd.hy.android.elearning.data.model.AreaInfoResult;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.TargetIdItem;
import com.nd.hy.android.elearning.data.model.enroll.DeptType;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.LastEnrollInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostQuestionFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostReplyFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The e-learning project service's older paths: areas, user check, float icon, channel targets,
 * questions and replies, login logs, class enrolment and exams.
 */
public interface OldClientApi {

    @GET("/v1/areas")
    Observable<AreaInfoResult> getAreaInfo();

    @GET("/v1/areas/version")
    Observable<AreaInfoVersionResult> getAreaInfoVersion();

    /**
     * type is a primitive int and is always sent; the answer body is read as a String.
     */
    @GET("/v1/projects/{project_id}/user_check")
    Observable<String> userCheck(@Path("project_id") String projectId, @Query("type") int type);

    @GET("/v1/projects/{project_id}/float_icon")
    Observable<EleFloatIconInfo> getFloatIconInfo(@Path("project_id") String projectId);

    /**
     * channel is a path segment that Retrofit encodes, so a value containing '/' is escaped rather
     * than adding segments.
     */
    @GET("/v1/projects/{project_id}/channels/{channel}/target")
    Observable<TargetIdItem> getChannelTargetId(@Path("project_id") String projectId, @Path("channel") String channel);

    /**
     * This method and fetchCourseQAList hit the same path; this one sends no course_id. The int
     * queries are always sent, so page and size must be given, while target_type is left out only
     * when null.
     */
    @GET("/v1/projects/{project_id}/questions")
    Observable<EleQAListFromCloud> fetchQAList(@Path("project_id") String projectId, @Query("target_id") String targetId,
                                               @Query("quiz_type") int quizType, @Query("page") int page, @Query("size") int size,
                                               @Query("target_type") String targetType);

    /**
     * Same as fetchQAList plus an int course_id, which is sent even when it is 0.
     */
    @GET("/v1/projects/{project_id}/questions")
    Observable<EleQAListFromCloud> fetchCourseQAList(@Path("project_id") String projectId, @Query("target_id") String targetId,
                                                     @Query("course_id") int courseId, @Query("quiz_type") int quizType,
                                                     @Query("page") int page, @Query("size") int size,
                                                     @Query("target_type") String targetType);

    /**
     * course_id goes here as a String form field although the list queries take an int. A null
     * String field is left out of the form, while catalog_id is always written.
     */
    @FormUrlEncoded
    @POST("/v1/projects/{project_id}/questions")
    Observable<EleQAPostQuestionFeedback> postQuestion(@Path("project_id") String projectId, @Field("target_id") String targetId,
                                                       @Field("course_id") String courseId, @Field("catalog_id") int catalogId,
                                                       @Field("content") String content, @Field("target_type") String targetType);

    /**
     * Pages the replies of one quiz; the model's user_id and quiz_id setters match
     * createQAReplyCollectionCriteria.
     */
    @GET("/v1/projects/{project_id}/questions/{quiz_id}/replies")
    Observable<EleQAReplyCollection> fetchReplyCollection(@Path("project_id") String projectId, @Path("quiz_id") int quizId,
                                                          @Query("page") int page, @Query("size") int size);

    /**
     * Lists the user's own questions under /questions/mine; unlike fetchCourseQAList it sends no
     * quiz_type.
     */
    @GET("/v1/projects/{project_id}/questions/mine")
    Observable<EleQAListFromCloud> fetchMyQAList(@Path("project_id") String projectId, @Query("target_id") String targetId,
                                                 @Query("course_id") int courseId, @Query("page") int page, @Query("size") int size,
                                                 @Query("target_type") String targetType);

    /**
     * The reply content is the only form field, and the quiz id picks the question in the path.
     */
    @FormUrlEncoded
    @POST("/v1/projects/{project_id}/questions/{quiz_id}/replies")
    Observable<EleQAPostReplyFeedback> postReply(@Path("project_id") String projectId, @Path("quiz_id") int quizId,
                                                 @Field("content") String content);

    /** A question, or with isReply a reply, gets the content. */
    @FormUrlEncoded
    @PUT("/v1/projects/{project_id}/questions/{quiz_id}")
    Observable<EleQACommitFeedback> reviseQuestion(@Path("project_id") String projectId, @Path("quiz_id") int quizId,
                                                   @Field("content") String content, @Query("is_reply") boolean isReply);

    /**
     * Deletes through the questions path with is_reply always sent, while deleteReply uses the
     * replies path with the same flag. A Retrofit 1 DELETE carries no body, so the flag has to
     * travel as a query.
     */
    @DELETE("/v1/projects/{project_id}/questions/{quiz_id}")
    Observable<EleQACommitFeedback> deleteQuestion(@Path("project_id") String projectId, @Path("quiz_id") int quizId,
                                                   @Query("is_reply") boolean isReply);

    @DELETE("/v1/projects/{project_id}/replies/{quiz_id}")
    Observable<EleQACommitFeedback> deleteReply(@Path("project_id") String projectId, @Path("quiz_id") int quizId,
                                                @Query("is_reply") boolean isReply);

    /**
     * All four login-log fields are Strings and each is skipped when null; panel_ids is written as
     * a single field, not a repeated one.
     */
    @FormUrlEncoded
    @POST("/v1/projects/{project_id}/login_logs")
    Observable<ProgressResult> addUserLoginLog(@Path("project_id") String projectId, @Field("panel_ids") String panelIds,
                                               @Field("type") String type, @Field("source_type") String sourceType,
                                               @Field("source_id") String sourceId);

    /**
     * class_id is an int here and in the enroll-info calls, but a String in the exam calls.
     */
    @GET("/v1/projects/{project_id}/classes/{class_id}/reg_fields")
    Observable<RegFieldsResult> getRegFields(@Path("project_id") String projectId, @Path("class_id") int classId);

    /**
     * The body is a JSON array, read directly into a List of DeptType.
     */
    @GET("/v1/projects/{project_id}/dept_types")
    Observable<List<DeptType>> getDepartmentTypeTree(@Path("project_id") String projectId);

    @GET("/v1/projects/{project_id}/classes/{class_id}/enroll_info")
    Observable<LastEnrollInfoResult> getUserFieldsInfo(@Path("project_id") String projectId, @Path("class_id") int classId);

    /**
     * Saves the enrolment form as a serialized body to the same path that getUserFieldsInfo reads.
     */
    @POST("/v1/projects/{project_id}/classes/{class_id}/enroll_info")
    Observable<SaveuserenrollinfoResult> saveUserEnrollinfo(@Path("project_id") String projectId, @Path("class_id") int classId,
                                                            @Body EnrollSavemodel model);

    @GET("/v1/projects/{project_id}/classes/{class_id}/exams")
    Observable<List<EleExamInfo>> getExamInfoList(@Path("project_id") String projectId, @Path("class_id") String classId);

    /**
     * unit_id and exam_id go in the path and type goes in the query. createOfflineExamInfoCriteria
     * keys the same values as unit_id, exam_id and target_exam_id.
     */
    @GET("/v1/projects/{project_id}/classes/{class_id}/units/{unit_id}/exams/{exam_id}/offline")
    Observable<EleOfflineExamInfo> getOfflineExamInfo(@Path("project_id") String projectId, @Path("class_id") String classId,
                                                      @Path("unit_id") int unitId, @Path("exam_id") int examId, @Query("type") int type);

    /**
     * This path has no project scope and takes no parameters.
     */
    @GET("/v1/server_time")
    Observable<EleServerTime> getServerTime();

    /**
     * Same path shape and parameters as getOfflineExamInfo, but ending in online instead of
     * offline.
     */
    @GET("/v1/projects/{project_id}/classes/{class_id}/units/{unit_id}/exams/{exam_id}/online")
    Observable<EleOnlineExamInfo> getOnlineExamInfo(@Path("project_id") String projectId, @Path("class_id") String classId,
                                                    @Path("unit_id") int unitId, @Path("exam_id") int examId, @Query("type") int type);

    /**
     * train_id is an int here while ClientApi's train paths take Strings; the answer body is read
     * as a String.
     */
    @POST("/v1/projects/{project_id}/trains/{train_id}/auto_enroll")
    Observable<String> autoEnroll(@Path("project_id") String projectId, @Path("train_id") int trainId);
}
