/*
 * Reads and writes single values in a private SharedPreferences file named "im_" plus the current
 * user's URI, so each user keeps separate settings.
 */
package nd.sdp.android.im.core.im.imUtils;

import android.content.Context;
import android.content.SharedPreferences;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/**
 * 当前用户的 IM 设置
 */
public final class IMSharedPreferenceUtils {
    private IMSharedPreferenceUtils() {
    }

    private static SharedPreferences preferences() {
        // The file is looked up again on every call, so reads and writes follow whichever user is
        // current at that moment.
        return IMSDKGlobalVariable.getContext().getSharedPreferences("im_" + IMSDKGlobalVariable.getCurrentUri(),
                Context.MODE_PRIVATE);
    }

    public static long getLong(String key) {
        // Missing keys read as 0 here and as an empty string in getString.
        return preferences().getLong(key, 0);
    }

    public static String getString(String key) {
        return preferences().getString(key, "");
    }

    public static void saveLong(String key, long value) {
        // apply writes to disk in the background, while the new value is visible to the next read
        // at once.
        preferences().edit().putLong(key, value).apply();
    }

    public static void saveString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }
}
