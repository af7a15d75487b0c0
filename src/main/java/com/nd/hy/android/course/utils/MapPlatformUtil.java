/*
 * Static mappers that copy course data models into the course player's platform models. Each
 * builds a new platform object from the source's id, title and url, except where the caller passes
 * the id in.
 */
package com.nd.hy.android.course.utils;

import com.nd.hy.android.elearning.course.data.model.CourseCatalog;
import com.nd.hy.android.elearning.course.data.model.CourseDoc;
import com.nd.hy.android.elearning.course.data.model.CourseInfo;
import com.nd.hy.android.elearning.course.data.model.CourseUrl;
import com.nd.hy.android.elearning.course.data.model.CourseVR;
import com.nd.hy.android.elearning.course.data.model.CourseVideo;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.model.resource.UrlResource;
import com.nd.hy.android.platform.course.core.model.resource.VRResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程数据转为课程播放平台的模型
 */
public class MapPlatformUtil {

    /**
     * The platform course takes its id from the courseId argument and only its title from
     * courseInfo.
     */
    public static PlatformCourseInfo mapPlatformCourseInfo(CourseInfo courseInfo, String courseId) {
        return new PlatformCourseInfo(courseId, courseInfo.getTitle());
    }

    /**
     * Maps the catalog tree depth first, one call per node. A node whose children are null gets an
     * empty list, so a chapter with two leaf sections becomes a chapter holding two catalogs with
     * empty child lists.
     */
    public static PlatformCatalog mapPlatformCatalog(CourseCatalog catalog) {
        List<PlatformCatalog> children = new ArrayList<>();
        if (catalog.getChildren() != null) {
            for (CourseCatalog child : catalog.getChildren()) {
                children.add(mapPlatformCatalog(child));
            }
        }
        return new PlatformCatalog(catalog.getId(), catalog.getTitle(), children);
    }

    /**
     * The resource id comes from the caller, not from the video.
     */
    public static VideoResource mapVideoResource(CourseVideo video, String courseId, String resourceId) {
        return new VideoResource(resourceId, video.getTitle(), video.getUrl());
    }

    public static DocumentResource mapDocumentResource(CourseDoc doc, String resourceId) {
        return new DocumentResource(resourceId, doc.getTitle(), doc.getUrl());
    }

    /**
     * Url and VR resources keep their own ids, unlike video and document resources.
     */
    public static UrlResource mapUrlResource(CourseUrl url) {
        return new UrlResource(url.getId(), url.getTitle(), url.getUrl());
    }

    public static VRResource mapVRResource(CourseVR vr) {
        return new VRResource(vr.getId(), vr.getTitle(), vr.getUrl());
    }
}
