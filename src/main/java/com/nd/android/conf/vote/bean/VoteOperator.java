/*
 * Carries one vote_result, the field VoteResult compares with VoteRecord.PRAISE and TREAD.
 */
package com.nd.android.conf.vote.bean;

public class VoteOperator {
    public int vote_result;
}
