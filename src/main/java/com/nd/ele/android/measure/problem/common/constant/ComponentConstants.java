package com.nd.ele.android.measure.problem.common.constant;

/**
 * component constants.
 *
 */
public class ComponentConstants {

	/**
     * 在线测评通道
     */
    public static final String CHANNEL_NAME = "eexam";

	/**
	 * 考试组件初始化Key名
	 */
	public static final String KEY_HERMES_INIT = "com.nd.hy.e-exam";
}
