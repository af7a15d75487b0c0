/*
 * Rewrites styled spans in an html string so that bold, italic, underline, superscript and
 * subscript styles become plain tags. format finds each span. convert removes the declarations
 * listed in ConvertCss from the span's Selector and wraps the remaining span html in the matching
 * tags. format then substitutes the result for every occurrence of the span's original text.
 */
package com.nd.sdp.slp.sdk.view.htmlview;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * span标签转换为相同效果的普通标签
 * 
 */
public class SpanConvert {

	/**
	 * 将span标签转换成普通标签
	 */
	public static String format(String html, int color) {
		List<Span> list = findSpan(html);
		for (Span s : list) {
			String spanHtml = convert(s, color);
			html = html.replace(s.getCharacter(), spanHtml);
		}
		return html;
	}

	private static List<Span> findSpan(String html) {
		// Matches only spans whose first attribute is a double-quoted style. The lazy groups stop
		// at the first closing tag, and because DOTALL is not set, content that runs across a line
		// break is not matched.
		Pattern p = Pattern.compile("<span\\s+style\\s*=\\s*\"(.*?)\"\\s*>(.*?)</span>");
		Matcher m = p.matcher(html);
		List<Span> list = new ArrayList<Span>();
		while (m.find()) {
			Span span = new Span(m.group());
			span.setValue(new Value(m.group(2)));
			Selector selector = new Selector(m.group(1));
			span.setSelector(selector);
			list.add(span);
		}
		return list;
	}

	private static String convert(Span span, int color) {

		String html = "";

		Selector selector = span.getSelector();
		List<Css> list = selector.getCss();
		List<Css> newList = new ArrayList<Css>();
		List<ConvertCss> csList = new ArrayList<ConvertCss>();

		for (Css css : list) {
			ConvertCss cs = inConvert(css.getProperty(), css.getValue());
			if (cs != null) {
				csList.add(cs);
			} else {
				newList.add(css);
			}
		}

		selector.setCss(newList);

		html += span.getHtml();

		// Each wrap goes outside the previous one. For example,
		// "font-weight:bold;font-style:italic" around "x" becomes "<i><strong>x</strong></i>",
		// because the emptied style leaves no span.
		for (ConvertCss cs : csList) {
			html = wrapping(html, cs, color);
		}
		return html;
	}

	private static String wrapping(String html, ConvertCss cs, int color) {
		String tag = cs.tag;
		return "<" + tag + ">" + html + "</" + tag + ">";
	}

	private static ConvertCss inConvert(String property, String value) {
		for (ConvertCss css : ConvertCss.values()) {
			if (css.property.equals(property) && css.value.equals(value)) {
				return css;
			}
		}
		return null;
	}

	enum ConvertCss {

		SUP("vertical-align", "super", "sup"),
		SUB("vertical-align", "sub", "sub"),
		BOLD("font-weight", "bold", "strong"),
		ITALIC("font-style", "italic", "i"),
		UNDERLINE("text-decoration", "underline", "u");
		
		String property;
		String value;
		String tag;

		private ConvertCss(String property, String value, String tag) {
			this.property = property;
			this.value = value;
			this.tag = tag;
		}

	}
}
