package com.nd.android.sdp.im.boxparser.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.exception.ParseException;
import com.nd.android.sdp.im.boxparser.library.parser.BoxParser;
import com.nd.android.sdp.im.boxparser.library.parser.IBoxParser;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

/**
 * A box drawn inside a chat bubble: the parts of the box for one side (the data id) in a column.
 */
public class BoxContent extends LinearLayout implements Configable {

    private final IBoxParser mParser = new BoxParser();

    public BoxContent(Context context) {
        this(context, null);
    }

    public BoxContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Utils.initImageLoader(context);
    }

    public void loadBoxData(String pData, Config pConfig, String pDataId) throws ParseException {
        mParser.parse(this, this, pData, pConfig, pDataId);
    }

    /** As BoxView: the listener is set on the column that holds the box. */
    public void setOnLongClickListenerFix(View.OnLongClickListener l) {
        setOnLongClickListener(l);
    }

    @Override
    public Config getConfig() {
        return mParser.getConfig();
    }

    public boolean isAutoWidth() {
        return mParser.isAutoWidth();
    }

    public int getBoxWeightSum() {
        return mParser.getWeightSum();
    }
}
