package com.nd.hy.android.ele.exam.data.service.uc;

import com.nd.sdp.android.uc.client.util.UCManagerUtil;

/**
 * The signed-in user as the exam data layer scopes its local data.
 */
public final class UcManager {

    private UcManager() {
    }

    public static String getUserId() {
        return UCManagerUtil.getUserId();
    }
}
