// Stand-in for the ND course player platform com.nd.hy.android.platform.course.core (not rebuilt): resource kinds.
package com.nd.hy.android.platform.course.core.model;

public enum ResourceType {
    VIDEO, NDR_VIDEO, DOCUMENT, NDR_DOCUMENT
}
