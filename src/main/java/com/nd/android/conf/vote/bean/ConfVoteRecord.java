/*
 * Plain holder: count is the total number of votes, which can exceed items.size() for one page.
 */
package com.nd.android.conf.vote.bean;

import java.util.ArrayList;

/**
 * 会议投票列表的一页与总数
 */
public class ConfVoteRecord {
    public int count;
    public ArrayList<VoteRecord> items;
}
