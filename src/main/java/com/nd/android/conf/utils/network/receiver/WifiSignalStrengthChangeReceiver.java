/*
 * Each broadcast this receiver gets makes the Wi-Fi service start a scan and then posts a
 * WifiSignalStrengthChanged event through postFromAnyThread, inherited from BaseBroadcastReceiver.
 */
package com.nd.android.conf.utils.network.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.nd.android.conf.utils.network.NetworkEvents;
import com.nd.android.conf.utils.network.event.WifiSignalStrengthChanged;

public final class WifiSignalStrengthChangeReceiver extends BaseBroadcastReceiver {
	private Context context;

	public WifiSignalStrengthChangeReceiver(NetworkEvents.BusWrapper pBusWrapper, Context context) {
		super(pBusWrapper, context);
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		//进行无线扫描
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiManager.startScan();

		onPostReceive();
	}

	public void onPostReceive() {
		// The event carries the context saved by the constructor, not the one onReceive was
		// handed.
		postFromAnyThread(new WifiSignalStrengthChanged(this.context));
	}
}
