/*
 * Renders a box message into Android views. parse checks the text, reads the box's width attribute
 * into the parser's own fields, empties the container and walks the box's child elements with
 * addChildren. addChildren filters children by data-id, asks createView for one view each, applies
 * background colors and appends them. createView recurses back into addChildren for elements with
 * block children, so nested columns share the same data-id filter and one image list. The Config
 * from the latest parse is kept in a field and read again by every click listener when it fires,
 * and the width fields hold their values until the next parse.
 */
package com.nd.android.sdp.im.boxparser.library.parser;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.Configable;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.nightwhistler.htmlspanner.css.CSSCompiler;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.Map;

/**
 * Draws a box: {@code <box data-summary=".." data-width="1..6|auto" style="background-color:..">}
 * whose children become views in order: {@code hr} a line, {@code img src} a picture, {@code a href}
 * and {@code button href} a link button, an element holding such children a nested column, any other
 * element its text (links inside open through {@link com.nd.android.sdp.im.boxparser.library.OnSpanClick}).
 * The style attribute gives color, background-color, font-size, font-weight and text-align.
 */
public class BoxParser implements IBoxParser {

    /**
     * The full row width in weight units; data-width values from 1 up to this are kept, and
     * anything else falls back to it.
     */
    private static final int FULL_WEIGHT = 6;
    private static final String ATTR_DATA_ID = "data-id";
    /**
     * A direct child with one of these tags makes its parent a nested column rather than one text
     * view (see hasBlockChild).
     */
    private static final java.util.List<String> BLOCKS = java.util.Arrays.asList("img", "hr", "button", "div", "p");

    private Config mConfig;
    private boolean mAutoWidth;
    private int mWeightSum = FULL_WEIGHT;

    @Override
    public Element parse(Configable view, ViewGroup container, String data, Config config, String dataId)
            throws ParseException {
        // A null text, or one without "<box", is rejected before any view is touched, so the
        // container keeps its old views in that case.
        if (data == null || !data.contains("<box")) {
            throw new ParseException("not a box message: " + data);
        }
        mConfig = config;
        // Renaming box to body lets Jsoup treat the box as the document body, so body() returns an
        // element holding the box's attributes and children. Example: "<box
        // data-width=\"3\"><hr></box>" gives a body with data-width 3 and one hr child.
        Element body = Jsoup.parse(data.replaceAll("<box", "<body").replaceAll("</box>", "</body>")).body();
        String width = body.attr("data-width");
        mAutoWidth = "auto".equals(width);
        // Reset on every call because the parser object is reused. "3" gives 3; "auto" and "9"
        // both leave 6, with "auto" also setting the auto flag; a missing attribute gives "",
        // which fails to parse and leaves 6.
        mWeightSum = FULL_WEIGHT;
        try {
            int weight = Integer.parseInt(width);
            if (weight > 0 && weight <= FULL_WEIGHT) {
                mWeightSum = weight;
            }
        } catch (NumberFormatException ignored) {
            // no width: the whole row
        }
        // One fresh image list per box, so image indices count across the whole box in document
        // order, nested columns included.
        container.removeAllViews();
        addChildren(container, body, dataId, new ArrayList<String>());
        return body;
    }

    @Override
    public Config getConfig() {
        return mConfig;
    }

    @Override
    public boolean isAutoWidth() {
        return mAutoWidth;
    }

    @Override
    public int getWeightSum() {
        return mWeightSum;
    }

