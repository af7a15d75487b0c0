/*
 * Walks the organisation's business album pages for a company album that was seeded before the
 * first page opens. The album is created under org 1 in a catalog added on the host, and one photo
 * is uploaded into it. The catalog list, album list and photo list are each built from the intent
 * the previous screen started after its only row was clicked. At the end the sync button is tapped
 * and confirmed, and the test waits until the local sync store holds the album's one photo.
 */
package com.nd.module_cloudalbum;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.sdk.CloudalbumApi;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.data.local.ImageSyncRepository;
import com.nd.module_cloudalbum.ui.activity.CloudalbumBusinessActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumBusinessListActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumBusinessPhotoListActivity;
import com.nd.module_cloudalbum.ui.util.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The organisation's company albums (its page URL): catalog, album, photos, and the album kept on
 * this device by offline sync.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessAlbumTest extends AlbumTestBase {

    @Test
    public void aCompanyAlbumIsBrowsedAndSyncedToTheDevice() throws Exception {
        AlbumOwner owner = AlbumOwner.build("1", AlbumOwner.OWNER_TYPE_ORG); // the signed-in user's (uc_org_id)
        // The catalog is added on the host under "O:1", and its returned catalog_id is what places
        // the new album in that catalog.
        String catalogId = mHost.addCatalog("O:1", "Sports").getString("catalog_id");
        Album request = new Album();
        request.setTitle("Match");
        request.setCategory(5);
        request.setCatalogId(catalogId);
        final Album album = CloudalbumApi.getInstance().createAlbum(request, owner);
        // upload runs PhotoOperator on its own thread and returns only once that thread ends, so
        // the host has the photo before any page loads.
        upload(album.getAlbumId(), owner, "goal.jpg");

        Intent intent = open("cloudalbum_business_page");
        CloudalbumBusinessActivity catalogs = Robolectric.buildActivity(CloudalbumBusinessActivity.class, intent).setup().get();
        final RecyclerView catalogList = (RecyclerView) catalogs.findViewById(R.id.recyclerView);
        // One catalog row is expected, and it is laid out before it is clicked so that
        // getChildAt(0) exists.
        await(() -> catalogList.getAdapter().getItemCount() == 1);
        layout(catalogList);
        catalogList.getChildAt(0).performClick();
        CloudalbumBusinessListActivity albums = Robolectric.buildActivity(CloudalbumBusinessListActivity.class,
                shadowOf(catalogs).getNextStartedActivity()).setup().get();
        final RecyclerView albumList = (RecyclerView) albums.findViewById(R.id.recyclerView);
        await(() -> albumList.getAdapter().getItemCount() == 1);
        layout(albumList);
        albumList.getChildAt(0).performClick();
        final CloudalbumBusinessPhotoListActivity photos = Robolectric.buildActivity(CloudalbumBusinessPhotoListActivity.class,
                shadowOf(albums).getNextStartedActivity()).setup().get();
        final RecyclerView photoList = (RecyclerView) photos.findViewById(R.id.recyclerView);
        // The adapter can still be null before the first load. Two items here are the head row,
        // which holds the sync button, and the uploaded photo.
        await(() -> photoList.getAdapter() != null && photoList.getAdapter().getItemCount() == 2);

        // the head row's sync button keeps the album on this device, once confirmed on a mobile network
        layout(photoList);
        photoList.getChildAt(0).findViewById(R.id.tv_sync).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        final String env = AccountManager.getInstance().getAccountId();
        // Local photos are counted by album, owner, user 1001 and the current account id, and the
        // wait ends when the one uploaded photo is stored.
        await(() -> ImageSyncRepository.getPhotoCount(mApp, album.getAlbumId(), owner, "1001", env) == 1);
    }
}
