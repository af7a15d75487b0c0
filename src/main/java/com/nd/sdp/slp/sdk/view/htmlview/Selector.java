/*
 * Parses the text of a style attribute into an ordered list of Css declarations when it is
 * constructed, and rebuilds property:value; text from that list on demand. Callers can swap the
 * list through setCss, which changes what getHtml returns next without touching the original
 * character text.
 */
package com.nd.sdp.slp.sdk.view.htmlview;

import java.util.ArrayList;
import java.util.List;

/***
 * span标签中 style属性定义的css选择器标签
 *
 */
public class Selector implements Tag {

	private List<Css> css;// 语法: property:value;
	private String character;// 原始的selector中的字符串（未经修改的）

	public Selector(String character) {
		this.character = character;
		parseCss();
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public List<Css> getCss() {
		return css;
	}

	public void setCss(List<Css> css) {
		this.css = css;
	}

	@Override
	public String getHtml() {
		return assemble();
	}

	/**
	 * Splits on semicolons and then on the first colon only, so "background:url(a:b)" keeps
	 * "url(a:b)" as its value. Blank pieces, pieces without a colon and blank properties are
	 * dropped.
	 */
	private void parseCss() {
		css = new ArrayList<Css>();
		// 分割语法: property:value;
		if (character != null) {
			String[] csses = character.split(";");
			for (String c : csses) {
				if (isEmpty(c))
					continue;
				String[] keyValue = c.split(":", 2);
				if (keyValue.length < 2)
					continue;
				String property = keyValue[0];
				String value = keyValue[1];
				// 判断是否已存在
				boolean hasCss = hasCss(property, value);

				// hasCss compares the split text with the stored entries, so for
				// "color:red;color:red" the second pair matches the first and is not added.
				if (!isEmpty(property) && !hasCss) {
					css.add(new Css(property, value));
				}

			}
		}
	}

	private boolean hasCss(String property, String value) {
		if (css != null) {
			for (Css c : css) {
				if (c.getProperty().equals(property)
						&& c.getValue().equals(value)) {
					return true;
				}
			}
		}
		return false;
	}

	private String assemble() {
		String html = "";
		for (Css c : css) {
			html += c.getProperty() + ":" + c.getValue() + ";";
		}
		return html;
	}

	private boolean isEmpty(String value) {
		return value == null || "".equals(value.trim());
	}
}
