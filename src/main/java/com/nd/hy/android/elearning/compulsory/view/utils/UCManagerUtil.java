package com.nd.hy.android.elearning.compulsory.view.utils;

/**
 * The signed-in user of the v1 compulsory study: the compulsory study's.
 */
public final class UCManagerUtil {

    public static final com.nd.hy.android.elearning.compulsorynew.view.utils.UCManagerUtil INSTANCE =
            com.nd.hy.android.elearning.compulsorynew.view.utils.UCManagerUtil.INSTANCE;

    private UCManagerUtil() {
    }
}
