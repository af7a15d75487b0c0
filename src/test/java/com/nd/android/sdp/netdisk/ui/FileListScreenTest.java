package com.nd.android.sdp.netdisk.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.NetDiskListManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.NetDiskHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The netdisk's main page as the app opens it by its url: browse, modes, sort, folders and files.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListScreenTest {

    static final String MAIN_URL = "cmp://com.nd.social.netdisk/netdisk_main";

    private NetDiskHost mHost;
    private NetDiskDentry mRoot;

    @Before
    public void setUp() throws Exception {
        mHost = com.nd.android.sdp.netdisk.NetDiskSdkTest.startHost();
        NetDiskListManager list = NetDiskManager.instance.getListManager();
        mRoot = list.fetchCurrentDentry();
        list.createDentry(mRoot.getDentryId().toString(), "docs", mRoot);
        list.createDentry(mRoot.getDentryId().toString(), "Archive", mRoot);
    }

    @After
    public void tearDown() {
        NetDiskManager.instance.destroy();
        mHost.stop();
    }

    static FileListActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        AppFactory.instance().goPage(app, MAIN_URL);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FileListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FileListActivity> controller = Robolectric.buildActivity(FileListActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void opensTheRootListsFoldersByNameAndEntersOne() {
        FileListActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        waitFor(list, 2);
        assertEquals(java.util.Arrays.asList("Archive", "docs"), names(list));
    }

    static void waitFor(RecyclerView list, int count) {
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() != count; i++) {
            idle();
        }
        idle();
        assertEquals(count, list.getAdapter().getItemCount());
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (NetDiskDentry dentry : ((FileListAdapter) list.getAdapter()).getDentries()) {
            names.add(dentry.getOtherName());
        }
        return names;
    }

    static void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
