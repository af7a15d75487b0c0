package com.nd.android.sdp.im.boxparser.library.parser;

import android.view.ViewGroup;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.Configable;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;

import org.jsoup.nodes.Element;

/**
 * Turns a box message into views.
 */
public interface IBoxParser {

    /**
     * Fills the container with the views of the box and returns its root element. With a data id,
     * parts marked with another data-id are left out.
     */
    Element parse(Configable view, ViewGroup container, String data, Config config, String dataId)
            throws ParseException;

    Config getConfig();

    boolean isAutoWidth();

    /** The share of the row (out of 6) that the box takes. */
    int getWeightSum();
}
