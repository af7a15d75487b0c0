/*
 * Holds converts keyed by tag, so a later convert with the same tag replaces an earlier one;
 * execute returns its input unchanged.
 */
package com.velsavan.android.rt.convert;

import java.util.HashMap;
import java.util.Map;

public class HtmlPreParser {

    private Map<String, IConvert> mConverts;

    public HtmlPreParser() {
        mConverts = new HashMap<>();
    }

    public void putConvert(IConvert convert) {
        mConverts.put(convert.getTag(), convert);
    }


    public static String execute(String html) {
        return html;
    }

}
