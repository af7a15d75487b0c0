/*
 * Checks how compulsory tasks are stored, without any page. DataLayer's getStudyTaskList is called
 * blocking against an ElearningHost on port 18185, and the rows it keeps are read back from the
 * StudyTaskInfo provider, per TaskType, in rowid order. The first test walks pages of size 2 and
 * then a failed fetch; the second uses the provider's table path and a row path directly.
 */
package com.nd.hy.android.elearning.compulsorynew;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.nd.hy.android.elearning.compulsorynew.data.DataLayer;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ElearningHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The rules the compulsory study's task list rests on: pages written into the user's rows of one list
 * type, the provider's whole-table paths, and a failed fetch that keeps the stored rows.
 */
@RunWith(RobolectricTestRunner.class)
public class CompulsoryRulesTest {

    private static final Uri TASKS = Uri.parse("content://com.nd.hy.android.elearning.compulsory.provider/StudyTaskInfo");
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ElearningHost mHost;

    @Before
    public void setUp() throws Exception {
        AppFactory.instance().getComponent("com.nd.hy.elearning");
        mHost = new ElearningHost(18185);
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    /**
     * Joins the taskIds of one TaskType with commas in rowid order, which is insertion order; it
     * gives "" when the type has no rows.
     */
    private String keptTasks(int type) {
        Cursor cursor = mApp.getContentResolver().query(TASKS, new String[]{"taskId"}, "TaskType = ?",
                new String[]{String.valueOf(type)}, "rowid");
        StringBuilder ids = new StringBuilder();
        while (cursor.moveToNext()) {
            ids.append(ids.length() == 0 ? "" : ",").append(cursor.getString(0));
        }
        cursor.close();
        return ids.toString();
    }

    @Test
    public void aLaterPageReplacesItsWindowAndPageZeroTheWholeListOfItsType() throws Exception {
        for (int i = 1; i <= 5; i++) {
            mHost.addCompulsoryTask("1001", "1001", "a" + i, "A" + i, 1, false);
        }
        mHost.addCompulsoryTask("1001", "1001", "b1", "B1", 2, false);
        DataLayer.ApiService api = DataLayer.getApiService();
        // Each fetch yields the total count for its type: 1 for type 2 (b1) and 5 for type 1 (a1
        // to a5).
        assertEquals(1, (int) api.getStudyTaskList(2, 0, 2, true).toBlocking().single());
        assertEquals(5, (int) api.getStudyTaskList(1, 0, 2, true).toBlocking().single());
        api.getStudyTaskList(1, 1, 2, true).toBlocking().single();
        api.getStudyTaskList(1, 2, 2, true).toBlocking().single();
        assertEquals("a1,a2,a3,a4,a5", keptTasks(1));
        // Refetching page 1 deletes a3 and a4 and inserts them again after a5, so rowid order
        // becomes a1,a2,a5,a3,a4.
        api.getStudyTaskList(1, 1, 2, true).toBlocking().single();
        assertEquals("a1,a2,a5,a3,a4", keptTasks(1));
        // Page 0 clears every row of type 1 before writing a1 and a2, while type 2's b1 stays.
        api.getStudyTaskList(1, 0, 2, true).toBlocking().single();
        assertEquals("a1,a2", keptTasks(1));
        assertEquals("b1", keptTasks(2));

        // With the host stopped the fetch throws, and b1 must still be stored.
        mHost.stop();
        try {
            api.getStudyTaskList(2, 0, 2, true).toBlocking().single();
            fail("the service is down");
        } catch (RuntimeException expected) {
            assertEquals("b1", keptTasks(2));
        }
    }

    @Test
    public void theProviderServesWholeTablesOnly() {
        ContentValues row = new ContentValues();
        row.put("taskId", "x1");
        row.put("TaskType", 3);
        // Two identical rows both go in; nothing makes taskId unique, so type 3 reads back x1,x1.
        assertEquals(2, mApp.getContentResolver().bulkInsert(TASKS, new ContentValues[]{row, row}));
        assertEquals("x1,x1", keptTasks(3));

        Uri oneRow = Uri.withAppendedPath(TASKS, "1");
        // A path naming one row gives null from query and an IllegalStateException from insert,
        // while delete on the table path with a rowid selection removes just the first x1.
        assertNull(mApp.getContentResolver().query(oneRow, null, null, null, null));
        try {
            mApp.getContentResolver().insert(oneRow, row);
            fail("no path names a row");
        } catch (IllegalStateException expected) {
            assertEquals(1, mApp.getContentResolver().delete(TASKS, "rowid = ?", new String[]{"1"}));
            assertEquals("x1", keptTasks(3));
        }
    }
}
