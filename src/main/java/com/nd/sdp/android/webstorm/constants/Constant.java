/*
 * Names for shared preference stores, an image preview key, and local directories under the
 * external storage root.
 */
package com.nd.sdp.android.webstorm.constants;

import android.os.Environment;

import java.io.File;

public class Constant {
    public static final String SHARED_PREFERENCE_WEB_INFO = "webengine_web_info";
    public static final String SHARED_PREFERENCE_NATIVE_INFO = "native_info";
    /**
     * Computed once when the class loads and ends with a separator, so TEMP_DIR and file names can
     * be appended directly.
     */
    public final static String LOCAL_FILE_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator
            + "homework_component" + File.separator;
    public final static String TEMP_DIR = LOCAL_FILE_DIR + "temp/";

    public static final String IMAGE_PRE_VIEW = "image_pre_view";
}
