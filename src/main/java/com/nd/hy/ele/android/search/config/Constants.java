/*
 * Holds a shared string constant whose value is "no".
 */
package com.nd.hy.ele.android.search.config;

public class Constants {

	public final static String NO = "no";

}
