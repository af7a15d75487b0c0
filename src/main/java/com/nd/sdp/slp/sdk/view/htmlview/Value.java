/*
 * Holds a span's inner text exactly as matched and returns it unchanged as its html.
 */
package com.nd.sdp.slp.sdk.view.htmlview;

/**
 * span标签内的文本内容
 * <span style="${selector}">text</span> <br>
 * style属性以外的text部分
 *
 */
public class Value implements Tag {

	private String character;//原始的value中的字符串（未经修改的）
	public Value(String character) {
		super();
		this.character = character;
	}
	@Override
	public String getHtml() {
		return character;
	}
}
