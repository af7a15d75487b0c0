/*
 * Exercises the album home of user 1001 on top of AlbumTestBase, which starts the album and
 * content hosts and provides helpers that open page URLs, answer dialogs, lay out views and poll
 * the main looper. Each test seeds albums or photos directly through AlbumRepository or
 * CloudalbumApi, then opens the home and builds CloudalbumMainActivity from the started intent. It
 * acts on the views and waits until the host's records and the on-screen lists agree. The album
 * tab is checked for create, rename, delete and the portrait album, and the timeline tab for day
 * grouping and paging.
 */
package com.nd.module_cloudalbum;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.sdk.CloudalbumApi;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPortraitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album home of the signed-in user (1001), opened by the component's page URL: albums are
 * created, renamed and deleted on the album service stand-in through the home's dialogs, the
 * timeline tab shows the user's photos by day, and the portrait album opens the avatar screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumHomeTest extends AlbumTestBase {

    @Test
    public void albumsAreCreatedRenamedAndDeletedFromTheHome() throws Exception {
        // Seeding one album before the page opens makes the first load list the head row plus
        // "Old", two items.
        AlbumRepository.createAlbum("Old", 0, AlbumOwner.build("1001", AlbumOwner.OWNER_TYPE_USER));
        Intent intent = open("cloudalbum_main_page?uid=u:1001");
        assertEquals(CloudalbumMainActivity.class.getName(), intent.getComponent().getClassName());
        CloudalbumMainActivity home = Robolectric.buildActivity(CloudalbumMainActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview_albums);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.swipe_container);
        // the load's last step shows the albums (its spinner stops a step earlier): the head row and "Old"
        await(() -> list.getAdapter().getItemCount() == 2);
        // Later waits compare against this first count: a create must reach shown + 1, and a
        // delete must return to shown.
        final int shown = list.getAdapter().getItemCount();

        // the head row creates an album
        list.getChildAt(0).findViewById(R.id.tv_header_create).performClick();
        // confirm types the title into the latest dialog's edit field and presses its positive
        // button.
        confirm("Trip");
        // Both the host and the list must catch up. The host keeps albums in creation order, so
        // index 1 is the new one.
        await(() -> list.getAdapter().getItemCount() == shown + 1 && mHost.albums().size() == 2);
        assertEquals("Trip", mHost.albums().get(1).getString("title"));

        // a long press shows the album's actions; rename it
        layout(list);
        // Child 0 is the head row. Child 1 is checked as the album the host lists second, so it is
        // the new "Trip" row.
        list.getChildAt(1).performLongClick();
        layout(list);
        list.getChildAt(1).findViewById(R.id.tv_album_rename).performClick();
        // Picks the first entry of the list dialog that the rename action opens, and the title
        // dialog that follows is answered by confirm.
        chooseItem(0);
        confirm("Holiday");
        // The host's record changes first, and the row text is checked only after another layout
        // so the rebound row is read.
        await(() -> "Holiday".equals(mHost.albums().get(1).optString("title")));
        layout(list);
        await(() -> "Holiday".equals(((TextView) list.getChildAt(1).findViewById(R.id.tv_album_title)).getText().toString()));

        // and delete it
        list.getChildAt(1).performLongClick();
        layout(list);
        list.getChildAt(1).findViewById(R.id.tv_album_delete).performClick();
        // The second entry of the action list leads to a confirmation dialog, whose positive
        // button does the delete.
        chooseItem(1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Waits for the spinner to stop as well, so the row count read next comes from the reload
        // that followed the delete.
        await(() -> mHost.albums().size() == 1 && !refresh.isRefreshing());
        await(() -> list.getAdapter().getItemCount() == shown);
    }

    @Test
    public void theTimelineGroupsPhotosByDayNewestFirstAndLoadsTheNextPageOnScroll() throws Exception {
        AlbumOwner owner = AlbumOwner.build("1001", AlbumOwner.OWNER_TYPE_USER);
        Album album = AlbumRepository.createAlbum("Trip", 0, owner);
        // 20 photos on the 1st, 21 on the 2nd: the first page of 40 ends inside the 1st
        for (int i = 0; i < 41; i++) {
            // i from 0 to 19 gives 20 photos on the earlier day, and i from 20 to 40 gives 21 on
            // the later day.
            addPhoto(album.getAlbumId(), owner, i < 20 ? "2024-03-01" : "2024-03-02");
        }
        // Tab 1 is the timeline, and the album list is checked alongside it.
        CloudalbumMainActivity home = Robolectric.buildActivity(CloudalbumMainActivity.class, open("cloudalbum_main_page?uid=u:1001")).setup().get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        final RecyclerView timeline = (RecyclerView) home.findViewById(R.id.rv_timeline);
        final RecyclerView albums = (RecyclerView) home.findViewById(R.id.recyclerview_albums);
        // Two albums means the head row plus "Trip". The timeline's first page must show three
        // items.
        await(() -> albums.getAdapter().getItemCount() == 2 && timeline.getAdapter().getItemCount() == 3);
        layout(home.getWindow().getDecorView());
        // The newest day comes first with all 21 of its photos, then the earlier day with 19,
        // since 21 + 19 fills the first page of 40. The total label counts all 41 photos.
        assertDay(timeline.getChildAt(0), "2024-03-02", 21);
        assertEquals("共 41 张", ((TextView) timeline.getChildAt(0).findViewById(R.id.tv_timeline_item_total)).getText().toString());
        assertDay(timeline.getChildAt(1), "2024-03-01", 19);

        // scrolled to the end, the last photo joins its day
        timeline.scrollBy(0, 100000);
        // The earlier day's grid growing to 20 while the item count stays at 3 shows that the 41st
        // photo was added to its existing day instead of to a new row.
        await(() -> mHost.photos().size() == 41 && timeline.getAdapter().getItemCount() == 3
                && timeline.getLayoutManager().findViewByPosition(1) != null
                && ((GridView) timeline.getLayoutManager().findViewByPosition(1).findViewById(R.id.gv_timeline_item)).getAdapter().getCount() == 20);
    }

    @Test
    public void theOwnersHomeListsThePortraitAlbumWhichOpensTheAvatarScreen() throws Exception {
        AlbumOwner owner = AlbumOwner.build("1001", AlbumOwner.OWNER_TYPE_USER);
        AlbumRepository.createAlbum("Trip", 0, owner);
        // Only the album with category 3 is expected to open the avatar screen, while Trip uses
        // category 0.
        AlbumRepository.createAlbum("Portrait", 3, owner);
        CloudalbumMainActivity home = Robolectric.buildActivity(CloudalbumMainActivity.class, open("cloudalbum_main_page?uid=u:1001")).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview_albums);
        await(() -> list.getAdapter().getItemCount() == 3);
        layout(list);
        // Starting at 1 skips the head row. The row title is matched, so the test does not depend
        // on which position the portrait album takes.
        for (int i = 1; i < 3; i++) {
            if ("Portrait".equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_album_title)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        // The avatar screen is started for a result, so it is read from the result queue and not
        // from the plain started-activity queue.
        Intent avatar = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CloudalbumPortraitActivity.class.getName(), avatar.getComponent().getClassName());
    }

    /**
     * Creates the photo through the API with an empty Image, then sets the host record's
     * create_time to midday UTC on the given day, which is the day the timeline groups it under.
     */
    private void addPhoto(String albumId, AlbumOwner owner, String day) throws Exception {
        Photo photo = new Photo();
        photo.setAlbumId(albumId);
        photo.setImage(new Image());
        String id = CloudalbumApi.createPhoto(photo, owner).getPhotoId();
        mHost.photo(id).put("create_time", day + "T12:00:00.000+0000");
    }

    /**
     * Checks that a timeline row is visible, that it shows the given day label, and that its grid
     * holds the given number of photos.
     */
    private static void assertDay(View row, String day, int photos) {
        assertTrue(row.isShown());
        assertEquals(day, ((TextView) row.findViewById(R.id.tv_timeline_item_time)).getText().toString());
        assertEquals(photos, ((GridView) row.findViewById(R.id.gv_timeline_item)).getAdapter().getCount());
    }

    @Test
    public void aRecreatedHomeShowsEachTabOnce() throws Exception {
        // recreate() destroys and rebuilds the activity after setup.
        CloudalbumMainActivity home = Robolectric.buildActivity(CloudalbumMainActivity.class, open("cloudalbum_main_page?uid=u:1001"))
                .setup().recreate().get();
        layout(home.getWindow().getDecorView());
        // The container must hold exactly one child per tab, so two, even though the activity was
        // created twice.
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.container)).getChildCount());
    }
}
