// Stand-in for the ND downloader library's JS wrapper: the bridge object that the JS SDK registers as "sdp.downloader"; this plain stand-in has no download methods.
package com.nd.sdp.android.common.downloader.jswrapper;

import android.content.Context;

import com.nd.smartcan.frame.js.IJsModule;

public final class DownloaderJsInterfaceFactory {

    private DownloaderJsInterfaceFactory() {
    }

    public static IJsModule getDownloaderJsInterface(Context context) {
        return new IJsModule() {
            @Override
            public String getEntryName() {
                return "sdp.downloader";
            }
        };
    }
}
