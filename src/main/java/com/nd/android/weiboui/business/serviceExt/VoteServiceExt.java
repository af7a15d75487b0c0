/*
 * Creates a vote by posting its JSON string, wrapped under the key vote, with the current virtual
 * organisation ids. Returns the reply's id field, or "" if it is absent.
 */
package com.nd.android.weiboui.business.serviceExt;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.Collections;

/**
 * Votes on the microblog server.
 */
public class VoteServiceExt {

    /** @return the vote's id */
    public String createVote(String voteJson) throws DaoException {
        return new MicroblogDao().post("/c/votes", Collections.singletonMap("vote", voteJson), GlobalSetting.getVirtualOrgId(),
                GlobalSetting.getVirtualVOrgId())
                .optString("id");
    }
}
