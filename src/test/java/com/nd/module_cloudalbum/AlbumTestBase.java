package com.nd.module_cloudalbum;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.data.PhotoOperator;
import com.nd.module_cloudalbum.sdk.data.SessionApi;
import com.nd.module_cloudalbum.sdk.pilot.PilotAlbumManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.AlbumServiceHost;
import standin.ContentHost;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud album's tests run the program (TestApplication) against the album and group service
 * stand-in on the component's port (18110) and the content service stand-in on cs_host (18091).
 */
public abstract class AlbumTestBase {

    static final String CMP = "cmp://com.nd.social.cloudalbum/";

    protected final Application mApp = RuntimeEnvironment.getApplication();
    protected ContentHost mContent;
    protected AlbumServiceHost mHost;

    @Before
    public void startServers() throws Exception {
        // other builds on this machine may hold the fixed ports for a while
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                mContent = new ContentHost(18091);
                mHost = new AlbumServiceHost(18110, mContent);
                break;
            } catch (BindException e) {
                if (mContent != null) {
                    mContent.stop();
                    mContent = null;
                }
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        // upload sessions were opened on an earlier test's content service, and the pilot albums
        // were kept in an earlier test's database
        SessionApi.getInstance().invalidate();
        PilotAlbumManager.instance = null;
    }

    @After
    public void stopServers() {
        mHost.stop();
        mContent.stop();
    }

    /** The activity that goPage started for the url. */
    protected Intent open(String page) {
        AppFactory.instance().goPage(mApp, CMP + page);
        return shadowOf(mApp).getNextStartedActivity();
    }

    /** A small JPEG in the app's cache, its colour taken from its name (so each name is its own file). */
    protected File image(String name) throws Exception {
        File file = new File(mApp.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000 | name.hashCode());
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Uploads a new image into the album off the main thread, as the app's upload presenter does, and waits for it. */
    protected void upload(String albumId, AlbumOwner owner, String name) throws Exception {
        final ArrayList<String> paths = new ArrayList<>();
        paths.add(image(name).getPath());
        final Thread upload = new Thread(() -> PhotoOperator.uploadPhotos(albumId, paths, owner));
        upload.start();
        await(() -> !upload.isAlive());
    }

    /** Taps the button that opens the photo picker and hands back a new image as the one picked. */
    protected void pickPhoto(Activity activity, int button, String name) throws Exception {
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(button).performClick();
        layout(activity.getWindow().getDecorView());
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(image(name).getPath());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("SELECTED_PHOTOS_V2", new PhotoPickerResult(paths, false)));
    }

    protected static void confirm(String text) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.edt_titile)).setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    protected static void chooseItem(int index) {
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        layout(items);
        assertTrue(items.performItemClick(items.getChildAt(index), index, index));
    }

    protected static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
