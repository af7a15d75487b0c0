package com.nd.android.weiboui.business.serviceExt;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

/**
 * Votes on the microblog server.
 */
public class VoteServiceExt {

    /** @return the vote's id */
    public String createVote(String voteJson) throws DaoException {
        return new MicroblogDao().post("/c/votes", voteJson, GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId())
                .optString("id");
    }
}
