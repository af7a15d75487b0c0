/*
 * Receives conference social actions; ConferenceLink filters out the current user's own actions.
 */
package com.nd.android.conf.sdk.comm;

public interface ICnfSocialCmdListener {

    void onRcvCnfSocialCmd(String from, int fromtype, long seqno, int action);
}
