/*
 * Each test fills MediaStoreProvider with files and calls startWithConfig from a plain
 * FragmentActivity. Robolectric only records the launch, so the recorded intent is then built into
 * a PhotoPickerActivity. Media loads asynchronously, so the helpers alternate short sleeps with
 * idling the main looper until the grid or folder list fills. check lays out the grid before
 * tapping a cell so its view holder exists. After Done, the result code and extras are read from
 * the picker's shadow.
 */
package com.nd.android.sdp.common.photopicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.MediaType;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.entity.Result;
import com.nd.android.sdp.common.photopicker.utils.PickerDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo picker as callers start it: startWithConfig lists the media store's files, the user
 * picks within the limits, and Done returns the selection under the three result keys.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /**
     * These values go into the media_type column and match the image and video types of Android's
     * MediaStore files table.
     */
    private static final int IMAGE = 1;
    private static final int VIDEO = 3;

    private MediaStoreProvider mMedia;
    private FragmentActivity mCaller;

    @Before
    public void setUp() {
        // A fresh registration per test gives each test an empty in-memory store.
        mMedia = MediaStoreProvider.register();
        mCaller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void picksImagesWithinTheLimitsAndReturnsThemInTheOrderChosen() {
        mMedia.add("/sdcard/DCIM/a.jpg", IMAGE, 1000, 1, "DCIM");
        // 30 MiB, large enough that the test expects the picker to refuse it as too big.
        mMedia.add("/sdcard/DCIM/big.jpg", IMAGE, 30L * 1024 * 1024, 1, "DCIM");
        mMedia.add("/sdcard/DCIM/clip.mp4", VIDEO, 1000, 1, "DCIM");
        mMedia.add("/sdcard/Pictures/b.jpg", IMAGE, 1000, 2, "Pictures");
        mMedia.add("/sdcard/Pictures/c.jpg", IMAGE, 1000, 2, "Pictures");

        // Video is off, so only the four images are listed, plus the camera cell at position 0:
        // c.jpg at 1, b.jpg at 2, big.jpg at 3, a.jpg at 4.
        PhotoPickerActivity picker = start(new PickerConfig.Builder().setMaxCount(2).setVideo(false).build());
        RecyclerView grid = grid(picker);
        // newest first, after the camera cell; the video is not listed
        assertEquals(5, grid.getAdapter().getItemCount());

        check(grid, 1); // c.jpg
        check(grid, 3); // big.jpg is refused
        assertEquals(picker.getString(R.string.picker_file_too_big), ShadowToast.getTextOfLatestToast());
        check(grid, 2); // b.jpg
        TextView done = (TextView) picker.findViewById(R.id.picker_done);
        // The label shows the number selected over maxCount, here 2 of 2.
        assertEquals("Done(2/2)", done.getText().toString());
        check(grid, 4); // a.jpg is over the limit
        assertEquals(picker.getString(R.string.picker_over_max_count_tips, 2), ShadowToast.getTextOfLatestToast());

        // Done is expected to finish the picker with RESULT_OK and fill all three result keys.
        done.performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        PhotoPickerResult v2 = data.getParcelableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS_V2);
        // The paths keep the order in which the cells were tapped: c.jpg first, then b.jpg.
        assertEquals(Arrays.asList("/sdcard/Pictures/c.jpg", "/sdcard/Pictures/b.jpg"), v2.getPathList());
        // The original-image option was never touched, so the flag stays false.
        assertFalse(v2.isOriginal());
        @SuppressWarnings("unchecked")
        List<Result> results = (List<Result>) data.getSerializableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
        // The older key holds a serializable list of Result in the same order, so index 1 is
        // b.jpg.
        assertEquals("/sdcard/Pictures/b.jpg", results.get(1).getPath());
        PhotoIncludeVideoResult withVideo = data.getParcelableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTO_INCLUDE_VIDEO);
        // The key that allows video still carries the two images, although no video was picked.
        assertEquals(2, withVideo.getPickerDataList().size());
    }

    @Test
    public void videosCountAgainstTheirOwnLimitAndAreReturnedByType() {
        mMedia.add("/sdcard/DCIM/a.jpg", IMAGE, 1000, 1, "DCIM");
        mMedia.add("/sdcard/DCIM/one.mp4", VIDEO, 50L * 1024 * 1024, 1, "DCIM");
        mMedia.add("/sdcard/DCIM/two.mp4", VIDEO, 1000, 1, "DCIM");

        // Three picks in total but at most one video, and with no camera cell the grid is two.mp4,
        // one.mp4, a.jpg at positions 0 to 2.
        PhotoPickerActivity picker = start(new PickerConfig.Builder().setMaxCount(3).setVideoMaxCount(1)
                .setShowCamera(false).build());
        RecyclerView grid = grid(picker);
        assertEquals(3, grid.getAdapter().getItemCount());
        check(grid, 0); // two.mp4
        check(grid, 1); // one.mp4: a big video is fine, but only one video may be chosen
        assertEquals(picker.getString(R.string.picker_video_over_max_count_tips, 1), ShadowToast.getTextOfLatestToast());
        check(grid, 2); // a.jpg

        picker.findViewById(R.id.picker_done).performClick();
        PhotoIncludeVideoResult result = shadowOf(picker).getResultIntent()
                .getParcelableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTO_INCLUDE_VIDEO);
        // selectPickerDataList keeps only the entries of the given media type, splitting the one
        // result into videos and images.
        List<IPickerData> videos = PickerDataUtils.selectPickerDataList(result.getPickerDataList(), MediaType.VIDEO);
        assertEquals(1, videos.size());
        assertEquals("/sdcard/DCIM/two.mp4", videos.get(0).getPath());
        assertEquals("/sdcard/DCIM/a.jpg",
                PickerDataUtils.selectPickerDataList(result.getPickerDataList(), MediaType.IMAGE).get(0).getPath());
    }

    @Test
    public void theFolderListKeepsItsFoldersWhenTheScreenTurns() {
        mMedia.add("/sdcard/DCIM/a.jpg", IMAGE, 1000, 1, "DCIM");
        mMedia.add("/sdcard/Pictures/b.jpg", IMAGE, 1000, 2, "Pictures");

        // startWithConfig needs this permission to launch the picker, as the last test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoPickerActivity.startWithConfig(mCaller, 5, new PickerConfig.Builder().build());
        // Built through a controller rather than start, so the test can recreate the same activity
        // later.
        ActivityController<PhotoPickerActivity> controller = Robolectric.buildActivity(PhotoPickerActivity.class,
                shadowOf(mCaller).getNextStartedActivityForResult().intent).setup();
        ListView folders = (ListView) controller.get().findViewById(R.id.directory_list);
        // Waits at most 200 rounds of about 10 ms for the folders to load.
        for (int i = 0; i < 200 && folders.getAdapter().getCount() == 0; i++) {
            idle();
        }
        // "all", then the folders, newest first
        assertEquals(3, folders.getAdapter().getCount());

        // recreate destroys and rebuilds the activity as a configuration change does, and after a
        // single idle the list must again hold three entries.
        controller.recreate();
        idle();
        folders = (ListView) controller.get().findViewById(R.id.directory_list);
        assertEquals(3, folders.getAdapter().getCount());
        // Entry 0 is "all", then Pictures (newer), then DCIM at index 2.
        assertEquals("DCIM", ((PhotoDirectory) folders.getAdapter().getItem(2)).getName());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOffTheMainThread() {
        // Sixty images, more than the 50 the first page holds.
        for (int i = 0; i < 60; i++) {
            mMedia.add("/sdcard/DCIM/" + i + ".jpg", IMAGE, 1000, 1, "DCIM");
        }
        PhotoPickerActivity picker = start(new PickerConfig.Builder().setShowCamera(false).build());
        RecyclerView grid = grid(picker);
        assertEquals(50, grid.getAdapter().getItemCount());

        // Without measure and layout the RecyclerView has no children, and the scroll could not
        // reach the end that triggers the next page.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.scrollBy(0, 100000);
        for (int i = 0; i < 200 && grid.getAdapter().getItemCount() == 50; i++) {
            idle();
        }
        assertEquals(60, grid.getAdapter().getItemCount());
        // The provider's flag covers every query so far, the first page included.
        assertFalse(mMedia.queriedOnMainThread);
    }

    @Test
    public void withoutTheStoragePermissionThePickerDoesNotOpen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoPickerActivity.startWithConfig(mCaller, 5, new PickerConfig.Builder().build());
        idle();
        ShadowActivity.IntentForResult started = shadowOf(mCaller).getNextStartedActivityForResult();
        // Passes if nothing was started, or if the started intent names no component, so only a
        // launch of an explicit activity counts as the picker opening.
        assertTrue(started == null || started.intent.getComponent() == null);
    }

    /**
     * Grants the permission, starts the picker with request code 5 and checks that code, builds
     * the picker, then waits until the grid holds more than the camera cell.
     */
    private PhotoPickerActivity start(PickerConfig config) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoPickerActivity.startWithConfig(mCaller, 5, config);
        ShadowActivity.IntentForResult started = shadowOf(mCaller).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, started.intent).setup().get();
        RecyclerView grid = grid(picker);
        // The bound is 1 with the camera cell and 0 without, so the loop ends once at least one
        // media cell has arrived.
        for (int i = 0; i < 200 && grid.getAdapter().getItemCount() <= (config.isShowCamera() ? 1 : 0); i++) {
            idle();
        }
        // One more idle runs any work still posted after the first cells appeared.
        idle();
        return picker;
    }

    private static RecyclerView grid(Activity picker) {
        return (RecyclerView) picker.findViewById(R.id.rv_photos);
    }

    /** Taps the check box of the grid cell at this position. */
    private static void check(RecyclerView grid, int position) {
        // Without a measured and laid-out grid findViewHolderForAdapterPosition returns null and
        // the tap below fails.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        // performClick returns true only if a click listener is set, so the assertion also checks
        // the cell is clickable.
        assertTrue(holder.itemView.findViewById(R.id.v_selected).performClick());
    }

    private static void idle() {
        try {
            // The sleep gives the background loader time to post its result, which the idle below
            // then runs on the main looper.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
