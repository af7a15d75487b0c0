package com.nd.android.mycontact.tree.node;

/**
 * An organisation, with the number of its users.
 */
public class Node_Org extends Node {

    private final long mUserCount;

    public Node_Org(long id, String name, long userCount) {
        super(id, name);
        mUserCount = userCount;
    }

    public long getUserCount() {
        return mUserCount;
    }
}
