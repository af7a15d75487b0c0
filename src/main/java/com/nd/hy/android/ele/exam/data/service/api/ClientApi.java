/*
 * Declares the exam service's HTTP endpoints for Retrofit, which builds the implementation from
 * these annotations; BaseManager creates it. Path segments are filled from the @Path arguments,
 * @Query arguments become URL parameters, and @Body arguments are written as JSON by the Jackson
 * converter that BaseManager sets. Every method except getServerDate returns an rx Observable.
 * getServerDate is a synchronous call that blocks the calling thread until the response arrives.
 * Most session calls exist at a v1 and a v2 path with the same parameters.
 */
package com.nd.hy.android.ele.exam.data.service.api;

import com.nd.hy.android.ele.exam.data.model.AnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerResultInfo;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.data.model.ModuleSettings;
import com.nd.hy.android.ele.exam.data.model.ProjectInfo;
import com.nd.hy.android.ele.exam.data.model.QtiAnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.ele.exam.data.model.ServerDate;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamRanking;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The exam service's REST interface (v2 paths serve the QTI papers).
 */
public interface ClientApi {

    /**
     * Being synchronous, a failure here comes out as an exception thrown from the call rather than
     * as an Observable error.
     */
    @GET("/v1/server/time")
    ServerDate getServerDate();

    @GET("/v1/exams/{exam_id}")
    Observable<ExamDetail> getExamDetail(@Path("exam_id") String examId);

    @GET("/v1/exams/{exam_id}/sessions/{session_id}")
    Observable<UserExam> getUserExam(@Path("exam_id") String examId, @Path("session_id") String sessionId);

    /**
     * The body is serialized with the custom_data property that PrepareExamBody declares, for
     * example {"custom_data":"abc"}. No session id is sent on this call.
     */
    @POST("/v1/exams/{exam_id}/prepare")
    Observable<UserExam> prepareExam(@Path("exam_id") String examId, @Body PrepareExamBody body);

    /**
     * Sends no body; the path alone names the session to start.
     */
    @POST("/v1/exams/{exam_id}/sessions/{session_id}/start")
    Observable<UserExam> starExam(@Path("exam_id") String examId, @Path("session_id") String sessionId);

    @GET("/v1/exams/{exam_id}/sessions/{session_id}/upload_info")
    Observable<UploadInfo> getUploadInfo(@Path("exam_id") String examId, @Path("session_id") String sessionId);

    @GET("/v1/exams/{exam_id}/papers/{paper_id}/questions")
    Observable<List<Question>> getPaperQuestions(@Path("exam_id") String examId, @Path("paper_id") String paperId,
                                                 @Query("question_ids") List<String> questionIds);

    /**
     * The PUT sends the whole answer list as a JSON array in the body, and the response is read as
     * a String.
     */
    @PUT("/v1/exams/{exam_id}/sessions/{session_id}/answers")
    Observable<String> submitUserResult(@Path("exam_id") String examId, @Path("session_id") String sessionId,
                                        @Body List<AnswerInfo> answers);

    @PUT("/v2/exams/{exam_id}/sessions/{session_id}/answers")
    Observable<String> submitUserResultV2(@Path("exam_id") String examId, @Path("session_id") String sessionId,
                                          @Body List<AnswerInfo> answers);

    @GET("/v1/exams/{exam_id}/sessions/{session_id}/answers")
    Observable<List<AnswerInfo>> getRemoteUserAnswer(@Path("exam_id") String examId, @Path("session_id") String sessionId,
                                                     @Query("question_ids") List<String> questionIds);

    @GET("/v2/exams/{exam_id}/sessions/{session_id}/answers")
    Observable<List<AnswerInfo>> getRemoteUserAnswerV2(@Path("exam_id") String examId, @Path("session_id") String sessionId,
                                                       @Query("question_ids") List<String> questionIds);

