/*
 * Covers album sharing. With no share component present, the share item only shows a toast, while
 * the links AlbumShareHelper builds still open the album list, or the viewer on the linked photo,
 * when resolved through AppFactory.goPage.
 */
package com.nd.module_cloudalbum.sdk.share;

import android.content.Intent;

import com.nd.module_cloudalbum.AlbumTestBase;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing needs the social share component (this app has none, so the album list says so); the
 * link a share carries opens the album, or the photo in its album.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumShareTest extends AlbumTestBase {

    @Test
    public void sharingAnAlbumNeedsTheShareComponentAndItsLinkOpensTheAlbum() throws Exception {
        AlbumOwner owner = AlbumOwner.build("1001", AlbumOwner.OWNER_TYPE_USER);
        Album album = AlbumRepository.createAlbum("Trip", 0, owner);
        CloudalbumlPhotoListActivity list = Robolectric.buildActivity(CloudalbumlPhotoListActivity.class,
                open("cloudalbum_album_page?u=u:1001&album_id=" + album.getAlbumId())).setup().get();
        // Menu item 6 is the share action; with no share component it only shows this toast.
        list.onOptionsItemSelected(new RoboMenuItem(6));
        assertEquals(mApp.getString(R.string.cloudalbum_share_component_is_not_available), ShadowToast.getTextOfLatestToast());

        // The link is built with no second argument, so it names only the album and its owner.
        String link = AlbumShareHelper.buildAlbumLink(album.getAlbumId(), null, owner);
        AppFactory.instance().goPage(mApp, link);
        // goPage started from the application, so the started intent is read from the
        // application's shadow.
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        assertEquals(CloudalbumlPhotoListActivity.class.getName(), opened.getComponent().getClassName());
        // The opened list gets the album as a parcel and the owner uri as an extra.
        assertEquals(album.getAlbumId(), ((Album) opened.getParcelableExtra("album")).getAlbumId());
        assertEquals("1001", opened.getStringExtra("cloudalbum_key_owner_uri"));
    }

    @Test
    public void aSharedPhotosLinkShowsItsAlbumFromThatPhoto() throws Exception {
        AlbumOwner owner = AlbumOwner.build("1001", AlbumOwner.OWNER_TYPE_USER);
        Album album = AlbumRepository.createAlbum("Trip", 0, owner);
        upload(album.getAlbumId(), owner, "sea.jpg");
        upload(album.getAlbumId(), owner, "hill.jpg");
        // photos().get(1) is the second upload; the viewer must open on it and not on the first.
        AppFactory.instance().goPage(mApp, AlbumShareHelper.buildPhotoLink(mHost.photos().get(1).getString("photo_id"), album.getAlbumId(), owner));
        final CloudalbumScanPhotoActivity viewer = Robolectric.buildActivity(CloudalbumScanPhotoActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        // 2/2 means the viewer opened on the second of the album's two photos.
        await(() -> "2/2".equals(String.valueOf(viewer.getSupportActionBar().getTitle())));
    }
}
