/*
 * Rebuilds Catalog objects from a Parcel through the Catalog Parcel constructor and supplies
 * null-filled Catalog arrays of the requested length when arrays are unparceled.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class CatalogCreator implements Parcelable.Creator {
	@Override
	public Catalog createFromParcel(Parcel source) {
		return ( createCatalog ( source ) );
	}

	@Override
	public Catalog[] newArray(int size) {
		return ( createCatalogArray ( size ) );
	}

	public Catalog createCatalog(Parcel source) {
		return new Catalog ( source );
	}

	public Catalog[] createCatalogArray(int size) {
		return new Catalog[ size ];
	}
}
