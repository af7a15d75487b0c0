/*
 * Serves a 300 x 200 PNG, built in memory, from an HttpServer on the loopback address, then gives
 * a RichTextView a fixed 150 px width and sets HTML that holds a link and that image. The test
 * alternates short sleeps with main looper idles, first until the text turns Spanned and then
 * until the image's UrlDrawable has bounds. It then checks the link and image spans and the scaled
 * size.
 */
package com.velsavan.android.rt;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.velsavan.android.rt.getter.UrlDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RichTextView shows HTML: its text and links at once, and each image once it is loaded from its
 * url, scaled down to the text width.
 */
@RunWith(RobolectricTestRunner.class)
public class RichTextViewTest {

    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] bytes = png.toByteArray();
        // Port 0 lets the system pick a free port, read back through getAddress for the image url;
        // backlog 0 keeps the system default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/pic.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // The length sent is the exact PNG size, so the body is written in full and the client
            // reads it as complete.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        mServer.start();
    }

    @After
    public void tearDown() {
        // Stops at once, without waiting for open exchanges.
        mServer.stop(0);
    }

    @Test
    public void showsTheHtmlAndItsImagesScaledToTheTextWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RichTextView view = new RichTextView(activity);
        // The fixed 150 px width is the text width the image is scaled to.
        activity.setContentView(view, new ViewGroup.LayoutParams(150, ViewGroup.LayoutParams.WRAP_CONTENT));
        String url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/pic.png";

        view.setHtmlFromString("<p>Solve <a href=\"http://example.org/q\">this</a><img src=\"" + url + "\"></p>");
        // The HTML is parsed asynchronously; up to 300 rounds of about 10 ms each are allowed
        // before the cast below.
        for (int i = 0; i < 300 && !(view.getText() instanceof Spanned); i++) {
            idle();
        }
        Spanned text = (Spanned) view.getText();
        assertTrue(text.toString().startsWith("Solve this"));
        assertEquals("http://example.org/q", text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
        ImageSpan image = text.getSpans(0, text.length(), ImageSpan.class)[0];
        assertEquals(url, image.getSource());

        UrlDrawable drawable = (UrlDrawable) image.getDrawable();
        // The bounds stay zero-width until the image is loaded and sized.
        for (int i = 0; i < 300 && drawable.getBounds().width() == 0; i++) {
            idle();
        }
        // 300 x 200 shown in dp at density 1, then scaled to the 150 px text width
        assertEquals(150, drawable.getBounds().width());
        // The aspect ratio is kept: 200 × 150 / 300 = 100.
        assertEquals(100, drawable.getBounds().height());
        assertTrue(drawable.isScale());
    }

    /**
     * Sleeping first gives worker threads time to post their results, and idle then runs them on
     * the main looper.
     */
    private static void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
