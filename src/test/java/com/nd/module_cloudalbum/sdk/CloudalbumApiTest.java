/*
 * Calls the album service client directly through AlbumRepository and CloudalbumApi, with no
 * screens. One test checks that albums stay with their owner, one that a 45-photo album is read
 * back in full through paging, and one that a service error arrives as a ResourceException
 * carrying the HTTP status and the service's own error code.
 */
package com.nd.module_cloudalbum.sdk;

import com.nd.module_cloudalbum.AlbumTestBase;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The album service client: albums belong to their owner (user, group or organisation as sent in
 * u=), photo listings are paged through, and the service's error codes reach the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumApiTest extends AlbumTestBase {

    @Test
    public void albumsAreKeptApartByOwner() throws Exception {
        AlbumOwner user = AlbumOwner.build("1001", AlbumOwner.OWNER_TYPE_USER);
        AlbumOwner group = AlbumOwner.build("77", AlbumOwner.OWNER_TYPE_GROUP);
        AlbumRepository.createAlbum("Mine", 0, user);
        AlbumRepository.createAlbum("Ours", 0, group);
        // The host stores the group owner as G:77, the second album created.
        assertEquals("G:77", mHost.albums().get(1).getString("_owner"));
        assertEquals("Mine", AlbumRepository.listAllAlbums(null, user).get(0).getTitle());
        // The group sees only its own album, not the user's.
        assertEquals(1, AlbumRepository.listAllAlbums(null, group).size());
        assertEquals("Ours", AlbumRepository.listAllAlbums(null, group).get(0).getTitle());
    }

    @Test
    public void allPhotosOfAnAlbumArePagedThrough() throws Exception {
        AlbumOwner user = AlbumOwner.build("1001", AlbumOwner.OWNER_TYPE_USER);
        Album album = AlbumRepository.createAlbum("Many", 0, user);
        // 45 photos are created one call at a time, and the full listing must return every one
        // however many pages the host splits them into.
        for (int i = 0; i < 45; i++) {
            Photo photo = new Photo();
            photo.setAlbumId(album.getAlbumId());
            Image image = new Image();
            image.setSrc("dentry://" + i);
            photo.setImage(image);
            CloudalbumApi.createPhoto(photo, user);
        }
        assertEquals(45, CloudalbumApi.listAllAlbumPhotos(album.getAlbumId(), user).size());
    }

    @Test
    public void theServicesErrorCodeReachesTheCaller() throws Exception {
        try {
            // No album has the id 404, so the delete must throw before fail is reached.
            CloudalbumApi.deleteAlbum("404", AlbumOwner.build("1001", AlbumOwner.OWNER_TYPE_USER));
            fail("a missing album cannot be deleted");
        } catch (ResourceException e) {
            // The HTTP status and the service's error code both reach the caller.
            assertEquals(404, e.getStatus().getCode());
            assertEquals("IMALBUM/ALBUM_NOT_FOUND", e.getExtraErrorInfo().getCode());
        }
    }
}
