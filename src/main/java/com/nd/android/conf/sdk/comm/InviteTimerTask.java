/*
 * Timer task for one pending invite; when run, it tells its ConferenceLink that the invite to
 * mToUid timed out.
 */
package com.nd.android.conf.sdk.comm;

import java.util.TimerTask;

public class InviteTimerTask extends TimerTask {
    String mToUid;
    ConferenceLink confLink;
    int cid;
    String cName;

    public InviteTimerTask(String to_uid, ConferenceLink cLink, int cid, String cName) {
        mToUid = to_uid;
        confLink = cLink;
        this.cid = cid;
        this.cName = cName;
    }

    @Override
    public void run() {
        this.confLink.onInviteTimeOut(mToUid);
    }

}
