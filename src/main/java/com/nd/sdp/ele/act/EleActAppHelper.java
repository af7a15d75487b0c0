/*
 * Holds one lazily created helper shared by the whole process. The component creates it with its
 * context on init, and both lifecycle hooks here do nothing.
 */
package com.nd.sdp.ele.act;

import com.nd.hy.android.hermes.frame.HermesAppHelper;

public class EleActAppHelper extends HermesAppHelper {

    private static EleActAppHelper sInstance = null;

    /**
     * Double-checked creation under the class lock, so concurrent first callers share one
     * instance.
     */
    public static EleActAppHelper getInstance() {
        if (null == sInstance) {
            synchronized (EleActAppHelper.class) {
                if (null == sInstance) {
                    sInstance = new EleActAppHelper();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected void afterCreate() {
    }

    @Override
    protected void onDestroy() {
    }
}
