package com.nd.android.backpacksystem.helper;

import android.content.Context;

import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.android.backpacksystem.sdk.helper.DBHelper;

public final class Utils {

    private Utils() {
    }

    /** Forgets the item types, in memory and in the local cache, so they are fetched again. */
    public static void clearGiftItemTypeCache(Context context) {
        BackpackSystemData.INSTANCE.clearItemTypes();
        DBHelper db = new DBHelper(context);
        db.clearDatabase();
        db.close();
    }

    /** A recording's length in milliseconds as whole seconds, e.g. 5400 -> 5". */
    public static String recordTimeToString(int millis) {
        return millis / 1000 + "\"";
    }
}
