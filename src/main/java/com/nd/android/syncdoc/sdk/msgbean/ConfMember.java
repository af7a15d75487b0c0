/*
 * One member's uid and integer state, exposed through getters only.
 */
package com.nd.android.syncdoc.sdk.msgbean;

/**
 * 成员加入消息中的成员
 */
public class ConfMember {

    String uid;
    int state;

    public String getUid() {
        return uid;
    }

    public int getState() {
        return state;
    }
}
