// Stand-in for the ND content service client (com.nd.contentService, outside code): the content-service host is the cs_host of app/config.json; files are read by their dentry id.
package com.nd.contentService;

import android.content.Context;
import android.os.Handler;

import com.nd.smartcan.appfactory.AppFactory;

public enum ContentService {
    instance;

    private volatile String mHost;

    /** Reads the host from the app's config; the handler is where the real client posts its results. */
    public void initDentry(Handler handler, Context context) {
        mHost = AppFactory.instance().getEnvironment("cs_host");
    }

    String getHost() {
        if (mHost == null) {
            mHost = AppFactory.instance().getEnvironment("cs_host");
        }
        return mHost;
    }

    public String getDownloadUrl(String dentryId) {
        return getHost() + "/v0.1/download?dentryId=" + dentryId;
    }

    public String getAvatarUrl(long uid) {
        return getHost() + "/v0.1/avatar/" + uid;
    }
}
