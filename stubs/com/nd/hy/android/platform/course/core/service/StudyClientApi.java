// Stand-in for the ND course player platform com.nd.hy.android.platform.course.core (not rebuilt): what the player
// asks the app for; the app hands it an implementation.
package com.nd.hy.android.platform.course.core.service;

import android.os.Parcelable;

import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.model.resource.UrlResource;
import com.nd.hy.android.platform.course.core.model.resource.VRResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoResource;

import java.io.Serializable;

import rx.Observable;

/**
 * Each call returns an Observable; extending Parcelable and Serializable lets an implementation
 * travel in an Intent extra, as CoursePlayerActivity.start does.
 */
public interface StudyClientApi extends Parcelable, Serializable {

    Observable<PlatformCourseInfo> getCourseInfo(String courseId);

    Observable<PlatformCatalog> getRootCatalog(String courseId);

    Observable<VideoResource> getVideo(String courseId, String videoId, boolean needProgress, ResourceType resourceType);

    Observable<DocumentResource> getDocument(String courseId, String documentId, boolean needProgress, ResourceType resourceType);

    Observable<UrlResource> getUrl(String courseId, String urlId);

    Observable<VRResource> getVR(String courseId, String vrId);

    Observable<PlatformCourseInfo> bindCourseInfo(String courseId);

    Observable<PlatformCatalog> bindRootCatalog(String courseId);
}
