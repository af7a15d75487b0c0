/*
 * Drives ChatActivityWriting under Robolectric the way a chat screen would. A bare Activity calls
 * startWriting, the Intent it records is taken back with getNextStartedActivity, and that Intent
 * builds and sets up the writing activity. Touch events then go straight to the board or input
 * view. Each click on the send button is judged by whether the activity finishes and by the result
 * Intent it leaves. The tests cover a saved doodle, which view shows after a recreate, and the
 * shape of a slowly written line.
 */
package nd.com.handwrite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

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
        // Reports external storage as mounted for the whole test, before the writing page is
        // created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "write");
        Activity chat = Robolectric.setupActivity(Activity.class);
        ChatActivityWriting.startWriting(chat, dir.getPath(), ChatActivityWriting.DISPLAY_TYPE_SCRAWL, 4098);
        // Robolectric does not launch the activity; its shadow records the Intent that
        // startWriting asked for, and this call takes it back to build the real page.
        Intent started = shadowOf(chat).getNextStartedActivity();

        ActivityController<ChatActivityWriting> controller =
                Robolectric.buildActivity(ChatActivityWriting.class, started).setup();
        ChatActivityWriting writing = controller.get();
        // Send on an untouched board must leave the activity running, and the next assertion
        // checks this before any stroke is drawn.
        writing.findViewById(R.id.btn_write_send).performClick();
        assertFalse(writing.isFinishing());

        View board = writing.findViewById(R.id.write_scrawl_view);
        long t = SystemClock.uptimeMillis();
        // One stroke as down, move and up, from (10,10) through (60,40) to (90,80), with event
        // times 10 ms apart and all sharing the down time t.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 80, 0));
        writing.findViewById(R.id.btn_write_send).performClick();

        assertTrue(writing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(writing).getResultCode());
        File saved = new File(shadowOf(writing).getResultIntent().getData().getPath());
        // Comparing the parent with dir shows the file was written inside the folder passed to
        // startWriting, and a nonzero length shows something was written.
        assertEquals(dir, saved.getParentFile());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void onlyTheSwitchedToViewShowsAfterRecreate() {
        Activity chat = Robolectric.setupActivity(Activity.class);
        ChatActivityWriting.startWriting(chat, null, ChatActivityWriting.DISPLAY_TYPE_SCRAWL, 4098);
        ActivityController<ChatActivityWriting> controller = Robolectric.buildActivity(
                ChatActivityWriting.class, shadowOf(chat).getNextStartedActivity()).setup();
        // The switch menu item moves the page from the scrawl view to the write view, and the
        // recreate that follows must keep that choice.
        shadowOf(controller.get()).clickMenuItem(R.id.chat_menu_write_switch);

        controller.recreate();

        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.writeView).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.scrawlView).getVisibility());
    }

    /**
     * NATIVE graphics mode makes Robolectric draw real pixels, so the saved file can be decoded
     * and scanned below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void slowlyWrittenLineIsSentAsALine() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity chat = Robolectric.setupActivity(Activity.class);
        ChatActivityWriting.startWriting(chat, null, ChatActivityWriting.DISPLAY_TYPE_WRITE, 4098);
        ChatActivityWriting writing = Robolectric.buildActivity(
                ChatActivityWriting.class, shadowOf(chat).getNextStartedActivity()).setup().get();

        // A horizontal line drawn one pixel per move.
        View input = writing.findViewById(R.id.write_input_view);
        long t = SystemClock.uptimeMillis();
        input.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A hundred moves, with x from 101 to 200 at y 100, all stamped with the same time t, so
        // no time passes between points.
        for (int x = 101; x <= 200; x++) {
            input.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        input.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 100, 0));
        // Advances the main looper by two seconds so work the input view posted with a delay has
        // run before Send is clicked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        writing.findViewById(R.id.btn_write_send).performClick();

        Bitmap page = BitmapFactory.decodeFile(shadowOf(writing).getResultIntent().getData().getPath());
        // The bounds start inverted, with left at the width and right at -1, so the first
        // non-white pixel sets them; with no ink at all, right minus left stays negative and the
        // final assertion fails.
        int left = page.getWidth(), right = -1, top = page.getHeight(), bottom = -1;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                // Any pixel other than opaque white counts as ink.
                if (page.getPixel(x, y) != 0xFFFFFFFF) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // The ink must be more than twice as wide as it is tall. A line about 100 pixels across
        // passes while it stays under 50 pixels high, and a dot or a blob fails.
        assertTrue(right - left > 2 * (bottom - top));
    }
}
