/*
 * Holds HTML templates for the answer-explanation panel, meant to be filled in by position with
 * String.format, plus three status words for the panel header.
 */
package com.nd.ele.android.measure.problem.qti.constant;

/**
 * 富文本显示
 */
public class QtiExplainHtml {
    /**
     * The three EXPLAIN_ constants are plain words for the header's answer state (correct, wrong,
     * unanswered); the templates do not embed them themselves.
     */
    public static final String EXPLAIN_SUCCESS = "success";//试题解析-表头-成功
    public static final String EXPLAIN_ERROR = "error";//试题解析-表头-错误
    public static final String EXPLAIN_UNDO = "undo";//试题解析-表头-未作答
    /**
     * Takes two arguments: %1$s is the section title and %2$s is the explanation body. The body is
     * inserted as raw HTML.
     */
    public static final String EXPLAIN_HTML = "<div class=\"answer\">\n" +
            "    <div class=\"analysis\">\n" +
            "        <div class=\"tit dwb\">\n" +
            "            <div class=\"flex1 ellipsis\">%1$s</div>\n" +
            "        </div>\n" +
            "        <div class=\"cont\">%2$s\n" +
            "        </div>\n" +
            "    </div>\n" +
            "</div>";// 答案解析
    /**
     * Takes six arguments in two analysis blocks. The first block has a title (%1$s), a CSS class
     * added after "txt" (%2$s), a label (%3$s) and content (%4$s). The second block has a title
     * (%5$s) and content (%6$s).
     */
    public static final String SUBJECT_EXPLAIN_HTML = "<div class=\"answer\">\n" +
            "    <div class=\"analysis\">\n" +
            "        <div class=\"tit dwb\">\n" +
            "            <div class=\"flex1 ellipsis\">%1$s</div>\n" +
            "            <span class=\"txt %2$s\">%3$s</span>\n" +
            "        </div>\n" +
            "        <div class=\"cont\">%4$s\n" +
            "        </div>\n" +
            "    </div>\n" +
            "    <div class=\"analysis\">\n" +
            "        <div class=\"tit dwb\">\n" +
            "            <div class=\"flex1 ellipsis\">%5$s</div>\n" +
            "        </div>\n" +
            "        <div class=\"cont\">%6$s\n" +
            "        </div>\n" +
            "    </div>\n" +
            "</div>";// 答案解析
    /**
     * Takes eight arguments. %1$s and %4$s go into class attributes, so they must be CSS class
     * tokens. Each of %2$s/%3$s and %5$s/%6$s is a label and value pair. %7$s and %8$s fill the
     * analysis title and body.
     */
    public static final String OBJECT_EXPLAIN_HTML = "<div class=\"answer\">\n" +
            "    <div class=\"answer-check %1$s dwb\">\n" +
            "        <div class=\"status yes flex1\">\n" +
            "            <span class=\"label-name vm\">%2$s</span> <i class=\"vm\">%3$s</i>\n" +
            "        </div>\n" +
            "        <div class=\"status %4$s flex1\">\n" +
            "            <span class=\"label-name\">%5$s</span> <i class=\"vm\">%6$s</i>\n" +
            "        </div>\n" +
            "        <div class=\"icon-box\">\n" +
            "            <i class=\"status-icon\"></i>\n" +
            "        </div>\n" +
            "    </div>\n" +
            "    <div class=\"analysis\">\n" +
            "        <div class=\"tit dwb\">\n" +
            "            <div class=\"flex1 ellipsis\">%7$s</div>\n" +
            "        </div>\n" +
            "        <div class=\"cont\">%8$s\n" +
            "        </div>\n" +
            "    </div>\n" +
            "</div>";// 答案解析
}
