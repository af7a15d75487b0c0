package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.smartcan.appfactory.js.NetworkJsInterface;

/**
 * 网络状态 js 模块 (sdp.network)
 */
public class NetworkModule extends NetworkJsInterface {
}
