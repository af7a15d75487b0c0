/*
 * Callback taking the session a member has just joined.
 */
package com.nd.android.syncdoc.sdk.comm.listener;

import com.nd.android.syncdoc.sdk.LinkParameter;

public interface OnJoinReadyListener {

    void doAction(LinkParameter linkParameter);
}
