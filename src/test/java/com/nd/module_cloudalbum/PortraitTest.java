/*
 * Follows a new portrait through three stages: the portrait screen picks a photo, the crop screen
 * confirms it and starts services, and UploadPhotoService, run by hand because Robolectric only
 * records service starts, sends the files. It then checks that the crop screen finished with
 * RESULT_OK, that two files reached the content host, and that the first album's image points at a
 * stored file.
 */
package com.nd.module_cloudalbum;

import android.app.Activity;
import android.content.Intent;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPortraitActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumUCropActivity;
import com.nd.module_cloudalbum.ui.service.UploadPhotoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new portrait: picked on the portrait screen, cropped, and sent by UploadPhotoService (the small
 * crop and the original to the content service, then both to the album service's portraits).
 */
@RunWith(RobolectricTestRunner.class)
public class PortraitTest extends AlbumTestBase {

    @Test
    public void aPickedPhotoIsCroppedAndUploadedAsTheNewPortrait() throws Exception {
        // The portrait album is described by category 3 and the title portrait and passed with the
        // user 1001 owner extras.
        Album album = new Album();
        album.setCategory(3);
        album.setTitle("portrait");
        Intent intent = new Intent(mApp, CloudalbumPortraitActivity.class).putExtra("album", album)
                .putExtra("cloudalbum_key_owner_uri", "1001").putExtra("cloudalbum_key_owner_type", AlbumOwner.OWNER_TYPE_USER);
        CloudalbumPortraitActivity portrait = Robolectric.buildActivity(CloudalbumPortraitActivity.class, intent).setup().get();
        pickPhoto(portrait, R.id.tv_change_portrait, "me.jpg");

        // The portrait screen starts the crop screen for a result; a controller is kept because
        // the crop screen is checked again after the service runs.
        ActivityController<CloudalbumUCropActivity> crop = Robolectric.buildActivity(CloudalbumUCropActivity.class,
                shadowOf(portrait).getNextStartedActivityForResult().intent).setup();
        // Menu item 1 confirms the crop and starts the upload service.
        crop.get().onOptionsItemSelected(new RoboMenuItem(1));
        Intent upload = shadowOf(crop.get()).getNextStartedService();
        // The crop screen may start other services first; each call takes the next recorded start
        // until the UploadPhotoService intent is found.
        while (!UploadPhotoService.class.getName().equals(upload.getComponent().getClassName())) {
            upload = shadowOf(crop.get()).getNextStartedService();
        }
        // The service is created and given its command with flags 0 and start id 1; without this
        // the recorded start would never run.
        Robolectric.buildService(UploadPhotoService.class, upload).create().startCommand(0, 1);
        await(() -> crop.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
        // Two files: the small crop and the original.
        assertEquals(2, mContent.fileCount());
        assertTrue(mHost.albums().get(0).getJSONObject("image").getString("src").startsWith("dentry://"));
    }
}
