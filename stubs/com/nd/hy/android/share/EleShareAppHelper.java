// Stand-in for the ND share library com.nd.hy.android.share: its set-up (the system share sheet needs none).
package com.nd.hy.android.share;

import android.content.Context;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public final class EleShareAppHelper {

    private static final EleShareAppHelper INSTANCE = new EleShareAppHelper();

    public static EleShareAppHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ProtocolConstant.ENV_TYPE environment) {
    }
}
