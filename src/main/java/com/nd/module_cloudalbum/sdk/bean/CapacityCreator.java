/*
 * Unparcels Capacity objects: createFromParcel passes the parcel to the Capacity constructor,
 * which consumes the fields, and newArray returns an all-null Capacity array of the requested
 * size.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class CapacityCreator implements Parcelable.Creator {
	@Override
	public Capacity createFromParcel(Parcel source) {
		return ( createCapacity ( source ) );
	}

	@Override
	public Capacity[] newArray(int size) {
		return ( createCapacityArray ( size ) );
	}

	public Capacity createCapacity(Parcel source) {
		return new Capacity ( source );
	}

	public Capacity[] createCapacityArray(int size) {
		return new Capacity[ size ];
	}
}
