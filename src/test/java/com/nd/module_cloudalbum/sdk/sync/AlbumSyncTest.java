/*
 * Checks offline sync of an organisation album in two rounds. A receiver counts completion
 * broadcasts so each round can be awaited; the first round must store both uploaded photos, and
 * the second, after one photo is deleted and one added, must keep the added one and drop the
 * deleted one, leaving two.
 */
package com.nd.module_cloudalbum.sdk.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.module_cloudalbum.AlbumTestBase;
import com.nd.module_cloudalbum.sdk.CloudalbumApi;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.sync.data.local.ImageSyncRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


/**
 * Offline sync of a company album: the first sync copies every photo; the next one follows the
 * album's change log (a photo added, one deleted).
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumSyncTest extends AlbumTestBase {

    @Test
    public void theSecondSyncFollowsTheChangeLog() throws Exception {
        // an organisation of its own: the sync store (one database for the process) keeps what
        // other tests synced
        final AlbumOwner owner = AlbumOwner.build("7", AlbumOwner.OWNER_TYPE_ORG);
        // The catalog is created for O:7, the host's form of the organisation owner, and the album
        // is placed in it.
        final String catalogId = mHost.addCatalog("O:7", "Sports").getString("catalog_id");
        Album request = new Album();
        request.setTitle("Match");
        request.setCategory(5);
        request.setCatalogId(catalogId);
        // A category 5 album in that catalog, created through the client so it belongs to the
        // organisation.
        final String albumId = CloudalbumApi.getInstance().createAlbum(request, owner).getAlbumId();
        upload(albumId, owner, "a.jpg");
        upload(albumId, owner, "b.jpg");
        // The first photo is remembered so the second round can check that it was removed.
        final String first = mHost.photos().get(0).getString("photo_id");

        // The receiver counts each completion broadcast, so round n is awaited by waiting for a
        // count of n.
        final int[] completed = new int[1];
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed[0]++;
            }
        }, new IntentFilter("sync.ACTION_COMPELETED"));
        // The last two arguments, user and environment, are both 1001 and must match the ones used
        // to read the store.
        AlbumSyncManager.startAlbumSync(mApp, albumId, catalogId, owner, "1001", "1001");
        await(() -> completed[0] == 1);
        assertEquals(2, ImageSyncRepository.getPhotoCount(mApp, albumId, owner, "1001", "1001"));

        CloudalbumApi.deletePhotos(Collections.singletonList(first), owner);
        upload(albumId, owner, "c.jpg");
        // The newest upload is the host's last photo.
        final String added = mHost.photos().get(mHost.photos().size() - 1).getString("photo_id");
        AlbumSyncManager.startAlbumSync(mApp, albumId, catalogId, owner, "1001", "1001");
        await(() -> completed[0] == 2);
        List<String> kept = new ArrayList<>();
        for (PhotoExt photo : ImageSyncRepository.queryPhotoExts(mApp, albumId, owner, "1001", "1001")) {
            kept.add(photo.getPhoto().getPhotoId());
        }
        // Two photos are kept: the second upload and the added one.
        assertEquals(2, kept.size());
        assertTrue(kept.contains(added));
        assertFalse(kept.contains(first));
    }
}
