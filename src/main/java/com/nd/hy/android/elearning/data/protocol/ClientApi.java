/*
 * Declares Retrofit 1 endpoints of the e-learning project service; Retrofit builds the
 * implementation from the annotations, and each method returns an RxJava Observable whose HTTP
 * request runs when it is subscribed. Most paths carry the project id in {project_id}. Paging uses
 * offset and limit, except the ratings list, which uses skip_count and max_result_count. The
 * answers typed as ActiveAndroid models (EleStudyLearnRank, EleTrainRankCollection,
 * EleTrainingRatingListFromCloud) have setters for the key columns that ProviderCriteriaFactory
 * later filters on.
 */
package com.nd.hy.android.elearning.data.protocol;

import com.nd.hy.android.elearning.data.model.EleCoursePickSaveModel;
import com.nd.hy.android.elearning.data.model.EleGlobalSearchVo;
import com.nd.hy.android.elearning.data.model.EleImImageResource;
import com.nd.hy.android.elearning.data.model.EleRecommendTag;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.EleRecommendsBanner;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineAll;
import com.nd.hy.android.elearning.data.model.EleTrainLearners;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.TrainSearchCondition;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.EncodedQuery;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The e-learning project service: the project's index, channels, recommendations, the user's studies,
 * search, rankings and trainings.
 */
public interface ClientApi {

    @GET("/v1/projects/{project_id}/index")
    Observable<ProjectIndex> getProjectIndex(@Path("project_id") String projectId);

    @GET("/v1/projects/{project_id}/channels")
    Observable<ProjectStudyTypes> getProjectStudyTypes(@Path("project_id") String projectId);

    @GET("/v1/projects/{project_id}/recommend")
    Observable<Recommend> getRecommend(@Path("project_id") String projectId);

    @GET("/v1/projects/{project_id}/recommends")
    Observable<EleRecommends> getRecommends(@Path("project_id") String projectId);

    @GET("/v1/projects/{project_id}/recommends/banners")
    Observable<EleRecommendsBanner> getRecommendsBanner(@Path("project_id") String projectId);

    @GET("/v1/projects/{project_id}/recommends/tags")
    Observable<EleRecommendTag> getRecommendsTag(@Path("project_id") String projectId);

    /**
     * page_size is a primitive int, so it is always sent; a 0 reaches the server as page_size=0.
     */
    @GET("/v1/projects/{project_id}/studies/mine")
    Observable<EleStudyMineAll> getStudyMine(@Path("project_id") String projectId, @Query("page_size") int pageSize);

    /**
     * The four last_* cursors are boxed, so Retrofit leaves a null one out of the query. For a
     * first page all four are null and only group and page_size go out, e.g.
     * /studies/mine/search?group=1&page_size=20.
     */
    @GET("/v1/projects/{project_id}/studies/mine/search")
    Observable<EleStudyMine> getStudyMineSearch(@Path("project_id") String projectId, @Query("group") int group,
                                                @Query("page_size") int pageSize, @Query("last_single_course_id") Integer lastSingleCourseId,
                                                @Query("last_job_id") Integer lastJobId, @Query("last_train_id") Integer lastTrainId,
                                                @Query("last_cloud_course_id") Integer lastCloudCourseId);

    /**
     * This path has no project scope; the image URL travels as an encoded query value.
     */
    @GET("/v1/im/image_resources")
    Observable<EleImImageResource> getImImageResource(@Query("image_url") String imageUrl);

    @GET("/v1/projects/{project_id}")
    Observable<EleProjectDomain> getProjectInfo(@Path("project_id") String projectId);

    /**
     * The response body is typed as a plain String rather than a model, as it is for
     * saveChoseCourse and addTrainingRating.
     */
    @DELETE("/v1/projects/{project_id}/trains/{train_id}/enroll")
    Observable<String> cancleTrainEnroll(@Path("project_id") String projectId, @Path("train_id") String trainId);

    @GET("/v1/uc_organizations/{org_id}")
    Observable<UcOrganizations> getUcOrganizations(@Path("org_id") String ucOrgId);

