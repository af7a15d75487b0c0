/*
 * Rebuilds Album objects from a Parcel, with the Album constructor reading the fields, and
 * allocates typed Album arrays for parcel array reads.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AlbumCreator implements Parcelable.Creator {
	@Override
	public Album createFromParcel(Parcel source) {
		return ( createAlbum ( source ) );
	}

	@Override
	public Album[] newArray(int size) {
		return ( createAlbumArray ( size ) );
	}

	public Album createAlbum(Parcel source) {
		return new Album ( source );
	}

	public Album[] createAlbumArray(int size) {
		return new Album[ size ];
	}
}
