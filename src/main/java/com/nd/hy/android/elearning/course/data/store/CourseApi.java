/*
 * Declares the course service's calls for BaseCourseStore's client, each answered through an
 * RxJava Observable. Video and document calls share one path template whose {kind} segment picks
 * the collection, so the caller's string decides what is fetched, while links and VR have fixed
 * paths. Both POST calls return String, which that client's converter hands back as the raw reply
 * text.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseCatalog;
import com.nd.hy.android.elearning.course.data.model.CourseDoc;
import com.nd.hy.android.elearning.course.data.model.CourseInfo;
import com.nd.hy.android.elearning.course.data.model.CourseUrl;
import com.nd.hy.android.elearning.course.data.model.CourseVR;
import com.nd.hy.android.elearning.course.data.model.CourseVideo;
import com.nd.hy.android.elearning.course.data.model.ProgressData;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * 课程服务
 */
public interface CourseApi {

    @GET("/v1/courses/{course_id}")
    Observable<CourseInfo> getCourseInfo(@Path("course_id") String courseId);

    /**
     * The whole catalog arrives as one root node with nested children.
     */
    @GET("/v1/courses/{course_id}/catalogs")
    Observable<CourseCatalog> getCatalog(@Path("course_id") String courseId);

    /** kind: videos, ndr_videos, documents, ndr_documents, urls, vrs */
    @GET("/v1/courses/{course_id}/{kind}/{resource_id}")
    Observable<CourseVideo> getVideo(@Path("course_id") String courseId, @Path("kind") String kind,
                                     @Path("resource_id") String resourceId, @Query("need_progress") boolean needProgress);

    /**
     * Uses the same template as getVideo; need_progress is sent as true or false.
     */
    @GET("/v1/courses/{course_id}/{kind}/{resource_id}")
    Observable<CourseDoc> getDocument(@Path("course_id") String courseId, @Path("kind") String kind,
                                      @Path("resource_id") String resourceId, @Query("need_progress") boolean needProgress);

    /**
     * Links, like VR resources below, take no kind and no need_progress parameter.
     */
    @GET("/v1/courses/{course_id}/urls/{resource_id}")
    Observable<CourseUrl> getUrl(@Path("course_id") String courseId, @Path("resource_id") String resourceId);

    @GET("/v1/courses/{course_id}/vrs/{resource_id}")
    Observable<CourseVR> getVR(@Path("course_id") String courseId, @Path("resource_id") String resourceId);

    /**
     * Jackson writes the ProgressData as the body, an object with its encode key.
     */
    @POST("/v1/courses/{course_id}/vrs/{resource_id}/progress")
    Observable<String> uploadVrProgress(@Path("course_id") String courseId, @Path("resource_id") String resourceId,
                                        @Body ProgressData progress);

    /** 申请学习（自动报名） */
    @POST("/v1/courses/{course_id}/access")
    Observable<String> requestAccess(@Path("course_id") String courseId, @Body String empty);
}
