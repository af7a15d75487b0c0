// Stand-in for the ND content-service wrapper com.nd.hy.android.cs: its set-up (the exams upload no files here).
package com.nd.hy.android.cs.wrap;

import android.content.Context;

public final class CsWrapperManager {

    private CsWrapperManager() {
    }

    public static void init(Context context) {
    }
}
