/*
 * Rebuilds Image objects from a Parcel via the Image Parcel constructor and allocates null-filled
 * Image arrays for array reads.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageCreator implements Parcelable.Creator {
	@Override
	public Image createFromParcel(Parcel source) {
		return ( createImage ( source ) );
	}

	@Override
	public Image[] newArray(int size) {
		return ( createImageArray ( size ) );
	}

	public Image createImage(Parcel source) {
		return new Image ( source );
	}

	public Image[] createImageArray(int size) {
		return new Image[ size ];
	}
}
