// Stand-in for the ND course player platform com.nd.hy.android.platform.course.core (not rebuilt): a course's
// catalog node with its children.
package com.nd.hy.android.platform.course.core.model;

import java.io.Serializable;
import java.util.List;

public class PlatformCatalog implements Serializable {

    private final String mId;
    private final String mTitle;
    private final List<PlatformCatalog> mChildren;

    public PlatformCatalog(String id, String title, List<PlatformCatalog> children) {
        mId = id;
        mTitle = title;
        mChildren = children;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<PlatformCatalog> getChildren() {
        return mChildren;
    }
}
