/*
 * Checks that a coin certificate is refused until it is paid and then used on the course object
 * c1. The test, run with a paused looper, starts a CoinCertificateHost on port 18191 whose paid
 * check reads mPaid. The use helper opens the use-confirm page through a container, types a code
 * and taps use. K1 is never paid, so the page closes with a 402 toast and no use is recorded.
 * After K2 is added to mPaid, using it records exactly one use for object c1.
 */
package com.nd.ele.android.coin.certificate;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.nd.ele.android.coin.certificate.main.viewpresenter.use.UseConfirmActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.MainContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.CoinCertificateHost;

import static com.nd.hy.android.ele.exam.ExamJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Using a coin certificate from the "available" page: the service refuses an unpaid one; a paid one
 * (set here, among the tests) unlocks the object.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CoinCertificateTest {

    /** The certificates paid for: only this test can pay. */
    private final java.util.Set<String> mPaid = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());
    /**
     * Created inside the test rather than in a setUp method, because its isPaid override has to
     * read this instance's mPaid.
     */
    private CoinCertificateHost mHost;

    @After
    public void tearDown() {
        mHost.stop();
    }

    @Test
    public void anUnpaidCertificateIsRefusedAndAPaidOneIsUsed() throws Exception {
        // Paying a certificate only means adding its id to mPaid, since the host asks isPaid for
        // each use.
        mHost = new CoinCertificateHost(18191) {
            @Override
            protected boolean isPaid(String certificateId) {
                return mPaid.contains(certificateId);
            }
        };
        final Activity page = use("K1");
        // The page finishes whether the use is refused or accepted, so finishing is the point at
        // which the toast and the recorded uses can be checked.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        });
        // The refusal reaches the user as a toast that carries the 402 status.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("402"));
        // A refused certificate leaves no use recorded at the host.
        assertTrue(mHost.uses().isEmpty());

        // Only K2 is paid; K1 stays unpaid for the whole test.
        mPaid.add("K2");
        final Activity paid = use("K2");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paid.isFinishing();
            }
        });
        assertEquals(1, mHost.uses().size());
        // The object id comes from the object_id=c1 query in the address that use opens.
        assertTrue(mHost.uses().get(0).contains("\"object_id\":\"c1\""));
    }

    /**
     * Opens the available page for course c1 named Java, enters the code and taps use. It returns
     * at once, so the caller waits for the outcome.
     */
    private static Activity use(String code) {
        Activity container = Robolectric.buildActivity(MainContainerActivity.class).setup().get();
        AppFactory.instance().goPage(container,
                "cmp://com.nd.sdp.component.elearning-coin-certificate/available?object_id=c1&object_type=course&object_name=Java");
        // goPage starts the page from the container, so the intent is taken from the container's
        // shadow and then built as a UseConfirmActivity.
        Intent intent = shadowOf(container).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(UseConfirmActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.et_coin_certificate_code)).setText(code);
        page.findViewById(R.id.tv_coin_certificate_use).performClick();
        return page;
    }
}
