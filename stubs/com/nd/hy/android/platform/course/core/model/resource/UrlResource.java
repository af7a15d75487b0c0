// Stand-in for the ND course player platform com.nd.hy.android.platform.course.core (not rebuilt): a course
// resource the player opens (id, title, address).
package com.nd.hy.android.platform.course.core.model.resource;

public class UrlResource extends PlayerResource {

    public UrlResource(String id, String title, String url) {
        super(id, title, url);
    }
}
