// Stand-in for the UC extension library (com.nd.sdp.android.ucx, outside code): a user's name with its business nickname; no business nickname service is kept here, so the name stands alone.
package com.nd.sdp.android.ucx;

import android.content.Context;
import android.text.SpannableString;

public final class BusinessNickNameHelper {

    private BusinessNickNameHelper() {
    }

    public static SpannableString getBusinessNickNameSpannableString(Context context, String name, int maxLength, int textSize) {
        return new SpannableString(name);
    }
}
