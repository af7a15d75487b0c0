/*
 * Rebuilds PilotAlbum objects from a Parcel by passing it to the PilotAlbum Parcel constructor,
 * and allocates null-filled PilotAlbum arrays of the requested size.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PilotAlbumCreator implements Parcelable.Creator {
	@Override
	public PilotAlbum createFromParcel(Parcel source) {
		return ( createPilotAlbum ( source ) );
	}

	@Override
	public PilotAlbum[] newArray(int size) {
		return ( createPilotAlbumArray ( size ) );
	}

	public PilotAlbum createPilotAlbum(Parcel source) {
		return new PilotAlbum ( source );
	}

	public PilotAlbum[] createPilotAlbumArray(int size) {
		return new PilotAlbum[ size ];
	}
}
