/*
 * Common fields of vote IM notices: the command name and the conference id.
 */
package com.nd.android.conf.vote.bean;

/**
 * 投票的IM通知
 */
public class IMBaseMsg {
    public String cmd;
    public int cid;
}
