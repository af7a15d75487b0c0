/*
 * Rebuilds GroupMember objects from a Parcel by reading gid, uri, grade, note and add type, in
 * that order, into a new GroupMember through its setters.
 */
package com.nd.module_cloudalbum.sdk.bean.group;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupMemberCreator implements Parcelable.Creator {
	@Override
	public GroupMember createFromParcel(Parcel source) {
		return ( createGroupMember ( source ) );
	}

	@Override
	public GroupMember[] newArray(int size) {
		return ( createGroupMemberArray ( size ) );
	}

	public GroupMember createGroupMember(Parcel source) {
		// The id field is not set here; createId must be called if it is needed.
		GroupMember groupMember = new GroupMember ();
		groupMember.setGid ( source.readLong () );
		groupMember.setUri ( source.readString () );
		groupMember.setGrade ( source.readInt () );
		groupMember.setNote ( source.readString () );
		groupMember.setAddType ( source.readInt () );
		return groupMember;
	}

	public GroupMember[] createGroupMemberArray(int size) {
		return new GroupMember[ size ];
	}
}
