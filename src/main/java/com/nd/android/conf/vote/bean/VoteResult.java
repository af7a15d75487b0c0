package com.nd.android.conf.vote.bean;

/**
 * 一个人的投票：0 未投，1 赞成，2 反对
 */
public class VoteResult {
    public long uid;
    public int vote_result;
}
