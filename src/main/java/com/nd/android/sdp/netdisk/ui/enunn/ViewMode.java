/*
 * Browsing modes with stored codes 1 and 2. fromValue maps any other code, for example 0, to
 * AsList.
 */
package com.nd.android.sdp.netdisk.ui.enunn;

/**
 * 浏览模式
 */
public enum ViewMode {

	AsList(1), AsIcon(2);

	private final int value;

	private ViewMode(int _val) {
		this.value = _val;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * 视图类型中本模式所占的位移：列表4，图标8，两种模式的视图类型因此互不相同
	 */
	public int getShift() {
		return this.value * 4;
	}

	public static ViewMode fromValue(int _val) {
		switch (_val) {
		case 1:
			return ViewMode.AsList;
		case 2:
			return ViewMode.AsIcon;
		default:
			return ViewMode.AsList;
		}
	}

}
