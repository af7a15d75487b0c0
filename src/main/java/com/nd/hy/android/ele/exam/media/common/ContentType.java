package com.nd.hy.android.ele.exam.media.common;

/**
 * Which part of a quiz's content is shown: the part before the media, the part after it, or the
 * whole content when it has no media.
 */
public enum ContentType {
    FIRST, LAST, NONE
}
