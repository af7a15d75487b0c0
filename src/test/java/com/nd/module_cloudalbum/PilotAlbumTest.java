/*
 * Checks pilot albums served by the album host. Adding one makes PilotAlbumManager report through
 * its callback that the badge should show, and the home screen then lists two entries; a pilot
 * album's cover comes from its first banner with status 0, skipping an earlier banner with status
 * 1.
 */
package com.nd.module_cloudalbum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.nd.module_cloudalbum.sdk.pilot.PilotAlbumManager;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumMainFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Pilot albums: a new one turns the badge on and shows on the home.
 */
@RunWith(RobolectricTestRunner.class)
public class PilotAlbumTest extends AlbumTestBase {

    @Test
    public void aNewPilotAlbumLightsTheBadgeAndShowsOnTheHome() throws Exception {
        mHost.addPilotAlbum("Spring");
        // A one-element array lets the anonymous callback store its answer where the lambda given
        // to await can read it; null means no answer yet.
        final Boolean[] badge = new Boolean[1];
        PilotAlbumManager.getInstance().showOrHidePBLBadge(new PilotAlbumManager.BadgeCallback() {
            @Override
            public void onResult(boolean result) {
                badge[0] = result;
            }
        });
        await(() -> badge[0] != null);
        assertEquals(Boolean.TRUE, badge[0]);

        CloudalbumMainActivity home = Robolectric.buildActivity(CloudalbumMainActivity.class, open("cloudalbum_main_page?uid=u:1001")).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview_albums);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.swipe_container);
        // The count is read only after refreshing stops, so it is the loaded list of two entries
        // and not a partial one.
        await(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void thePilotAlbumsCoverIsItsFirstBannerStillShown() throws Exception {
        mHost.addPilotAlbum("Spring").getJSONArray("banners")
                .put(new JSONObject().put("banner_id", "b1").put("image", new JSONObject().put("src", "dentry://closed")).put("status", 1))
                .put(new JSONObject().put("banner_id", "b2").put("image", new JSONObject().put("src", "dentry://open")).put("status", 0));
        CloudalbumMainActivity home = Robolectric.buildActivity(CloudalbumMainActivity.class, open("cloudalbum_main_page?uid=u:1001")).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview_albums);
        await(() -> list.getAdapter().getItemCount() == 2);
        // The main fragment is the first one the activity holds, and its first album is the pilot
        // album.
        CloudalbumMainFragment albums = (CloudalbumMainFragment) home.getSupportFragmentManager().getFragments().get(0);
        assertEquals("dentry://open", albums.getAlbums().get(0).getImage().getSrc());
    }
}
