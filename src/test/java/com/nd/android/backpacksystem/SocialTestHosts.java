package com.nd.android.backpacksystem;

import android.os.AsyncTask;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import standin.FlowerHost;
import standin.MicroblogHost;
import standin.ContentHost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backpack and content-service stand-ins on the ports app/config.json and service.json name,
 * with my bag (user 1001) holding roses, a gift bag and a gift voucher; and waiting for the
 * screens' background work.
 */
public final class SocialTestHosts {

    public static final long ME = 1001;
    public static final int ROSE = 10;
    public static final int GIFT_BAG = 20;
    public static final int VOUCHER = 30;
    public static final int COIN = 40;

    public final ContentHost content;
    public final FlowerHost backpack;
    public final int roses;
    public final int giftBag;

    public SocialTestHosts() throws Exception {
        content = content();
        backpack = bound(new Callable<FlowerHost>() {
            @Override
            public FlowerHost call() throws Exception {
                return new FlowerHost(18290, content);
            }
        });
        backpack.addItemType(ROSE, 2, "Rose", "For you");
        backpack.addItemType(GIFT_BAG, 3, "Gift bag", "");
        backpack.addItemType(VOUCHER, 6, "Voucher", "");
        backpack.addItemType(COIN, 1, "Coin", "");
        backpack.setGiftBag(GIFT_BAG, new JSONArray().put(new JSONObject().put("item_type_id", ROSE).put("amount", 2))
                .put(new JSONObject().put("item_type_id", COIN).put("amount", 1)));
        roses = backpack.addItems(ME, ROSE, 5, false, null);
        giftBag = backpack.addItems(ME, GIFT_BAG, 1, false, null);
    }

    public void stop() {
        // a screen's fetch still running would answer into the next test's looper: let it end here
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (long end = System.currentTimeMillis() + 15000; tasks.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        backpack.stop();
        content.stop();
    }

    /** The content service on cs_host's port. */
    public static ContentHost content() throws Exception {
        return bound(new Callable<ContentHost>() {
            @Override
            public ContentHost call() throws Exception {
                return new ContentHost(18091);
            }
        });
    }

    /** The microblog server on microblog_url's port. */
    public static MicroblogHost microblog(final ContentHost content) throws Exception {
        return bound(new Callable<MicroblogHost>() {
            @Override
            public MicroblogHost call() throws Exception {
                return new MicroblogHost(18293, content);
            }
        });
    }

    /**
     * Starts a host on its configured port, waiting while another build on this machine holds the
     * port.
     */
    public static <T> T bound(Callable<T> host) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return host.call();
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
