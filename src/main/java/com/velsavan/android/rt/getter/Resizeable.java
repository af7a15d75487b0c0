package com.velsavan.android.rt.getter;

/**
 * A view that gives the widest an image may be shown, in pixels.
 */
public interface Resizeable {

    int getLimitWidth();
}
