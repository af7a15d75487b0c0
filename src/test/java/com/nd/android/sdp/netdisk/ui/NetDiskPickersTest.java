/*
 * Tests the netdisk screens that other code starts for a result: the single-choice file chooser
 * reached through the main page url with a mode query, the folder picker used by the upload select
 * screen, and the uploads list. Each test runs against a local NetDiskHost, with a docs folder
 * already created in the root. The tests build each started activity from the intent Robolectric
 * recorded and pass result intents back with receiveResult. marshalled sends intents through a
 * Parcel, so the folder stacks are checked as another process would receive them.
 */
package com.nd.android.sdp.netdisk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.nd.android.sdp.netdisk.NetDiskSdkTest;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.Transmit.dao.TransmitDao;
import com.nd.android.sdp.netdisk.sdk.common.api.DentryRemoteApi;
import com.nd.android.sdp.netdisk.sdk.netdisklist.NetDiskListManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity;
import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity;
import com.nd.android.sdp.netdisk.ui.activity.UploadMediaSelectActivity;
import com.nd.android.sdp.netdisk.ui.activity.UploadingActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import standin.NetDiskHost;

import static com.nd.android.sdp.netdisk.ui.FileListScreenTest.idle;
import static com.nd.android.sdp.netdisk.ui.FileListScreenTest.layout;
import static com.nd.android.sdp.netdisk.ui.FileListScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The netdisk's pickers: choosing net-disk files for another module, choosing an upload folder,
 * the upload screen's checks and the uploads list.
 */
@RunWith(RobolectricTestRunner.class)
public class NetDiskPickersTest {

    private NetDiskHost mHost;
    private NetDiskDentry mRoot;
    /**
     * The docs folder created under the root in setUp; the stack tests push it, and the failed
     * upload targets it.
     */
    private NetDiskDentry mDocs;

    @Before
    public void setUp() throws Exception {
        mHost = NetDiskSdkTest.startHost();
        NetDiskListManager list = NetDiskManager.instance.getListManager();
        mRoot = list.fetchCurrentDentry();
        mDocs = list.createDentry(mRoot.getDentryId().toString(), "docs", mRoot);
    }

    @After
    public void tearDown() {
        NetDiskManager.instance.destroy();
        mHost.stop();
    }

