/*
 * Turns Parcel data back into AlbumInteraction objects by passing the parcel to the
 * AlbumInteraction constructor, and allocates typed arrays for reading arrays of them.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AlbumInteractionCreator implements Parcelable.Creator {

	@Override
	public AlbumInteraction createFromParcel(Parcel source) {
		return ( createAlbumInteraction ( source ) );
	}

	@Override
	public AlbumInteraction[] newArray(int size) {
		return ( createAlbumInteractionArray ( size ) );
	}

	public AlbumInteraction createAlbumInteraction(Parcel source) {
		return new AlbumInteraction ( source );
	}

	public AlbumInteraction[] createAlbumInteractionArray(int size) {
		// Every slot starts as null.
		return new AlbumInteraction[ size ];
	}
}
