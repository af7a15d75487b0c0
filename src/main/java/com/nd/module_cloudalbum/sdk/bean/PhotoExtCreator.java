/*
 * Rebuilds a PhotoExt from a Parcel in three steps: a parcelable Photo, then a serializable
 * PhotoInteraction, then a typed list of Comment objects read with Comment.CREATOR.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class PhotoExtCreator implements Parcelable.Creator {
	@Override
	public PhotoExt createFromParcel(Parcel source) {
		return ( createPhotoExt ( source ) );
	}

	@Override
	public PhotoExt[] newArray(int size) {
		return ( createPhotoExtArray ( size ) );
	}

	public PhotoExt createPhotoExt(Parcel source) {
		PhotoExt photoExt = new PhotoExt ();
		// Photo's class loader is passed so the parcel can resolve the Photo class when it
		// unparcels it.
		photoExt.photo = (Photo) source.readParcelable ( Photo.class.getClassLoader () );
		photoExt.interaction = (PhotoInteraction) source.readSerializable ();
		// readTypedList fills an existing list, so a fresh one is created first.
		photoExt.comment = new ArrayList<Comment> ();
		source.readTypedList ( photoExt.comment, Comment.CREATOR );

		return photoExt;
	}

	public PhotoExt[] createPhotoExtArray(int size) {
		return new PhotoExt[ size ];
	}
}
