/*
 * Notice that a vote ended, with the same fields as a result notice.
 */
package com.nd.android.conf.vote.bean;

public class IMVoteEnd extends IMVoteResult {
}
