/*
 * Holds a chosen person's uid, nickname and conversation id, and uses the uid as the generic
 * result id; nickname and convId may be null.
 */
package com.nd.module_im.search_v2.pojo;

/**
 * 选出的人: uid、昵称与(有时)和他的会话
 */
public class PersonResult extends SearchResult {
    private final String mUid;
    private final String mNickname;
    private final String mConvId;

    public PersonResult(String uid, String nickname, String convId) {
        mUid = uid;
        mNickname = nickname;
        mConvId = convId;
    }

    /**
     * 只知道 uid 的人
     */
    public static PersonResult fromUid(long uid) {
        // The uid becomes its decimal string, so 1024 gives "1024", and nickname and convId are
        // null.
        return new PersonResult(String.valueOf(uid), null, null);
    }

    @Override
    public String getId() {
        return mUid;
    }

    public String getUid() {
        return mUid;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getConvId() {
        return mConvId;
    }
}
