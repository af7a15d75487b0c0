package com.nd.android.sdp.dm;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The checked-in R classes of the download manager and the common adapter library name the app's
 * resources by the ids they hold.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckedInRTest {

    @Test
    public void checkedInIdsNameTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Pause", context.getString(R.string.downloadmanager_pause));
        assertEquals("downloadmanager_ic_block", context.getResources().getResourceEntryName(R.drawable.downloadmanager_ic_block));
        assertEquals("layoutManager", context.getResources().getResourceEntryName(com.sp.views.commonadapter.R.attr.layoutManager));
        assertEquals("sp_common_adapter_tag_item",
                context.getResources().getResourceEntryName(com.sp.views.commonadapter.R.id.sp_common_adapter_tag_item));
    }
}
