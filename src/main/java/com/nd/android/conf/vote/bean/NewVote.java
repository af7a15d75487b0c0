/*
 * Fields for starting a vote: the text and a creator_device value.
 */
package com.nd.android.conf.vote.bean;

public class NewVote {
    public int creator_device;
    public String text;
}
