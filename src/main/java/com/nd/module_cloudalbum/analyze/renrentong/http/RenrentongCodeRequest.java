/*
 * Fetches the code list with one authenticated GET to /renrentong/codes under CloudalbumConfig's
 * base URL. Authentication is applied to the resource before the call, and a failed request
 * reaches the caller as ResourceException.
 */
package com.nd.module_cloudalbum.analyze.renrentong.http;

import com.nd.module_cloudalbum.analyze.renrentong.model.ItemListResponse;
import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.data.ResourceAuthHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 人人通应用代码的列表, 由相册服务给出.
 */
final class RenrentongCodeRequest {

    private RenrentongCodeRequest() {
    }

    static ItemListResponse getItemList() throws ResourceException {
        ClientResource clientResource = new ClientResource(CloudalbumConfig.INSTANCE.getBaseUrl() + "/renrentong/codes");
        ResourceAuthHelper.applyAuth(clientResource);
        return clientResource.get(ItemListResponse.class);
    }
}