    /**
     * offset, limit, order_by and title are boxed and each is omitted when null, so one method
     * serves both plain browsing and title search.
     */
    @GET("/v1/projects/{project_id}/search")
    Observable<EleGlobalSearchVo> globalSearch(@Path("project_id") String projectId, @Query("offset") Integer offset,
                                               @Query("limit") Integer limit, @Query("order_by") String orderBy,
                                               @Query("title") String title);

    /**
     * rankType here only selects the server's ranking. The returned model's own rank_type column
     * is filled through its setter, and createEleStudyLearnRankLoader finds it again by user_id
     * and rank_type.
     */
    @GET("/v1/projects/{project_id}/learn_ranks")
    Observable<EleStudyLearnRank> getStudyLearnRank(@Path("project_id") String projectId, @Query("rank_type") String rankType,
                                                    @Query("offset") int offset, @Query("limit") int limit);

    @GET("/v1/projects/{project_id}/trains/conditions")
    Observable<TrainSearchCondition> getTrainSearchCondition(@Path("project_id") String projectId);

    @GET("/v1/projects/{project_id}/trains")
    Observable<TrainSearchList> getTrainSearchListByTitle(@Path("project_id") String projectId, @Query("offset") Integer offset,
                                                          @Query("limit") Integer limit, @Query("order_by") String orderBy,
                                                          @Query("title") String title);

    /** cids: the condition ids, each encoded, joined by "&cids=". */
    @GET("/v1/projects/{project_id}/trains")
    Observable<TrainSearchList> getTrainSearchListByCids(@Path("project_id") String projectId, @Query("offset") Integer offset,
                                                         @Query("limit") Integer limit, @Query("order_by") String orderBy,
                                                         @EncodedQuery("cids") String cids);

    @GET("/v1/projects/{project_id}/trains")
    Observable<TrainSearchList> getTrainSearchListWithoutCids(@Path("project_id") String projectId, @Query("offset") Integer offset,
                                                              @Query("limit") Integer limit, @Query("order_by") String orderBy);

    /**
     * This path has no project scope; class_uid is the only query and is dropped when null.
     */
    @GET("/v1/trains/{train_id}")
    Observable<TrainInfo> getTrainInfoAndCourses(@Path("train_id") String trainId, @Query("class_uid") String classUid);

    /**
     * class_uid fills the trains/{class_uid} path slot; the pick model is serialized as the body
     * by the RestAdapter's converter.
     */
    @POST("/v1/projects/{project_id}/trains/{class_uid}/courses")
    Observable<String> saveChoseCourse(@Path("project_id") String projectId, @Path("class_uid") String classUid,
                                       @Body EleCoursePickSaveModel model);

    /**
     * The rating record is the JSON body, and the target id takes the train slot of the path.
     */
    @POST("/v1/projects/{project_id}/trains/{target_id}/ratings")
    Observable<String> addTrainingRating(@Path("project_id") String projectId, @Path("target_id") String targetId,
                                         @Body EleTrainingRatingAddRatingRecord record);

    /**
     * Each null Integer and a null user_id are left out of the query; skip_count and
     * max_result_count take the place of offset and limit.
     */
    @GET("/v1/projects/{project_id}/trains/{target_id}/ratings")
    Observable<EleTrainingRatingListFromCloud> fetchTrainingRatingList(@Path("project_id") String projectId,
                                                                       @Path("target_id") String targetId,
                                                                       @Query("skip_count") Integer skipCount,
                                                                       @Query("max_result_count") Integer maxResultCount,
                                                                       @Query("user_id") String userId);

    /**
     * offset and limit are primitives and are always sent.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/learners")
    Observable<EleTrainLearners> getTrainLearners(@Path("project_id") String projectId, @Path("train_id") String trainId,
                                                  @Query("offset") int offset, @Query("limit") int limit);

    /**
     * period is passed through as given. The model's user_id and train_id setters match the
     * columns createTrainCriteria filters on.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/ranks")
    Observable<EleTrainRankCollection> getTrainRankCollection(@Path("project_id") String projectId, @Path("train_id") String trainId,
                                                              @Query("period") String period, @Query("offset") int offset,
                                                              @Query("limit") int limit);
}
