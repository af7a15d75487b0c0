package com.velsavan.android.rt.loader;

import android.content.Context;

import com.velsavan.android.rt.getter.Refreshable;
import com.velsavan.android.rt.getter.Resizeable;

/**
 * An image that loads itself once the view that shows it is known.
 */
public interface IRichTextLoader {

    void onImageLoader(Context ctx, Refreshable refreshable, Resizeable resizeable);
}
