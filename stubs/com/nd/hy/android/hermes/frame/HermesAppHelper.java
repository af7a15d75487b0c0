// Stand-in for the ND library com.nd.hy.android.hermes: a module's application helper. create keeps the
// application context for AppContextUtil, then runs the module's afterCreate.
package com.nd.hy.android.hermes.frame;

import android.content.Context;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public abstract class HermesAppHelper {

    public void create(Context context) {
        AppContextUtil.init(context);
        afterCreate();
    }

    protected abstract void afterCreate();

    protected abstract void onDestroy();

    /** Ends the module: its onDestroy. */
    public void destroy() {
        onDestroy();
    }
}
