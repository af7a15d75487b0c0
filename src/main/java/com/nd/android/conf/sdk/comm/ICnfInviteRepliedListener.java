/*
 * Gets the answer code when this user answered an invite on another device.
 */
package com.nd.android.conf.sdk.comm;

public interface ICnfInviteRepliedListener {

    void onReplied(int what);
}
