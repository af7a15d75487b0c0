package com.nd.module_cloudalbum;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * The album home of the signed-in user (1001), opened by the component's page URL: albums are
 * created, renamed and deleted on the album service stand-in through the home's dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumHomeTest extends AlbumTestBase {

    @Test
    public void albumsAreCreatedRenamedAndDeletedFromTheHome() throws Exception {
        Intent intent = open("cloudalbum_main_page?uid=u:1001");
        assertEquals(CloudalbumMainActivity.class.getName(), intent.getComponent().getClassName());
        CloudalbumMainActivity home = Robolectric.buildActivity(CloudalbumMainActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview_albums);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.swipe_container);
        await(() -> !refresh.isRefreshing() && list.getChildCount() >= 1);
        final int shown = list.getAdapter().getItemCount();

        // the head row creates an album
        list.getChildAt(0).findViewById(R.id.tv_header_create).performClick();
        confirm("Trip");
        await(() -> list.getAdapter().getItemCount() == shown + 1 && mHost.albums().size() == 1);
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
        await(() -> list.getAdapter().getItemCount() == shown);
    }
}