    @Test
    public void anotherModuleChoosesNetDiskFilesByTheMainPagesChoiceUrl() throws Exception {
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        // Five bytes of UTF-8 text, uploaded twice under two names so that the chooser lists two
        // files beside docs.
        Files.write(local.toPath(), "hello".getBytes("UTF-8"));
        DentryRemoteApi.upload(local.getPath(), "notes.txt", mRoot.getPath(), new NoListener());
        DentryRemoteApi.upload(local.getPath(), "draft.txt", mRoot.getPath(), new NoListener());
        // A plain activity plays the calling module that starts the chooser and receives its
        // result.
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The main page url carrying the single-choice mode query. AppFactory starts the page for
        // a result from the caller with request code 26, and the started intent must target
        // ChooseNetDiskFileActivity instead of the main screen.
        AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.netdisk/netdisk_main"
                + "?netdisk_key_file_list_activity_mode=netdisk_key_single_choice"), new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return caller;
            }

            @Override
            public int getRequestCode() {
                return 26;
            }
        });
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(ChooseNetDiskFileActivity.class.getName(), started.intent.getComponent().getClassName());
        ChooseNetDiskFileActivity chooser = Robolectric.buildActivity(ChooseNetDiskFileActivity.class, started.intent).setup().get();
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.rv_content);
        // The entries are docs, draft.txt and notes.txt in that order, so positions 1 and 2 are
        // the two files.
        waitFor(list, "docs", "draft.txt", "notes.txt");
        layout(list);
        // a single choice: the second file checked takes the first one's place
        ((CheckBox) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_action)).performClick();
        ((CheckBox) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cb_action)).performClick();
        // Confirming finishes the chooser and sets its result intent.
        chooser.findViewById(R.id.btn_confirm).performClick();

        Intent data = shadowOf(chooser).getResultIntent();
        @SuppressWarnings("unchecked")
        ArrayList<HashMap<String, Object>> files = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("send_list");
        assertEquals(1, files.size());
        HashMap<String, Object> file = files.get(0);
        assertEquals("notes.txt", file.get("file_name"));
        // file_size is a Long of 5, the byte count of the text written; md5 is the digest the
        // result carries for that content, and local_file holds no value.
        assertEquals(5L, file.get("file_size"));
        assertEquals("5d41402abc4b2a76b9719d911017c592", file.get("md5"));
        assertNull(file.get("local_file"));
    }

    @Test
    public void theUploadTargetIsChosenFolderByFolder() {
        // A stack holding only the root makes the root the starting upload target.
        Stack<NetDiskDentry> stack = new Stack<>();
        stack.push(mRoot);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start launches the select screen for a result under request code 1001 from the caller,
        // carrying the stack.
        UploadMediaSelectActivity.start(caller, 1001, stack);
        UploadMediaSelectActivity upload = Robolectric.buildActivity(UploadMediaSelectActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();

        // nothing chosen: a hint, and the screen stays
        upload.findViewById(R.id.btn_upload).performClick();
        // With no file chosen, the upload button shows the choose-a-file hint and sets no result,
        // so the result code stays at the default RESULT_CANCELED.
        assertEquals(upload.getString(R.string.netdisk_please_choose_netdisk_file), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(upload).getResultCode());

        // Tapping the target line starts the directory picker for a result under request code
        // 4097.
        upload.findViewById(R.id.tv_target_dir).performClick();
        ShadowActivity.IntentForResult started = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(4097, started.requestCode);
        DirectoryListActivity directories = Robolectric.buildActivity(DirectoryListActivity.class, started.intent).setup().get();
        RecyclerView list = (RecyclerView) directories.findViewById(R.id.rv_content);
        // The picker opens at the root, where docs is the only entry.
        waitFor(list, "docs");
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // After entering docs, waitFor with no names waits until the list is empty, since docs has
        // no children.
        waitFor(list);
        directories.findViewById(R.id.btn_confirm).performClick();

        // The picker's result goes back to the select screen as the answer to its request, and the
        // target line then names docs.
        shadowOf(upload).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(directories).getResultIntent());
        assertEquals(upload.getString(R.string.netdisk_upload_to, "docs"),
                ((android.widget.TextView) upload.findViewById(R.id.tv_target_dir)).getText().toString());
    }

    @Test
    public void theFolderStacksSurviveTheMarshallingOfIntentsBetweenScreens() {
        // Root first, then docs, so docs at the top of the stack is the current folder.
        Stack<NetDiskDentry> stack = new Stack<>();
        stack.push(mRoot);
        stack.push(mDocs);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UploadMediaSelectActivity.start(caller, 1001, stack);
        // Every intent passes through marshalled, so the stack arrives as parcelled data instead
        // of the same objects.
        UploadMediaSelectActivity upload = Robolectric.buildActivity(UploadMediaSelectActivity.class,
                marshalled(shadowOf(caller).getNextStartedActivityForResult().intent)).setup().get();
        upload.findViewById(R.id.tv_target_dir).performClick();
        ShadowActivity.IntentForResult started = shadowOf(upload).getNextStartedActivityForResult();
        DirectoryListActivity directories = Robolectric.buildActivity(DirectoryListActivity.class,
                marshalled(started.intent)).setup().get();
        // Confirming without navigating returns the folder the picker opened in, which is docs
        // from the top of the stack, and the select screen shows it.
        directories.findViewById(R.id.btn_confirm).performClick();

        shadowOf(upload).receiveResult(started.intent, Activity.RESULT_OK, marshalled(shadowOf(directories).getResultIntent()));
        assertEquals(upload.getString(R.string.netdisk_upload_to, "docs"),
                ((android.widget.TextView) upload.findViewById(R.id.tv_target_dir)).getText().toString());
    }

    /** An intent as another process receives it: its extras written to a parcel and read back. */
    private static Intent marshalled(Intent intent) {
        // Parcels come from a pool; the finally block recycles this one even when reading fails.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinding to position 0 makes createFromParcel read from the start of what
            // writeToParcel wrote.
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            // Bundle extras are unparcelled when first read, using this class loader, so the
            // NetDiskDentry values inside them can be rebuilt when the screens read them.
            copy.setExtrasClassLoader(NetDiskDentry.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void aFailedUploadIsListedAndTappingItUploadsItAgain() throws Exception {
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.txt");
        Files.write(local.toPath(), "report".getBytes("UTF-8"));
        // A failed upload record is saved directly through TransmitDao; it targets docs and holds
        // the local file's path and its 6-byte size.
        TransmitDentry.TransmitDentryBuilder builder = new TransmitDentry.TransmitDentryBuilder();
        builder.setDentryId(mDocs.getDentryId());
        builder.setRemotePath(mDocs.getPath());
        builder.setLocalPath(local.getPath());
        builder.setSize(local.length());
        builder.setType(TransmitDentry.TRANSMIT_TYPE_UPLOAD);
        builder.setState(TransmitDentry.TRANSMIT_STATE_FAILD);
        TransmitDao.getInstance().save(builder.builder());

        // The uploads list is built without an intent and loads the saved records; polling waits
        // up to 300 rounds for the failed record to appear.
        UploadingActivity uploads = Robolectric.buildActivity(UploadingActivity.class).setup().get();
        RecyclerView list = (RecyclerView) uploads.findViewById(R.id.rv_content);
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
            idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        layout(list);
        // Tapping the failed entry starts the upload again. Polling waits up to 300 rounds until
        // docs has a child named report.txt, and the host must then hold its text.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        for (int i = 0; i < 300 && NetDiskManager.instance.getListManager().fetchChildDentry(mDocs.getDentryId(), "report.txt") == null; i++) {
            idle();
        }
        NetDiskDentry uploaded = NetDiskManager.instance.getListManager().fetchChildDentry(mDocs.getDentryId(), "report.txt");
        assertEquals("report", new String(mHost.content(uploaded.getDentryId()), "UTF-8"));
    }

    /**
     * IDataProcessListener that ignores every upload event; the DentryRemoteApi.upload calls here
     * and in FileListScreenTest pass it where progress is not observed.
     */
    static class NoListener implements IDataProcessListener {
        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {
        }

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
        }

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception ex) {
        }
    }
}
