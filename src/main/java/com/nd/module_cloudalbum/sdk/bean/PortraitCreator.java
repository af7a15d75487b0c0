/*
 * Rebuilds Portrait objects from a Parcel by calling the public Portrait Parcel constructor, and
 * allocates null-filled Portrait arrays for array reads.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PortraitCreator implements Parcelable.Creator {
	@Override
	public Portrait createFromParcel(Parcel source) {
		return ( createPortrait ( source ) );
	}

	@Override
	public Portrait[] newArray(int size) {
		return ( createPortraitArray ( size ) );
	}

	public Portrait createPortrait(Parcel source) {
		return new Portrait ( source );
	}

	public Portrait[] createPortraitArray(int size) {
		return new Portrait[ size ];
	}
}
