/*
 * Checked exception that carries only a detail message.
 */
package com.nd.android.syncdoc.sdk.utils;

public class ConfException extends Exception {
	public ConfException(String detailMessage) {
		super(detailMessage);
	}
}
