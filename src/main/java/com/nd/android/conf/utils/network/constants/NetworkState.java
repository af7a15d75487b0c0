/*
 * Holds a shared, mutable connectivity status that starts as UNKNOWN, plus a log tag.
 */
package com.nd.android.conf.utils.network.constants;

public final class NetworkState {

	public static final String TAG = "NetworkEvents";

	/**
	 * 网络状态信息
	 */
	public static ConnectivityStatus status = ConnectivityStatus.UNKNOWN;
}
