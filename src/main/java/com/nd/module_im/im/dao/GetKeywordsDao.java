/*
 * Fetches the keyword updates after a given sequence number with one GET to the IM config service
 * and parses the reply into a KeywordSync.
 */
package com.nd.module_im.im.dao;

import com.nd.module_im.im.bean.KeywordSync;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import nd.sdp.android.im.sdk.ImConfigAddr;

/**
 * 关键字服务(IM_CONFIG_URL): GET /keywords?seq_id= 该序号之后的更新
 */
public class GetKeywordsDao {

    /**
     * Runs on the calling thread; network and parse failures come out as exceptions.
     */
    public KeywordSync get(long seqId) throws Exception {
        return ClientResourceUtils.stringToObj(new ClientResource(ImConfigAddr.getService() + "/keywords?seq_id=" + seqId).get(),
                KeywordSync.class);
    }
}