    private void addChildren(ViewGroup parent, Element element, String dataId, ArrayList<String> images) {
        for (Element child : element.children()) {
            // Without a data id every child is drawn. With one, only children carrying a different
            // data-id are skipped, and children with no data-id are always drawn. Example: dataId
            // "a" keeps data-id="a" and untagged children and drops data-id="b".
            if (dataId != null && child.hasAttr(ATTR_DATA_ID) && !dataId.equals(child.attr(ATTR_DATA_ID))) {
                continue;
            }
            View view = createView(parent.getContext(), child, dataId, images);
            Map<String, String> styles = Utils.getStyles(child);
            // The background comes from the child's own style and is set on whatever view
            // createView returned.
            Integer bg = color(styles.get("background-color"));
            if (bg != null) {
                view.setBackgroundColor(bg);
            }
            // Every child fills the parent's width and wraps its height, so children stack top to
            // bottom when the parent is a vertical LinearLayout.
            parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private View createView(Context context, Element element, String dataId, final ArrayList<String> images) {
        String tag = element.tagName();
        Map<String, String> styles = Utils.getStyles(element);
        if ("hr".equals(tag)) {
            View line = new View(context);
            Integer color = color(styles.get("color"));
            // The style color is used if present, otherwise the config's default line color.
            line.setBackgroundColor(color != null ? color : mConfig.getDefaultHrColor());
            // Height is at least one pixel. At density 1.5, 0.5dp is 0.75px, which the int cast
            // truncates to 0, and max lifts it to 1.
            line.setMinimumHeight(Math.max(1, (int) Utils.dp2px(context, 0.5f)));
            return line;
        }
        if ("img".equals(tag)) {
            String src = element.attr("src");
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            int defaultImg = 0;
            String url = src;
            // Without an ImageUrlGetter the src is loaded as is and the placeholder id is 0.
            if (mConfig.getImageUrlGetter() != null) {
                defaultImg = mConfig.getImageUrlGetter().getDefaultImg(src);
                url = mConfig.getImageUrlGetter().getImageUrl(src, defaultImg);
            }
            // The index is taken before adding, so the first image is 0. The shared list keeps
            // growing as later images are drawn, so a click hands over every image of the box, not
            // just those drawn before this one.
            final int index = images.size();
            images.add(url);
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImg)
                    .showImageOnFail(defaultImg).showImageForEmptyUri(defaultImg).build();
            ImageLoader.getInstance().displayImage(url, imageView, options);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mConfig is read at click time, so the Config of the most recent parse
                    // applies.
                    if (mConfig.getOnImageClick() != null) {
                        mConfig.getOnImageClick().onClick(index, images);
                    }
                }
            });
            return imageView;
        }
        if ("a".equals(tag) || "button".equals(tag)) {
            final String href = element.attr("href");
            TextView button = textView(context, element.text(), styles);
            Integer color = color(styles.get("color"));
            button.setTextColor(color != null ? color : mConfig.getDefaultButtonColor());
            // Only a tags get the arrow, on their right side, and only when the config gives a
            // nonzero drawable id; buttons never get it.
            if ("a".equals(tag) && mConfig.getArrowResId() != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, mConfig.getArrowResId(), 0);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mConfig.getOnSpanClick() != null) {
                        mConfig.getOnSpanClick().onClick(href);
                    }
                }
            });
            return button;
        }
        // An element with block children becomes a vertical column filled by the same recursive
        // walk, carrying the same data-id filter and image list.
        if (hasBlockChild(element)) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            addChildren(column, element, dataId, images);
            return column;
        }
        // Otherwise the element's inner HTML becomes styled text, with any links inside it kept at
        // their positions.
        Spanned html = Html.fromHtml(element.html());
        SpannableStringBuilder text = new SpannableStringBuilder(html);
        // getSpans returns an array, so removing and adding spans inside the loop does not disturb
        // it. Each URLSpan is swapped for a ClickableSpan over the same range that sends its URL
        // to OnSpanClick instead of opening it.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            final String url = span.getURL();
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mConfig.getOnSpanClick() != null) {
                        mConfig.getOnSpanClick().onClick(url);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The extra decoder runs after the link swap, so it receives text whose links are already
        // ClickableSpans.
        Spannable decoded = mConfig.getExtraDecoder() != null ? mConfig.getExtraDecoder().decode(text) : text;
        TextView textView = textView(context, decoded, styles);
        Integer color = color(styles.get("color"));
        if (color != null) {
            textView.setTextColor(color);
        }
        // Without LinkMovementMethod the ClickableSpans would not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    private static boolean hasBlockChild(Element element) {
        // The only-links case needs at least one child and no own text. Example: a p holding just
        // two a elements with href becomes a column of two link buttons, while "See <a
        // href=..>this</a>" has own text and stays one text view with a clickable link.
        boolean onlyLinks = element.children().size() > 0 && element.ownText().trim().isEmpty();
        for (Element child : element.children()) {
            // Any direct child in BLOCKS decides the result at once; only direct children are
            // checked.
            if (BLOCKS.contains(child.tagName())) {
                return true;
            }
            // A child that is not an a element with an href rules out the only-links case.
            if (!"a".equals(child.tagName()) || !child.hasAttr("href")) {
                onlyLinks = false;
            }
        }
        return onlyLinks;
    }

    private static TextView textView(Context context, CharSequence text, Map<String, String> styles) {
        TextView textView = new TextView(context);
        textView.setText(text);
        String size = styles.get("font-size");
        if (!TextUtils.isEmpty(size)) {
            try {
                // Trailing lowercase letters are stripped and the number is taken as sp whatever
                // the unit: "14px" gives 14sp and "1.2em" gives 1.2sp. A value that still fails to
                // parse keeps the default size.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(size.replaceAll("[a-z]+$", "")));
            } catch (NumberFormatException ignored) {
                // the default size
            }
        }
        // Only the exact value "bold" is honored; numeric weights such as "700" leave the default
        // typeface.
        if ("bold".equals(styles.get("font-weight"))) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        String align = styles.get("text-align");
        // Only center and right are mapped; any other text-align keeps the default gravity.
        if ("center".equals(align)) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if ("right".equals(align)) {
            textView.setGravity(Gravity.END);
        }
        return textView;
    }

    private static Integer color(String css) {
        // Null or empty CSS yields null, which callers treat as keeping their own default.
        return TextUtils.isEmpty(css) ? null : CSSCompiler.parseCSSColor(css);
    }
}
