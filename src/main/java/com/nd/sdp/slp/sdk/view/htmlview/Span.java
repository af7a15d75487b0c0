/*
 * Models one matched span as its full original text, its parsed style and its inner text, and
 * renders it back to html from the current parts.
 */
package com.nd.sdp.slp.sdk.view.htmlview;

/***
 * 一个span标签的实体类 其结构为 <span style="${selector}">${value}</span>
 * 
 * {@link com.nd.sdp.slp.sdk.view.htmlview.Selector Selector}
 * {@link com.nd.sdp.slp.sdk.view.htmlview.Value Value}
 * 
 */
public class Span implements Tag {

	private String character;
	private Selector selector;
	private Value value;

	public Span(String character) {
		super();
		this.character = character;
	}

	public String getCharacter() {
		return character;
	}

	/***
	 * Selector span标签里style所定义的css内容
	 */
	public Selector getSelector() {
		return selector;
	}

	public void setSelector(Selector selector) {
		this.selector = selector;
	}

	/***
	 * span标签的value
	 */
	public Value getValue() {
		return value;
	}

	public void setValue(Value value) {
		this.value = value;
	}

	@Override
	public String getHtml() {
		return assemble();
	}

	/**
	 * When the style renders blank, the wrapper is dropped, so a selector emptied of declarations
	 * yields just "x" rather than a span with an empty style. Otherwise the style is re-emitted
	 * from the current Css list.
	 */
	private String assemble() {
		String style = selector.getHtml();
		String html = "";
		if(isEmpty(style)){
			html = value.getHtml();
		}else{
			html += "<span style=\"" + style + "\">" + value.getHtml()
					+ "</span>";
		}
		
		return html;
	}
	
	private boolean isEmpty(String value) {
		return value == null || "".equals(value.trim());
	}
}
