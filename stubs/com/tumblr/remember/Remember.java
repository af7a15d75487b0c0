// Stand-in for tumblr's Remember (com.tumblr.remember, not served): preferences kept in one named SharedPreferences file.
package com.tumblr.remember;

import android.content.Context;
import android.content.SharedPreferences;

public final class Remember {

    private static SharedPreferences sPreferences;

    private Remember() {
    }

    /** Opens the preferences file of that name; later calls open it again. */
    public static synchronized void init(Context context, String name) {
        sPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return sPreferences.getBoolean(key, fallback);
    }

    public static void putBoolean(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).apply();
    }
}
