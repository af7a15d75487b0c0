/*
 * Pairs each sort order with a stored code and a Comparator built once with the enum, so every
 * caller of getComparator shares the same instance.
 */
package com.nd.android.sdp.netdisk.ui.enunn;

import com.nd.android.sdp.netdisk.ui.comparator.NameComparator;
import com.nd.android.sdp.netdisk.ui.comparator.TimeComparator;

import java.util.Comparator;

public enum SortType {

	ByName(1, new NameComparator()), ByTime(2, new TimeComparator());

	public static SortType fromValue(int _value) {
		// Unknown codes fall back to ByName, so a stored value such as 0 still yields a usable
		// order.
		switch (_value) {
		case 1:
			return ByName;
		case 2:
			return ByTime;
		default:
			return ByName;
		}
	}

	private final int value;

	private final Comparator comparator;

	private SortType(int _val, Comparator _comparator) {
		this.value = _val;
		this.comparator = _comparator;
	}

	/**
	 * 返回排序规则对应的枚举值
	 */
	public int getValue() {
		return this.value;
	}

	/**
	 * 返回当前排序规则中的Comparator
	 */
	public Comparator getComparator() {
		return this.comparator;
	}
}
