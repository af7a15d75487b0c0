/*
 * Holds small static helpers for the box renderer: one-time image loader setup, parsing of inline
 * style attributes, and dp to pixel conversion.
 */
package com.nd.android.sdp.im.boxparser.library.utils;

import android.content.Context;
import android.util.TypedValue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.jsoup.nodes.Element;

import java.util.HashMap;
import java.util.Map;

public final class Utils {

    private Utils() {
    }

    /** Box images load through Universal Image Loader; it is set up once. */
    public static void initImageLoader(Context context) {
        // The isInited check makes repeated calls harmless. The application context is used so the
        // loader holds no activity.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /** The declarations of an element's style attribute, names lower-cased. */
    public static Map<String, String> getStyles(Element element) {
        Map<String, String> styles = new HashMap<>();
        if (element == null) {
            return styles;
        }
        // Each declaration is split at its first colon. Pieces with no colon, or with the colon
        // first, are dropped; names are trimmed and lower-cased, values only trimmed, and a
        // repeated name keeps its last value. Example: "Color: Red; font-size:14px;" gives
        // color=Red and font-size=14px.
        for (String declaration : element.attr("style").split(";")) {
            int colon = declaration.indexOf(':');
            if (colon > 0) {
                styles.put(declaration.substring(0, colon).trim().toLowerCase(),
                        declaration.substring(colon + 1).trim());
            }
        }
        return styles;
    }

    public static float dp2px(Context context, float dp) {
        // Scales by the screen density: 0.5dp at density 2 gives 1.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
