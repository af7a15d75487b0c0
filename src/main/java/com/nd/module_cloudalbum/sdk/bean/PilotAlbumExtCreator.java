/*
 * Unparcels PilotAlbumExt objects: createFromParcel delegates to a helper that hands the parcel to
 * the PilotAlbumExt constructor, and newArray allocates an all-null array of the requested size.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PilotAlbumExtCreator implements Parcelable.Creator {
	@Override
	public PilotAlbumExt createFromParcel(Parcel source) {
		return ( createPilotAlbumExt ( source ) );
	}

	@Override
	public PilotAlbumExt[] newArray(int size) {
		return ( createPilotAlbumExtArray ( size ) );
	}

	public PilotAlbumExt createPilotAlbumExt(Parcel source) {
		return new PilotAlbumExt ( source );
	}

	public PilotAlbumExt[] createPilotAlbumExtArray(int size) {
		return new PilotAlbumExt[ size ];
	}
}
