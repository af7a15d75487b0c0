package nd.com.handwrite;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The writing page as the chat opens it: a doodle is saved into the given folder and its file
 * comes back; an empty page sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityWritingTest {

    @Test
    public void doodleIsSavedAndReturnedAsAFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "write");
        Activity chat = Robolectric.setupActivity(Activity.class);
        ChatActivityWriting.startWriting(chat, dir.getPath(), ChatActivityWriting.DISPLAY_TYPE_SCRAWL, 4098);
        Intent started = shadowOf(chat).getNextStartedActivity();

        ActivityController<ChatActivityWriting> controller =
                Robolectric.buildActivity(ChatActivityWriting.class, started).setup();
        ChatActivityWriting writing = controller.get();
        writing.findViewById(R.id.btn_write_send).performClick();
        assertFalse(writing.isFinishing());

        View board = writing.findViewById(R.id.write_scrawl_view);
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 80, 0));
        writing.findViewById(R.id.btn_write_send).performClick();

        assertTrue(writing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(writing).getResultCode());
        File saved = new File(shadowOf(writing).getResultIntent().getData().getPath());
        assertEquals(dir, saved.getParentFile());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void onlyTheSwitchedToViewShowsAfterRecreate() {
        Activity chat = Robolectric.setupActivity(Activity.class);
        ChatActivityWriting.startWriting(chat, null, ChatActivityWriting.DISPLAY_TYPE_SCRAWL, 4098);
        ActivityController<ChatActivityWriting> controller = Robolectric.buildActivity(
                ChatActivityWriting.class, shadowOf(chat).getNextStartedActivity()).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.chat_menu_write_switch);

        controller.recreate();

        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.writeView).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.scrawlView).getVisibility());
    }
}
