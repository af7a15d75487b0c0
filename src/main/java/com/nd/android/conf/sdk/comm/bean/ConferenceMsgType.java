/*
 * Command names placed in the cmd field of conference messages; the factory switches on them to
 * pick the class to parse into, and each value equals its constant's name.
 */
package com.nd.android.conf.sdk.comm.bean;

public class ConferenceMsgType {

    public static final String CNF_INVITE_MEMBER_REQ = "CNF_INVITE_MEMBER_REQ";
    public static final String CNF_INVITE_MEMBER_RSP = "CNF_INVITE_MEMBER_RSP";


    public static final String CNF_INVITE_RESULT = "CNF_INVITE_RESULT";
    public static final String CNF_SOCIAL_ACTION_NTF = "CNF_SOCIAL_ACTION_NTF";
    public static final String CNF_MB_ADDED = "CNF_MB_ADDED";
    public static final String CNF_MB_DELETED = "CNF_MB_DELETED";
    

}
