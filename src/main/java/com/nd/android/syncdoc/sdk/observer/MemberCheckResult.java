/*
 * Mutable bag of public fields: a check flag, a version id and a user id.
 */
package com.nd.android.syncdoc.sdk.observer;

public class MemberCheckResult {

	public boolean check;
	public String confversionId;
	public String uid;
}
