package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class UserInfoCreator implements Parcelable.Creator {
	@Override
	public UserInfo createFromParcel(Parcel source) {
		return ( createUserInfo ( source ) );
	}

	@Override
	public UserInfo[] newArray(int size) {
		return ( createUserInfoArray ( size ) );
	}

	/**
	 * Delegates to the UserInfo parcel constructor, whose reads must follow the order
	 * UserInfo writes its fields.
	 */
	public UserInfo createUserInfo(Parcel source) {
		return new UserInfo ( source );
	}

	public UserInfo[] createUserInfoArray(int size) {
		return new UserInfo[ size ];
	}
}
