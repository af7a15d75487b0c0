/*
 * Notice of a newly started vote, carrying the whole vote record.
 */
package com.nd.android.conf.vote.bean;

public class IMNewVote extends IMBaseMsg {
    public VoteRecord vote_record;
}
