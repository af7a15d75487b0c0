/*
 * Splits a page address by hand into protocol, component, page name, query parameters and the part
 * after #. When the address has no "://", those fields stay null. The constructor cuts the string
 * from the outside in: protocol first, then the # suffix, then the query. As a result, a ? after
 * the # stays in the sequence, and a / inside the query never reaches the page name. Parameter
 * values are stored raw and decoded only on request.
 */
package com.nd.smartcan.appfactory.vm;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 页面地址: 协议://组件id/页面名?参数#序号, 如 cmp://com.nd.demo/detail?id=1
 * <pre>
 * getProtocol = cmp, getPlugin = com.nd.demo, getPageName = detail,
 * getParam = {id=1}(原样, 未解码), getParamHaveURLDecoder("id") 为解码后的值
 * </pre>
 */
public class PageUri {

    private final String mPageUrl;
    private String mProtocol;
    private String mPlugin;
    private String mPageName;
    private String mPageSeq;
    private final Map<String, String> mParam = new LinkedHashMap<String, String>();

    public PageUri(String url) {
        mPageUrl = url;
        if (url == null) {
            return;
        }
        int schemeEnd = url.indexOf("://");
        // A schemeEnd of -1, or 0 as in "://x", leaves protocol and component null, so isValid is
        // false.
        if (schemeEnd <= 0) {
            return;
        }
        mProtocol = url.substring(0, schemeEnd);
        String rest = url.substring(schemeEnd + 3);
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            // Everything after the first # is the sequence, even if it contains ? or /.
            mPageSeq = rest.substring(hash + 1);
            rest = rest.substring(0, hash);
        }
        int question = rest.indexOf('?');
        if (question >= 0) {
            parseQuery(rest.substring(question + 1));
            rest = rest.substring(0, question);
        }
        int slash = rest.indexOf('/');
        // The component runs up to the first /, and the page name is the rest, which may contain
        // more slashes. For example, com.nd.demo/a/b gives page a/b, and an address with no slash
        // gives an empty page name.
        mPlugin = slash >= 0 ? rest.substring(0, slash) : rest;
        mPageName = slash >= 0 ? rest.substring(slash + 1) : "";
    }

    private void parseQuery(String query) {
        // Empty pieces from && or a trailing & are skipped. A key without = maps to "", and a
        // repeated key keeps its last value.
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                mParam.put(pair, "");
            } else {
                mParam.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    /**
     * 协议与组件都不为空时有效
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mProtocol) && !TextUtils.isEmpty(mPlugin);
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public String getPlugin() {
        return mPlugin;
    }

    public String getPageName() {
        return mPageName;
    }

    /**
     * 地址中 # 之后的部分, 没有时为 null
     */
    public String getPageSeq() {
        return mPageSeq;
    }

    public Map<String, String> getParam() {
        return mParam;
    }

    /**
     * @return 参数 key 经 UTF-8 解码后的值, 没有该参数时为 null
     */
    public String getParamHaveURLDecoder(String key) {
        String value = mParam.get(key);
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed % escape makes URLDecoder throw IllegalArgumentException, and the raw
            // value is returned instead. Decoding also turns + into a space.
            return value;
        }
    }

    /**
     * 地址不符合 URI 语法时为 null
     */
    public URI getURI() {
        try {
            return new URI(mPageUrl);
        } catch (URISyntaxException | NullPointerException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return mPageUrl;
    }
}
