/*
 * Rebuilds PilotBanner objects from a Parcel through the PilotBanner Parcel constructor; newArray
 * returns a PilotBanner array of the requested size with every slot null.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PilotBannerCreator implements Parcelable.Creator {
	@Override
	public PilotBanner createFromParcel(Parcel source) {
		return ( createPilotBanner ( source ) );
	}

	@Override
	public PilotBanner[] newArray(int size) {
		return ( createPilotBannerArray ( size ) );
	}

	public PilotBanner createPilotBanner(Parcel source) {
		return new PilotBanner ( source );
	}

	public PilotBanner[] createPilotBannerArray(int size) {
		return new PilotBanner[ size ];
	}
}
