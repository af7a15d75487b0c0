/*
 * Immutable holder pairing an integer type code with a user id string, both set once by the
 * constructor.
 */
package com.nd.android.syncdoc.sdk.observer;

public class ConfMemberData {

	private int Type;
	private String uid;

    public ConfMemberData(int type, String uid) {
        super();
        this.Type = type;
        this.uid = uid;
    }

    public int getType() {
		return Type;
	}
	public String getUid() {
		return uid;
	}
}
