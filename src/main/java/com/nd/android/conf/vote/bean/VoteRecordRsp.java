package com.nd.android.conf.vote.bean;

/**
 * 新建投票的结果
 */
public class VoteRecordRsp extends VoteRecord {
}
