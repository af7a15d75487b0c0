package com.nd.module_cloudalbum;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.AlbumServiceHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album home of the signed-in user (1001), opened by the component's page URL: albums are
 * created, renamed and deleted on the album service stand-in through the home's dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumHomeTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private AlbumServiceHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = new AlbumServiceHost(18099);
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    @Test
    public void albumsAreCreatedRenamedAndDeletedFromTheHome() throws Exception {
        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.cloudalbum/cloudalbum_main_page?uid=u:1001");
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(CloudalbumMainActivity.class.getName(), intent.getComponent().getClassName());
        CloudalbumMainActivity home = Robolectric.buildActivity(CloudalbumMainActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview_albums);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.swipe_container);
        await(() -> !refresh.isRefreshing() && list.getChildCount() == 1);

        // the head row creates an album
        list.getChildAt(0).findViewById(R.id.tv_header_create).performClick();
        confirm("Trip");
        await(() -> list.getAdapter().getItemCount() == 2 && mHost.albums().size() == 1);
        assertEquals("Trip", mHost.albums().get(0).getString("title"));

        // a long press shows the album's actions; rename it
        layout(list);
        list.getChildAt(1).performLongClick();
        layout(list);
        list.getChildAt(1).findViewById(R.id.tv_album_rename).performClick();
        chooseItem(0);
        confirm("Holiday");
        await(() -> "Holiday".equals(mHost.albums().get(0).optString("title")));
        layout(list);
        await(() -> "Holiday".equals(((TextView) list.getChildAt(1).findViewById(R.id.tv_album_title)).getText().toString()));

        // and delete it
        list.getChildAt(1).performLongClick();
        layout(list);
        list.getChildAt(1).findViewById(R.id.tv_album_delete).performClick();
        chooseItem(1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> mHost.albums().isEmpty() && !refresh.isRefreshing());
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    private static void confirm(String text) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.edt_titile)).setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static void chooseItem(int index) {
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        layout(items);
        View item = items.getChildAt(index);
        assertTrue(items.performItemClick(item, index, index));
    }

    static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
