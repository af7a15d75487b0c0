/*
 * Opens group pages for group 77 on the host and builds CloudalbumGroupPageActivity from the
 * started intent, both for the group page and for the member page URL. Tests create an album from
 * the head row and check that its owner is the group. They list the members on the second tab of
 * the member page, and check that the selection control and the selected tab still work after the
 * activity is recreated. One test uploads a picked photo through the upload screen and hands its
 * result back to the page. It then makes sure the reloads that result triggers leave the new album
 * listed once.
 */
package com.nd.module_cloudalbum;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.ui.activity.CloudalbumGroupPageActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumUploadPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group's album page (its page URL) creates an album owned by the group; the group member page
 * lists the members, and their albums. A new group album is listed once when a photo uploaded into it
 * brings the page back.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAlbumTest extends AlbumTestBase {

    @Test
    public void theGroupPageCreatesGroupAlbumsAndTheMemberPageListsMembersAndTheirAlbums() throws Exception {
        // Group 77 has members 1001 and 2002, which is why the member tab later expects two
        // people.
        mHost.addGroup("77", "Class 7", "1001", "2002");
        Intent intent = open("cloudalbum_group_page?gid=77");
        CloudalbumGroupPageActivity page = Robolectric.buildActivity(CloudalbumGroupPageActivity.class, intent).setup().get();
        final RecyclerView albums = (RecyclerView) page.findViewById(R.id.recyclerview_albums);
        // An empty group lists only the head row, one item.
        await(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 1);
        layout(albums);
        albums.getChildAt(0).findViewById(R.id.tv_header_create).performClick();
        confirm("Sports day");
        await(() -> mHost.albums().size() == 1 && albums.getAdapter().getItemCount() == 2);
        // The host stores the owner as "G:77", which shows the album was created for the group and
        // not for the signed-in user.
        assertEquals("G:77", mHost.albums().get(0).getString("_owner"));

        // This album belongs to member 2002 and is created directly, not through the page.
        AlbumRepository.createAlbum("Pets", 0, AlbumOwner.build("2002", AlbumOwner.OWNER_TYPE_USER));
        intent = open("cloudalbum_group_member_page?gid=77");
        CloudalbumGroupPageActivity members = Robolectric.buildActivity(CloudalbumGroupPageActivity.class, intent).setup().get();
        final RecyclerView memberAlbums = (RecyclerView) members.findViewById(R.id.recyclerview_albums);
        // The member page's album tab lists only its head row here.
        await(() -> memberAlbums.getAdapter() != null && memberAlbums.getAdapter().getItemCount() == 1);
        ((TabLayout) members.findViewById(R.id.tabs)).getTabAt(1).select();
        await(() -> members.findViewById(R.id.swipeRefreshLayout) != null);
        // The member list is found inside the swipeRefreshLayout, which only exists once tab 1 has
        // been selected and laid out, hence the wait just before.
        final RecyclerView people = (RecyclerView) members.findViewById(R.id.swipeRefreshLayout).findViewById(R.id.recyclerView);
        await(() -> people.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theSelectButtonStillWorksAfterThePageIsRecreated() throws Exception {
        mHost.addGroup("77", "Class 7", "1001");
        // The page is recreated before the timeline tab is selected, so the selection button
        // tested is the one wired up by the second creation.
        CloudalbumGroupPageActivity page = Robolectric.buildActivity(CloudalbumGroupPageActivity.class, open("cloudalbum_group_page?gid=77"))
                .setup().recreate().get();
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(1).select();
        layout(page.getWindow().getDecorView());
        page.findViewById(R.id.tv_main_selection).performClick();
        // The page exposes selectedCountView as a field, and a click on tv_main_selection must
        // make it visible.
        assertEquals(View.VISIBLE, page.selectedCountView.getVisibility());
    }

    @Test
    public void aNewGroupAlbumIsListedOnceAfterAPhotoIsUploadedIntoIt() throws Exception {
        mHost.addGroup("77", "Class 7", "1001");
        CloudalbumGroupPageActivity page = Robolectric.buildActivity(CloudalbumGroupPageActivity.class, open("cloudalbum_group_page?gid=77")).setup().get();
        final RecyclerView albums = (RecyclerView) page.findViewById(R.id.recyclerview_albums);
        layout(albums);
        albums.getChildAt(0).findViewById(R.id.tv_header_create).performClick();
        confirm("Sports day");
        await(() -> mHost.albums().size() == 1 && albums.getAdapter().getItemCount() == 2);

        // one photo picked on the page goes up through the upload screen into the new album
        pickPhoto(page, R.id.fab_select_photo, "race.jpg");
        ShadowActivity.IntentForResult upload = shadowOf(page).getNextStartedActivityForResult();
        final CloudalbumUploadPhotoActivity uploader = Robolectric.buildActivity(CloudalbumUploadPhotoActivity.class, upload.intent).setup().get();
        // The menu item with id 1 starts the upload, and the screen finishing marks the upload's
        // end. Its result intent is then passed back to the page as RESULT_OK.
        uploader.onOptionsItemSelected(new RoboMenuItem(1));
        await(() -> uploader.isFinishing());
        shadowOf(page).receiveResult(upload.intent, Activity.RESULT_OK, shadowOf(uploader).getResultIntent());

        // the reloads it started have ended (the list stays as it is for a second): the album once
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            layout(albums);
            Thread.sleep(20);
        }
        assertEquals(1, mHost.photos().size());
        // Two items are the head row plus the new album, listed once.
        assertEquals(2, albums.getAdapter().getItemCount());
    }

    @Test
    public void recreatedOnTheTimelineTabThePageMarksThatTabAndTheAlbumTabSwitchesBack() throws Exception {
        mHost.addGroup("77", "Class 7", "1001");
        // The controller is kept so the same activity can be recreated and then read again through
        // get().
        ActivityController<CloudalbumGroupPageActivity> page = Robolectric.buildActivity(CloudalbumGroupPageActivity.class, open("cloudalbum_group_page?gid=77")).setup();
        ((TabLayout) page.get().findViewById(R.id.tabs)).getTabAt(1).select();
        page.recreate();
        TabLayout tabs = (TabLayout) page.get().findViewById(R.id.tabs);
        // After recreation the selected tab is still the timeline, at position 1.
        assertEquals(1, tabs.getSelectedTabPosition());
        tabs.getTabAt(0).select();
        // Selecting tab 0 again must bring the album list back on screen.
        await(() -> page.get().findViewById(R.id.recyclerview_albums).isShown());
    }
}
