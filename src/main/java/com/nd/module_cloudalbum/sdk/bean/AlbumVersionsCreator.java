/*
 * Rebuilds AlbumVersions objects from a Parcel; both overrides delegate to the public helpers,
 * which call the AlbumVersions Parcel constructor or allocate an array.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AlbumVersionsCreator implements Parcelable.Creator {
	@Override
	public AlbumVersions createFromParcel(Parcel source) {
		return ( createAlbumVersions ( source ) );
	}

	@Override
	public AlbumVersions[] newArray(int size) {
		return ( createAlbumVersionsArray ( size ) );
	}

	public AlbumVersions createAlbumVersions(Parcel source) {
		return new AlbumVersions ( source );
	}

	public AlbumVersions[] createAlbumVersionsArray(int size) {
		// Slots start as null.
		return new AlbumVersions[ size ];
	}
}
