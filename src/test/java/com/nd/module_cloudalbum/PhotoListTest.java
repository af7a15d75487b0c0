/*
 * Runs the cloud album screens end to end under Robolectric against the album host (mHost) and
 * content host (mContent) that AlbumTestBase provides, together with helpers such as open, await,
 * layout, upload, image and chooseItem. Robolectric records an activity start instead of launching
 * it, so each step acts on one screen, takes the intent that screen started from its shadow, and
 * builds the next screen from it by hand. Results are checked twice, on the screen (adapter
 * counts, texts, toasts, result intents) and in the JSON the host stored, and conditions that
 * depend on background work go through await.
 */
package com.nd.module_cloudalbum;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.sdk.sync.data.local.ImageSyncRepository;
import com.nd.module_cloudalbum.ui.activity.CloudalbumAllAdmirersListActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoInteractionActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumUploadPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.module_cloudalbum.ui.util.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A photo goes up through the upload screen into an album and shows in the album's photo list (opened
 * by its page URL); in the viewer it is downloaded, liked and commented (the comment then deleted),
 * and from the list it is deleted. In the viewer a photo also becomes its album's cover, and its likers
 * are listed (the server's error is shown when the photo is gone). A personal album is kept on the
 * device from its list's sync.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoListTest extends AlbumTestBase {

    @Test
    public void photosAreUploadedViewedDownloadedLikedCommentedAndDeleted() throws Exception {
        // Album "Trip" for user 1001; the same owner appears as the owner extras of the upload
        // intent and as u:1001 in the page URL later, so every screen works on this one album.
        final Album album = AlbumRepository.createAlbum("Trip", 0, AlbumOwner.build("1001", AlbumOwner.OWNER_TYPE_USER));
        File image = image("sea.jpg");
        ArrayList<Album> albums = new ArrayList<>();
        albums.add(album);
        // The owner extras say whose albums the upload targets, imagePath names the file to send,
        // and dataList carries the albums offered as destinations, here only the new one.
        Intent upload = new Intent(mApp, CloudalbumUploadPhotoActivity.class)
                .putExtra("cloudalbum_key_owner_uri", "1001").putExtra("cloudalbum_key_owner_type", AlbumOwner.OWNER_TYPE_USER)
                .putExtra("imagePath", image.getPath()).putParcelableArrayListExtra("dataList", albums);
        final CloudalbumUploadPhotoActivity uploader = Robolectric.buildActivity(CloudalbumUploadPhotoActivity.class, upload).setup().get();
        ((TextView) uploader.findViewById(R.id.recyclerView).getRootView().findViewById(R.id.edt_titile)).setText("Sea");
        // The menu item with id 1 is the one that starts the upload here; the test then waits for
        // the screen to finish and expects exactly one file on the content host.
        uploader.onOptionsItemSelected(new RoboMenuItem(1));
        await(() -> uploader.isFinishing());
        assertEquals(1, mContent.fileCount());

        Intent intent = open("cloudalbum_album_page?u=u:1001&album_id=" + album.getAlbumId());
        assertEquals(CloudalbumlPhotoListActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not follow the resolved intent, so the list screen is built from it
        // directly.
        CloudalbumlPhotoListActivity list = Robolectric.buildActivity(CloudalbumlPhotoListActivity.class, intent).setup().get();
        final RecyclerView photos = (RecyclerView) list.findViewById(R.id.recyclerView);
        // The adapter fills asynchronously, and rows become child views only after a layout pass,
        // so getChildAt(0) would have no row before both the wait and layout.
        await(() -> photos.getAdapter().getItemCount() == 1);
        layout(photos);
        // The id is read from the host's stored record and used for the host-side checks below;
        // the title proves the text typed into edt_titile reached the service.
        String photoId = mHost.photos().get(0).getString("photo_id");
        assertEquals("Sea", mHost.photo(photoId).getString("title"));

        // the viewer: download, then likes and comments on the interaction screen
        photos.getChildAt(0).performClick();
        // The list starts the viewer for a result, so the intent is taken from the for-result
        // queue.
        final CloudalbumScanPhotoActivity viewer = Robolectric.buildActivity(CloudalbumScanPhotoActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        viewer.findViewById(R.id.tv_download).performClick();
        // Both sides must agree: the host counted one download for this photo and the download
        // button's text now reads 1.
        await(() -> mHost.downloads(photoId) == 1 && "1".equals(((TextView) viewer.findViewById(R.id.tv_download)).getText().toString()));
        viewer.findViewById(R.id.tv_comment).performClick();
        CloudalbumPhotoInteractionActivity talk = Robolectric.buildActivity(CloudalbumPhotoInteractionActivity.class,
                shadowOf(viewer).getNextStartedActivityForResult().intent).setup().get();
        talk.findViewById(R.id.tv_like).performClick();
        await(() -> mHost.likes(photoId) == 1);
        ((TextView) talk.findViewById(R.id.edt_comment)).setText("nice");
        talk.findViewById(R.id.tv_send).performClick();
        final RecyclerView comments = (RecyclerView) talk.findViewById(R.id.recyclerView);
        await(() -> mHost.comments(photoId).size() == 1 && comments.getAdapter().getItemCount() == 1);
        layout(comments);
        // A long press on the only comment raises a confirmation dialog, and its positive button
        // deletes the comment on the host and from the adapter.
        comments.getChildAt(0).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> mHost.comments(photoId).isEmpty() && comments.getAdapter().getItemCount() == 0);

        // chosen in the list and deleted
        list.onOptionsItemSelected(new RoboMenuItem(1));
        // Layout runs again after the menu action so the row tapped next is a current child view.
        layout(photos);
        photos.getChildAt(0).performClick();
        list.onOptionsItemSelected(new RoboMenuItem(5));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The photo must be gone both from the host and from the adapter.
        await(() -> mHost.photos().isEmpty() && photos.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aPhotoInTheViewerBecomesItsAlbumsCover() throws Exception {
        // The viewer on the single photo of a new album; the album id is read from the host, where
        // it is the first album.
        CloudalbumScanPhotoActivity viewer = openPhoto();
        String albumId = mHost.albums().get(0).getString("album_id");
        // The long-press menu's item at index 2 is the one that makes the photo the album cover
        // here.
        viewer.onPhotoLongClicked();
        chooseItem(2);
        // the album list refreshes when the viewer returns
        await(() -> shadowOf(viewer).getResultIntent() != null && shadowOf(viewer).getResultIntent().getBooleanExtra("bundlekey_shouldrefresh_album", false));
        // The album's image src must now equal the photo's, and the title must still be Trip, so
        // the cover change did not rewrite other fields.
        assertEquals(mHost.photos().get(0).getJSONObject("image").getString("src"), mHost.album(albumId).getJSONObject("image").getString("src"));
        assertEquals("Trip", mHost.album(albumId).getString("title"));
    }

    @Test
    public void aLikedPhotoListsItsLikers() throws Exception {
        CloudalbumScanPhotoActivity viewer = openPhoto();
        // In the viewer the like button opens the interaction screen, whose intent is taken below;
        // the like itself is sent from that screen.
        viewer.findViewById(R.id.tv_like).performClick();
        CloudalbumPhotoInteractionActivity talk = Robolectric.buildActivity(CloudalbumPhotoInteractionActivity.class,
                shadowOf(viewer).getNextStartedActivityForResult().intent).setup().get();
        talk.findViewById(R.id.tv_like).performClick();
        // The host must count one like before the likers screen is opened, or the list could still
        // be empty.
        await(() -> mHost.likes(mHost.photos().get(0).getString("photo_id")) == 1);
        talk.findViewById(R.id.tv_likers).performClick();
        // The likers screen is started without a result, so its intent comes from the plain start
        // queue.
        CloudalbumAllAdmirersListActivity likers = Robolectric.buildActivity(CloudalbumAllAdmirersListActivity.class,
                shadowOf(talk).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) likers.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        // The only row is the liker, shown with the name Tester.
        assertEquals("Tester", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void theLikersOfAPhotoDeletedMeanwhileShowTheServersError() throws Exception {
        CloudalbumScanPhotoActivity viewer = openPhoto();
        viewer.findViewById(R.id.tv_like).performClick();
        CloudalbumPhotoInteractionActivity talk = Robolectric.buildActivity(CloudalbumPhotoInteractionActivity.class,
                shadowOf(viewer).getNextStartedActivityForResult().intent).setup().get();
        String photoId = mHost.photos().get(0).getString("photo_id");
        // The photo's interactions are removed on the host after the interaction screen has
        // loaded, so the likers screen asks about a photo the service no longer knows.
        AlbumRepository.removeAlbumInteractions(Collections.singletonList(photoId), AlbumOwner.build("1001", AlbumOwner.OWNER_TYPE_USER));
        // Toasts are cleared so the count below counts only what the likers screen shows.
        ShadowToast.reset();
        talk.findViewById(R.id.tv_likers).performClick();
        // Only the toast is checked, so the built screen is not kept.
        Robolectric.buildActivity(CloudalbumAllAdmirersListActivity.class, shadowOf(talk).getNextStartedActivity()).setup();
        await(() -> ShadowToast.shownToastCount() == 1);
        // the album service answers an unknown photo with its id as the message
        assertEquals(photoId, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPersonalAlbumIsSyncedToTheDevice() throws Exception {
        // another user's album: the sync store (one database for the process) keeps what other tests synced
        final AlbumOwner owner = AlbumOwner.build("1002", AlbumOwner.OWNER_TYPE_USER);
        // User 1002 gets its own album, so any photo count stored for it comes from this test's
        // sync.
        final Album album = AlbumRepository.createAlbum("Trip", 0, owner);
        upload(album.getAlbumId(), owner, "sea.jpg");
        CloudalbumlPhotoListActivity list = Robolectric.buildActivity(CloudalbumlPhotoListActivity.class,
                open("cloudalbum_album_page?u=u:1002&album_id=" + album.getAlbumId())).setup().get();
        // The list menu item with id 4, confirmed in its dialog, starts syncing the album to the
        // device.
        list.onOptionsItemSelected(new RoboMenuItem(4));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        final String env = AccountManager.getInstance().getAccountId();
        // The synced store is keyed by album, owner, current user 1001 and the account id as
        // environment; the wait ends once it holds the one uploaded photo.
        await(() -> ImageSyncRepository.getPhotoCount(mApp, album.getAlbumId(), owner, "1001", env) == 1);
    }

    /** A photo uploaded into the user's new album "Trip", tapped in the album's photo list (opened by its page URL). */
    private CloudalbumScanPhotoActivity openPhoto() throws Exception {
        AlbumOwner owner = AlbumOwner.build("1001", AlbumOwner.OWNER_TYPE_USER);
        Album album = AlbumRepository.createAlbum("Trip", 0, owner);
        upload(album.getAlbumId(), owner, "sea.jpg");
        CloudalbumlPhotoListActivity list = Robolectric.buildActivity(CloudalbumlPhotoListActivity.class,
                open("cloudalbum_album_page?u=u:1001&album_id=" + album.getAlbumId())).setup().get();
        final RecyclerView photos = (RecyclerView) list.findViewById(R.id.recyclerView);
        await(() -> photos.getAdapter().getItemCount() == 1);
        layout(photos);
        photos.getChildAt(0).performClick();
        CloudalbumScanPhotoActivity viewer = Robolectric.buildActivity(CloudalbumScanPhotoActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // The viewer's title is position over count, so 1/1 means it opened on the only photo.
        assertEquals("1/1", viewer.getSupportActionBar().getTitle().toString());
        return viewer;
    }
}
