/*
 * Notice of the results for the vote whose id is record_id.
 */
package com.nd.android.conf.vote.bean;

import java.util.ArrayList;

public class IMVoteResult extends IMBaseMsg {
    public int record_id;
    public ArrayList<VoteResult> results;
}
