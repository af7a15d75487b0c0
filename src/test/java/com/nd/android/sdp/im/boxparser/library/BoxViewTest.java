/*
 * Parses one box markup string with a Config whose image getter, image click and span click
 * callbacks record into lists. The test then checks the child views BoxView built and what clicks
 * on them report. A second test expects text that is not a box to throw ParseException.
 */
package com.nd.android.sdp.im.boxparser.library;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.im.boxparser.library.exception.ParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Box messages drawn by BoxView: text, picture, line and link button, the box's own background
 * and width, its summary.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxViewTest {

    /**
     * Four child elements (div, img, hr, a) give the column's four views, and #ff0000 is
     * Color.RED; data-width and data-summary are read back below.
     */
    private static final String BOX = "<box data-summary=\"Weekly report\" data-width=\"4\" style=\"background-color:#ff0000\">"
            + "<div style=\"font-weight:bold\">Report <a href=\"cmp://a/b\">open</a></div>"
            + "<img src=\"dentry-1\"/><hr/><a href=\"http://example.test/more\">More</a></box>";

    @Test
    public void boxIsDrawnAndItsLinksAndPicturesAnswer() throws Exception {
        final List<String> clicked = new ArrayList<>();
        final List<String> images = new ArrayList<>();
        Config config = new ConfigBuilder()
                .setImageUrlGetter(new ImageUrlGetter() {
                    @Override
                    public String getImageUrl(String imageUrl, int defaultResId) {
                        // Prefixing src with a fixed base lets the image-click result show that
                        // the url came from this getter.
                        return "http://127.0.0.1:18140/" + imageUrl;
                    }

                    @Override
                    public int getDefaultImg(String imageUrl) {
                        return 0;
                    }
                })
                .setOnImageClick((index, urls) -> images.add(index + ":" + urls.get(index)))
                .setOnSpanClick(clicked::add)
                .setDefaultBgColor(Color.WHITE).createConfig();
        BoxView view = new BoxView(RuntimeEnvironment.getApplication());
        view.loadBoxData(BOX, config);

        // BoxView's first child is the column holding the box's elements in order.
        ViewGroup column = (ViewGroup) view.getChildAt(0);
        assertEquals(4, column.getChildCount());
        // The bold div and its inner link end up as one TextView reading "Report open".
        assertEquals("Report open", ((TextView) column.getChildAt(0)).getText().toString());
        // The image's click reports its index 0 and its url from the list built through the
        // getter.
        column.getChildAt(1).performClick();
        assertEquals("0:http://127.0.0.1:18140/dentry-1", images.get(0));
        assertTrue(column.getChildAt(1) instanceof ImageView);
        // Child 3 is the link after the hr at child 2, and its click passes the href to
        // onSpanClick.
        column.getChildAt(3).performClick();
        assertEquals("http://example.test/more", clicked.get(0));
        // The box's own background-color overrides the white default from the config.
        assertEquals(Color.RED, view.getCardBackgroundColor().getDefaultColor());
        assertEquals(4, view.getBoxWeightSum());
        // parseMsgSummary is static and reads data-summary without building a view.
        assertEquals("Weekly report", BoxView.parseMsgSummary(BOX));
    }

    @Test(expected = ParseException.class)
    public void textThatIsNoBoxIsRefused() throws Exception {
        // "plain" has no box element, so parsing fails.
        new BoxView(RuntimeEnvironment.getApplication()).loadBoxData("plain", new ConfigBuilder().createConfig());
    }
}
