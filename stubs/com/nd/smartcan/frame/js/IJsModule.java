// Stand-in for the ND platform library com.nd.smartcan.frame: a native module that the JS bridge exposes under its entry name.
package com.nd.smartcan.frame.js;

public interface IJsModule {

    /** 模块在 js 中的名字，如 sdp.network */
    String getEntryName();
}