    /**
     * The boolean is written into the query string as auto=true or auto=false.
     */
    @POST("/v1/exams/{exam_id}/sessions/{session_id}/submit")
    Observable<UserExam> submitExam(@Path("exam_id") String examId, @Path("session_id") String sessionId,
                                    @Query("auto") boolean isAutoSubmit);

    @GET("/v1/exams/{exam_id}/sessions/{session_id}/answer_results")
    Observable<List<AnswerResultInfo>> getAnswerResultList(@Path("exam_id") String examId, @Path("session_id") String sessionId,
                                                           @Query("question_ids") List<String> questionIds);

    @GET("/v2/exams/{exam_id}/sessions/{session_id}/answer_results")
    Observable<List<AnswerResultInfo>> getAnswerResultListV2(@Path("exam_id") String examId, @Path("session_id") String sessionId,
                                                             @Query("question_ids") List<String> questionIds);

    /**
     * The v1 and v2 analysis and question-answer endpoints share their parameters but decode into
     * different element types: AnalyseDetail for v1 and QtiAnalyseDetail for v2.
     */
    @GET("/v1/exams/{exam_id}/sessions/{session_id}/analyses")
    Observable<List<AnalyseDetail>> getAnalyseDetailList(@Path("exam_id") String examId, @Path("session_id") String sessionId,
                                                         @Query("question_ids") List<String> questionIds);

    @GET("/v2/exams/{exam_id}/sessions/{session_id}/analyses")
    Observable<List<QtiAnalyseDetail>> getAnalyseDetailListV2(@Path("exam_id") String examId, @Path("session_id") String sessionId,
                                                              @Query("question_ids") List<String> questionIds);

    @GET("/v1/exams/{exam_id}/sessions/{session_id}/question_answers")
    Observable<List<AnalyseDetail>> getQuestionAndAnswers(@Path("exam_id") String examId, @Path("session_id") String sessionId,
                                                          @Query("question_ids") List<String> questionIds);

    @GET("/v2/exams/{exam_id}/sessions/{session_id}/question_answers")
    Observable<List<QtiAnalyseDetail>> getQuestionAndAnswersV2(@Path("exam_id") String examId, @Path("session_id") String sessionId,
                                                               @Query("question_ids") List<String> questionIds);

    /**
     * Corrections are posted per exam, with no session in the path.
     */
    @POST("/v1/exams/{exam_id}/corrections")
    Observable<String> correctQuestion(@Path("exam_id") String examId, @Body List<CorrectQuestion> corrections);

    @GET("/v1/projects/{project_id}")
    Observable<ProjectInfo> getProjectId(@Path("project_id") String projectId);

    /**
     * Unlike getProjectId, the project id here is an int, written into the path in its decimal
     * form.
     */
    @GET("/v1/projects/{project_id}/module_settings")
    Observable<ModuleSettings> getModuleSettings(@Path("project_id") int projectId);

    /**
     * Pages through the user's sessions for one exam. page and size go into the query unchanged,
     * so their base and limits are the server's.
     */
    @GET("/v1/exams/{exam_id}/users/{user_id}/sessions")
    Observable<HistoryPageResult> getHistoryResultList(@Path("exam_id") String examId, @Path("user_id") String userId,
                                                       @Query("page") int page, @Query("size") int size);

    @GET("/v1/exercises")
    Observable<ExercisePageResult> getExerciseList(@Query("page") int page, @Query("size") int size);

    @GET("/v1/exams")
    Observable<ExercisePageResult> getExamList(@Query("page") int page, @Query("size") int size);

    /**
     * The ranking type is passed as a free string, and its accepted values are the server's. The
     * session id goes in the query, not the path.
     */
    @GET("/v1/exams/{exam_id}/rankings")
    Observable<List<UserExamRanking>> getExamRanking(@Path("exam_id") String examId, @Query("ranking_type") String rankingType,
                                                     @Query("session_id") String sessionId);
}
