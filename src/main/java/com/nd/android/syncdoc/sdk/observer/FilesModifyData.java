/*
 * Immutable holder pairing an integer type code with a list of conference file entries; the getter
 * returns the stored list reference.
 */
package com.nd.android.syncdoc.sdk.observer;

import com.nd.android.syncdoc.sdk.msgbean.CnfMsgFileInfo;

import java.util.ArrayList;

public class FilesModifyData {

    public FilesModifyData(int type,
			ArrayList<CnfMsgFileInfo> files) {
		super();
		Type = type;
		this.files = files;
	}
	private int Type;
	private ArrayList<CnfMsgFileInfo> files;

	public int getType() {
		return Type;
	}
	public ArrayList<CnfMsgFileInfo> getFiles() {
		return files;
	}

}
