/*
 * Checks two views of the SDK: SpanConvert turns span styles into plain tags and keeps the rest of
 * the CSS, and SlpAlertDialog hides its title and negative button when they are not set, then
 * closes on a positive click.
 */
package com.nd.sdp.slp.sdk.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.slp.sdk.R;
import com.nd.sdp.slp.sdk.view.htmlview.SpanConvert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SlpViewTest {

    @Test
    public void spanStylesBecomePlainTagsAndOtherCssStays() {
        String html = "a<span style=\"font-weight: bold; color:red\">b</span>"
                + "<span style=\"vertical-align:super\">2</span>";
        // font-weight: bold becomes a strong tag around a span that keeps only color:red, now with
        // a trailing semicolon; vertical-align:super becomes a sup tag and its span disappears.
        assertEquals("a<strong><span style=\"color:red;\">b</span></strong><sup>2</sup>",
                SpanConvert.format(html, 0));
    }

    @Test
    public void dialogWithoutTitleOrNegativeButtonHidesThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlpAlertDialog dialog = new SlpAlertDialog.Builder(activity)
                .setMessage("done").setPositiveButton("OK", null).create();
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
        assertEquals("done", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // With a null listener, a click on the positive button still dismisses the dialog.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals(false, dialog.isShowing());
    }
}
