/*
 * Receives incoming invites. ConferenceLink passes the session id as attachedStr.
 */
package com.nd.android.conf.sdk.comm;

public interface ICnfInviteListener {

    void onRcvCnfInvite(String fromId, String fromName, int cnfid, String cnfname, String attachedStr);
}
