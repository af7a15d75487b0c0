package com.nd.android.weiboui.utils.vote;

import com.nd.android.weiboui.business.serviceExt.VoteServiceExt;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Votes of posts.
 */
public final class VoteManager {

    private static final VoteManager INSTANCE = new VoteManager();

    private VoteManager() {
    }

    public static VoteManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a vote on the server, on the calling thread.
     *
     * @param voteInfo the vote's JSON: subject and options
     * @return its id
     */
    public String createVoteAsync(String voteInfo) throws DaoException {
        return new VoteServiceExt().createVote(voteInfo);
    }
}
