/*
 * Lets each converted piece supply its HTML through one method.
 */
package com.nd.sdp.slp.sdk.view.htmlview;

/***
 * span标签转换中的一个html片段
 */
public interface Tag {

	String getHtml();
}
