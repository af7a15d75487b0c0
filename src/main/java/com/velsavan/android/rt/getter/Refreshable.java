package com.velsavan.android.rt.getter;

/**
 * A view that lays its text out again after an image has changed size.
 */
public interface Refreshable {

    void refresh();
}
