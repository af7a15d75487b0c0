// Stand-in for the ND course player platform com.nd.hy.android.platform.course.core (not rebuilt): a course
// resource the player opens (id, title, address).
package com.nd.hy.android.platform.course.core.model.resource;

import java.io.Serializable;

public abstract class PlayerResource implements Serializable {

    private final String mId;
    private final String mTitle;
    private final String mUrl;

    protected PlayerResource(String id, String title, String url) {
        mId = id;
        mTitle = title;
        mUrl = url;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }
}
