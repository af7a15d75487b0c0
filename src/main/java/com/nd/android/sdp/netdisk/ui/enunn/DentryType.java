/*
 * Two dentry kinds carrying UI codes 1001 and 1002, which are separate from the SDK type codes
 * that fromDentry reads.
 */
package com.nd.android.sdp.netdisk.ui.enunn;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

public enum DentryType {

	Directory(1001), File(1002);

	public static DentryType fromValue(int _value) {
		if (_value == Directory.value) {
			return Directory;
		} else if (_value == File.value) {
			return File;
		} else {
			throw new IllegalArgumentException();
		}
	}

	public static DentryType fromDentry(NetDiskDentry _dentry) {
		// SDK type 0 maps to Directory and types 1 and 2 both map to File. Any other type throws,
		// as an unknown code does in fromValue.
		if (_dentry.getType() == 0) {
			return Directory;
		} else if (_dentry.getType() == 1 || _dentry.getType() == 2) {
			return File;
		} else {
			throw new IllegalArgumentException();
		}
	}

	public final int value;

	DentryType(int _value) {
		this.value = _value;
	}
}
