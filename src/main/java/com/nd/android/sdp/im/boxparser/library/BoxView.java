/*
 * A card view that renders box markup as child views and colours its card background from the
 * markup's styles. The parser fills one vertical LinearLayout, which init creates as the card's
 * only child. loadBoxData then reads the parsed body's background-color style and uses it as the
 * card colour. The static parseMsgSummary reads a text summary from the raw markup without
 * building any views.
 */
package com.nd.android.sdp.im.boxparser.library;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.exception.ParseException;
import com.nd.android.sdp.im.boxparser.library.parser.BoxParser;
import com.nd.android.sdp.im.boxparser.library.parser.IBoxParser;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import net.nightwhistler.htmlspanner.css.CSSCompiler;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class BoxView extends CardView implements Configable {

    private static final String ATTRUBE_SUMMARY = "data-summary";

    private LinearLayout mLinearLayout;

    private IBoxParser mParser;

    public BoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoxView(Context context) {
        super(context);
        init();
    }


    /**
     * Both constructors call this, so mLinearLayout and mParser are always set before loadBoxData
     * or the getters run.
     */
    private void init() {
        Utils.initImageLoader(getContext());
        int pad = getResources().getDimensionPixelSize(R.dimen.boxview_radius);
        setRadius(pad);
        setCardBackgroundColor(getResources().getColor(R.color.msg_box_view_bg));

        Context context = getContext();
        mLinearLayout = new LinearLayout(context);
        addView(mLinearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        int elevation = getResources().getDimensionPixelSize(R.dimen.boxview_elevation);
        setCardElevation(elevation);
        setUseCompatPadding(true);

        mParser = new BoxParser();
    }


    /**
     * The background colour has this precedence: the body's CSS background-color first, then the
     * config default, then the msg_box_view_bg resource. A config default of 0 counts as unset, so
     * that value can never be chosen through the config.
     */
    public void loadBoxData(String pData, Config pConfig) throws ParseException {
        Element pBody = mParser.parse(this, mLinearLayout, pData, pConfig,null);
        String bgColor = Utils.getStyles(pBody).get("background-color");
        if (!TextUtils.isEmpty(bgColor)) {
            int bgColorInt = CSSCompiler.parseCSSColor(bgColor);
            setCardBackgroundColor(bgColorInt);
        } else {
            int defaultBgColor = pConfig.getDefaultBgColor();
            if (defaultBgColor == 0) {
                defaultBgColor = ContextCompat.getColor(getContext(), R.color.msg_box_view_bg);
            }
            setCardBackgroundColor(defaultBgColor);
        }
    }

    /**
     * 根据 data-summary 字段获取富文本消息文字版内容
     *
     * @param pRawData 富文本消息
     * @return 摘要信息
     */
    public static String parseMsgSummary(String pRawData) {
        // Renaming box tags to body makes jsoup treat the box root as the document body, so its
        // attributes can be read. For example, <box data-summary="hi">…</box> returns "hi".
        String data = pRawData.replaceAll("<box", "<body").replaceAll("</box>", "</body>");
        Document jsoup = Jsoup.parse(data);
        Element body = jsoup.body();
        return body != null ? body.attr(ATTRUBE_SUMMARY) : "";
    }


    /**
     * The listener goes on the inner layout, which holds the rendered content, not on the card
     * itself.
     */
    public void setOnLongClickListenerFix(View.OnLongClickListener l) {
        mLinearLayout.setOnLongClickListener(l);
    }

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
