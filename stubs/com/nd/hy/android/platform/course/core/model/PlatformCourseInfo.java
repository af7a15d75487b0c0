// Stand-in for the ND course player platform com.nd.hy.android.platform.course.core (not rebuilt): a course as the
// player shows it.
package com.nd.hy.android.platform.course.core.model;

import java.io.Serializable;

public class PlatformCourseInfo implements Serializable {

    private final String mId;
    private final String mTitle;

    public PlatformCourseInfo(String id, String title) {
        mId = id;
        mTitle = title;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }
}
