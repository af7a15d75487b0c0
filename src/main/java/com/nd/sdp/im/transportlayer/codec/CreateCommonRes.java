/*
 * Builds protobuf Uri targets; createUriResourceUser marks a uri as a user resource with type 1.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.nd.sdp.im.protobuf.rpc.Package;

public final class CreateCommonRes {
    /**
     * 用户资源的 Uri 类型
     */
    public static final int URI_TYPE_USER = 1;

    private CreateCommonRes() {
    }

    public static Package.Uri createUriResourceUser(String uri) {
        return Package.Uri.newBuilder().setUri(uri).setType(URI_TYPE_USER).build();
    }
}
