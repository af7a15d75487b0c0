/*
 * Supplies the course platform with course info, catalogs and video, document, URL and VR
 * resources by fetching store models and mapping them to platform types through MapPlatformUtil.
 * Each getter takes the matching store's network() observable and maps a null model to a null
 * result; video and document requests pick their store by ResourceType. The bind methods instead
 * follow the stores' bind() streams for the user logged in at call time, and turn into null any
 * emission that no longer matches that user or course. The service has no fields and goes through
 * a Parcel by Java serialization.
 */
package com.nd.hy.android.course.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.hy.android.course.utils.MapPlatformUtil;
import com.nd.hy.android.course.utils.UCManagerUtil;
import com.nd.hy.android.elearning.course.data.model.CourseCatalog;
import com.nd.hy.android.elearning.course.data.model.CourseDoc;
import com.nd.hy.android.elearning.course.data.model.CourseInfo;
import com.nd.hy.android.elearning.course.data.model.CourseUrl;
import com.nd.hy.android.elearning.course.data.model.CourseVR;
import com.nd.hy.android.elearning.course.data.model.CourseVideo;
import com.nd.hy.android.elearning.course.data.store.CourseCatalogStore;
import com.nd.hy.android.elearning.course.data.store.CourseDocStore;
import com.nd.hy.android.elearning.course.data.store.CourseInfoStore;
import com.nd.hy.android.elearning.course.data.store.CourseNdrDocStore;
import com.nd.hy.android.elearning.course.data.store.CourseNdrVideoStore;
import com.nd.hy.android.elearning.course.data.store.CourseUrlStore;
import com.nd.hy.android.elearning.course.data.store.CourseVRStore;
import com.nd.hy.android.elearning.course.data.store.CourseVideoStore;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.model.resource.UrlResource;
import com.nd.hy.android.platform.course.core.model.resource.VRResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoResource;
import com.nd.hy.android.platform.course.core.service.StudyClientApi;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class ECourseService implements StudyClientApi {

    /**
     * Rebuilds the service from the serialized form written by writeToParcel; the read here and
     * that write must stay paired.
     */
    public static final Parcelable.Creator<ECourseService> CREATOR = new Parcelable.Creator<ECourseService>() {

        @Override
        public ECourseService createFromParcel(Parcel source) {
            return (ECourseService)source.readSerializable();
        }

        @Override
        public ECourseService[] newArray(int size) {
            return new ECourseService[size];
        }
    };

    @Override
    public Observable<PlatformCourseInfo> getCourseInfo(final String courseId) {
        // The user id is read once, when the observable is built, so a later login change does not
        // alter whose course info is fetched.
        final String userId = UCManagerUtil.getUserId();
        return CourseInfoStore.get(courseId, userId).network().map(new Func1<CourseInfo, PlatformCourseInfo>() {
            @Override
            public PlatformCourseInfo call(CourseInfo courseInfo) {
                // A null model from the store passes through as a null PlatformCourseInfo rather
                // than as an error.
                return courseInfo != null ? MapPlatformUtil.mapPlatformCourseInfo(courseInfo, courseId) : null;
            }
        });
    }

    @Override
    public Observable<PlatformCatalog> getRootCatalog(final String courseId) {
        String userId = UCManagerUtil.getUserId();
        return CourseCatalogStore.get(courseId, userId).network().map(new Func1<CourseCatalog, PlatformCatalog>() {
            @Override
            public PlatformCatalog call(CourseCatalog courseCatalog) {
                return courseCatalog != null ? MapPlatformUtil.mapPlatformCatalog(courseCatalog) : null;
            }
        });
    }

    @Override
    public Observable<VideoResource> getVideo(final String courseId, final String videoId, boolean needProgress, ResourceType resourceType) {
        // Only VIDEO and NDR_VIDEO are handled; both map through getObservableVideoResource and
        // differ only in the store that supplies the CourseVideo.
        if (resourceType == ResourceType.VIDEO) {
            return getObservableVideoResource(CourseVideoStore.get(courseId, videoId, needProgress).network(), courseId, videoId);
        } else if (resourceType == ResourceType.NDR_VIDEO) {
            return getObservableVideoResource(CourseNdrVideoStore.get(courseId, videoId, needProgress).network(), courseId, videoId);
        }
        // Any other type, null included, gives an observable that emits a single null and
        // completes, so subscribers must accept a null value.
        return Observable.just(null);
    }

    @Override
    public Observable<DocumentResource> getDocument(final String courseId, final String documentId, boolean needProgress, ResourceType resourceType) {
        // DOCUMENT and NDR_DOCUMENT choose between the two document stores; every other type emits
        // one null, as in getVideo.
        if (resourceType == ResourceType.DOCUMENT) {
            return getObservableDocumentResource(CourseDocStore.get(courseId, documentId, needProgress).network(), documentId);
        } else if (resourceType == ResourceType.NDR_DOCUMENT) {
            return getObservableDocumentResource(CourseNdrDocStore.get(courseId, documentId, needProgress).network(), documentId);
        }
        return Observable.just(null);
    }

    @Override
    public Observable<UrlResource> getUrl(String courseId, String urlId) {
        return CourseUrlStore.get(courseId, urlId).network().map(new Func1<CourseUrl, UrlResource>() {
            @Override
            public UrlResource call(CourseUrl courseUrl) {
                return courseUrl != null ? MapPlatformUtil.mapUrlResource(courseUrl) : null;
            }
        });
    }

    @Override
    public Observable<VRResource> getVR(String courseId, String vrId) {
        return CourseVRStore.get(courseId, vrId).network().map(new Func1<CourseVR, VRResource>() {
            @Override
            public VRResource call(CourseVR courseResource) {
                return courseResource != null ? MapPlatformUtil.mapVRResource(courseResource) : null;
            }
        });
    }

    @Override
    public Observable<PlatformCourseInfo> bindCourseInfo(final String courseId) {
        // Captured when the observable is built and compared again on each emission below.
        final String bindUserId = UCManagerUtil.getUserId();
        // defer creates the store binding only at subscription time, so each subscriber gets its
        // own bind() stream.
        return Observable.defer(new Func0<Observable<CourseInfo>>() {
            @Override
            public Observable<CourseInfo> call() {
                return CourseInfoStore.get(courseId, bindUserId).bind();
            }
        }).map(new Func1<CourseInfo, PlatformCourseInfo>() {
            @Override
            public PlatformCourseInfo call(CourseInfo courseInfo) {
                if (courseInfo != null) {
                    String currentUserId = UCManagerUtil.getUserId();
                    String currentCourseId = courseInfo.getId();
                    // An emission is mapped only if the logged-in user is still the one captured
                    // at build time and the model's id equals the requested course; e.g. after a
                    // switch from user A to user B, data bound for A maps to null instead of being
                    // shown to B.
                    if (bindUserId.equals(currentUserId) && courseId.equals(currentCourseId)) {
                        return MapPlatformUtil.mapPlatformCourseInfo(courseInfo, courseId);
                    }
                }
                return null;
            }
        });
    }

    @Override
    public Observable<PlatformCatalog> bindRootCatalog(final String courseId) {
        final String bindUserId = UCManagerUtil.getUserId();
        return Observable.defer(new Func0<Observable<CourseCatalog>>() {
            @Override
            public Observable<CourseCatalog> call() {
                return CourseCatalogStore.get(courseId, bindUserId).bind();
            }
        }).map(new Func1<CourseCatalog, PlatformCatalog>() {
            @Override
            public PlatformCatalog call(CourseCatalog course) {
                if (course != null) {
                    String currentUserId = UCManagerUtil.getUserId();
                    String currentCourseId = course.getId();
                    // Same user and course check as in bindCourseInfo, applied to the catalog's
                    // id.
                    if (bindUserId.equals(currentUserId) && courseId.equals(currentCourseId)) {
                        return MapPlatformUtil.mapPlatformCatalog(course);
                    }
                }
                return null;
            }
        });
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object is written as one Serializable; writeSerializable accepts this, so the
        // type is Serializable through StudyClientApi, and it has no instance fields of its own to
        // carry.
        dest.writeSerializable(this);
    }

    // 合并出VideoResource
    private Observable<VideoResource> getObservableVideoResource(Observable<CourseVideo> getCourseVRBack, final String courseId, final String resourceId) {
        // Maps each CourseVideo, passing along the requested course and resource ids because the
        // mapper takes them as arguments; a null video stays null.
        return getCourseVRBack.map(new Func1<CourseVideo, VideoResource>() {
            @Override
            public VideoResource call(CourseVideo courseVideo) {
                return courseVideo != null ? MapPlatformUtil.mapVideoResource(courseVideo, courseId, resourceId) : null;
            }
        });
    }

    // 合并出DocumentResource
    private Observable<DocumentResource> getObservableDocumentResource(Observable<CourseDoc> getCourseDocBack, final String resourceId) {
        // Maps each CourseDoc together with the requested resource id; a null document stays null.
        return getCourseDocBack.map(new Func1<CourseDoc, DocumentResource>() {
            @Override
            public DocumentResource call(CourseDoc courseDoc) {
                return courseDoc != null ? MapPlatformUtil.mapDocumentResource(courseDoc, resourceId) : null;
            }
        });
    }
}
