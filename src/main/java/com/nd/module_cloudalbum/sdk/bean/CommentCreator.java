/*
 * Rebuilds Comment objects from a Parcel by reading five strings straight into the fields of a
 * freshly built Comment, and supplies empty arrays for reading Comment arrays.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentCreator implements Parcelable.Creator {
	@Override
	public Comment createFromParcel(Parcel source) {
		return ( createComment ( source ) );
	}

	@Override
	public Comment[] newArray(int size) {
		return ( createCommentArray ( size ) );
	}

	public Comment createComment(Parcel source) {
		Comment comment = new Comment ();
		// The read order must match the order in which a Comment is written, or the strings land
		// in the wrong fields.
		comment.commentId = source.readString ();
		comment.author = source.readString ();
		comment.createTime = source.readString ();
		comment.photoId = source.readString ();
		comment.description = source.readString ();
		return comment;
	}

	public Comment[] createCommentArray(int size) {
		return new Comment[ size ];
	}
}
