package com.nd.android.flower;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.SocialTestHosts;
import com.nd.android.backpacksystem.activity.BackpackActivity;
import com.nd.android.flower.activity.FlowerSendActivity;
import com.nd.android.flower.activity.FlowerTaskActivity;
import com.nd.android.flower.activity.LevelUpdateActivity;
import com.nd.android.flower.lift.PetalView;
import com.nd.social.wheelview.wheel.FlowerLoopView.LoopView;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.nd.android.backpacksystem.SocialTestHosts.ME;
import static com.nd.android.backpacksystem.SocialTestHosts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The flower component's pages, from the program's start, against the backpack stand-in's flower
 * paths.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowerTest {

    /**
     * Route prefix of the flower component; each test appends a page name and its query before
     * passing it to goPage.
     */
    private static final String CMP = "cmp://com.nd.social.flower/";
    /**
     * Item type id registered in setUp; the routes pass the same value as item_type so the pages
     * and the backpack data name the same item.
     */
    private static final int FLOWER = 60;

    private SocialTestHosts mHosts;
    private Activity mChat;

    @Before
    public void setUp() throws Exception {
        // A fresh host set per test keeps items, limits and users from leaking between tests;
        // tearDown stops it.
        mHosts = new SocialTestHosts();
        mHosts.backpack.addItemType(FLOWER, 2, "Flower", "");
        // ME owns 20 flowers while today's limit is 10, which the send dialog shows as "You have
        // 20 flowers, you can send 10".
        mHosts.backpack.addItems(ME, FLOWER, 20, false, null);
        mHosts.backpack.setDayReceiveLimit(10);
        // Two colleagues; the task grid waits for exactly these two rows, Bob at position 0 and
        // Carol at position 1.
        mHosts.backpack.addUser(1002, "Bob", "Sales");
        mHosts.backpack.addUser(1003, "Carol", "Support");
        // A bare activity that only acts as the caller for goPage; the routed intent is read back
        // from its shadow.
        mChat = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        mHosts.stop();
    }

    /**
     * Builds the send dialog from a routed intent and waits until the left-count text is
     * non-empty, so callers read loaded counts and click only after loading.
     */
    private FlowerSendActivity openSendDialog(Intent intent) throws Exception {
        final FlowerSendActivity dialog = Robolectric.buildActivity(FlowerSendActivity.class, intent).setup().get();
        final TextView left = (TextView) dialog.findViewById(R.id.tv_left_count_send_flower);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return left.getText().length() > 0;
            }
        });
        return dialog;
    }

    @Test
    public void theSendDialogSendsTheChosenCountWithinTheDaysLimit() throws Exception {
        AppFactory.instance().goPage(mChat, CMP + "sendFlower?uid=1002&nick_name=Bob&item_type=" + FLOWER);
        // goPage only records the start on the caller's shadow; getNextStartedActivity takes that
        // intent and hands it to the dialog.
        final FlowerSendActivity dialog = openSendDialog(shadowOf(mChat).getNextStartedActivity());
        assertEquals("To Bob", ((TextView) dialog.findViewById(R.id.tv_user_name_send_flower)).getText().toString());
        assertEquals("You have 20 flowers, you can send 10",
                ((TextView) dialog.findViewById(R.id.tv_left_count_send_flower)).getText().toString());

        // the default quick buttons 3, 7, 11, 33, 99 show their icons; 11 is more than today's 10
        LinearLayout quick = (LinearLayout) dialog.findViewById(R.id.ll_send_type_group);
        assertEquals(5, quick.getChildCount());
        assertTrue(((android.widget.ImageView) ((LinearLayout) quick.getChildAt(2)).getChildAt(0)).getDrawable() != null);
        // The toast checked next is the only visible effect of asking for more than today's limit.
        quick.getChildAt(2).performClick();
        assertEquals("You do not have that many flowers to send", ShadowToast.getTextOfLatestToast());
        // Button 1 is the 7 button; the loop view then selects index 6, one below the count of 7.
        quick.getChildAt(1).performClick();
        assertEquals(6, ((LoopView) dialog.findViewById(R.id.loopview_flower_send)).getSelectedItem());

        dialog.findViewById(R.id.tv_send_flower_confirm).performClick();
        // Sending finishes the dialog asynchronously, so its result is read only after isFinishing
        // turns true.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The result intent reports the sent count under the flowercount extra.
        assertEquals(7, shadowOf(dialog).getResultIntent().getIntExtra("flowercount", 0));
        assertEquals("7 flowers sent", ShadowToast.getTextOfLatestToast());
        // Bob's bag gains 7 and ME keeps 20 - 7 = 13.
        assertEquals(7, mHosts.backpack.bag(1002).get(0).getInt("amount"));
        assertEquals(13, mHosts.backpack.bag(ME).get(2).getInt("amount"));
    }

    @Test
    public void theFlowerTaskListsColleaguesAndMarksThoseSentFlowers() throws Exception {
        // The task page gets the item type and ME's count of 20 from the route query.
        AppFactory.instance().goPage(mChat, CMP + "flowerTask?item_type=" + FLOWER + "&item_count=20");
        FlowerTaskActivity task = Robolectric.buildActivity(FlowerTaskActivity.class, shadowOf(mChat).getNextStartedActivity())
                .setup().get();
        final GridView grid = (GridView) task.findViewById(R.id.grid_view);
        // The grid fills asynchronously; polling the adapter count waits until both colleagues are
        // listed.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });
        View bob = grid.getAdapter().getView(0, null, grid);
        assertEquals("Bob", ((TextView) bob.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals("Sales", ((TextView) bob.findViewById(R.id.tv_task_depart)).getText().toString());

        // Each row's send button starts the send dialog for that row's user.
        bob.findViewById(R.id.tv_task_send).performClick();
        Intent send = shadowOf(task).getNextStartedActivity();
        // Bob's uid travels as a long extra, so it is read with getLongExtra.
        assertEquals(1002L, send.getLongExtra(FlowerSendActivity.FLOWER_UID, 0));
        final FlowerSendActivity dialog = openSendDialog(send);
        // Confirms with the dialog's default count, without choosing one.
        dialog.findViewById(R.id.tv_send_flower_confirm).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog.isFinishing();
            }
        });
        // getView with a null convert view builds a fresh row from the adapter's current data, so
        // it shows the state after the send.
        bob = grid.getAdapter().getView(0, null, grid);
        assertEquals("Sent", ((TextView) bob.findViewById(R.id.tv_task_send)).getText().toString());
        assertFalse(bob.findViewById(R.id.tv_task_send).isEnabled());
        // Only Bob's row is disabled; Carol at position 1 can still be sent flowers.
        assertTrue(((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_task_send)).isEnabled());
    }

    @Test
    public void levelUpShowsTheNewLevelAndLetsPetalsFall() throws Exception {
        // The route passes the previous level 9 and the new level 10.
        AppFactory.instance().goPage(mChat, CMP + "levelUp?last_level=9&current_level=10");
        // visible() attaches the window so the layout and its animation run.
        final LevelUpdateActivity levelUp = Robolectric.buildActivity(LevelUpdateActivity.class,
                shadowOf(mChat).getNextStartedActivity()).setup().visible().get();
        TextView level = (TextView) levelUp.findViewById(R.id.tv_flower_level);
        // The page shows the previous level first.
        assertEquals("9", level.getText().toString());

        // After 1200 ms of main-looper time the text has switched to the new level.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("10", level.getText().toString());
        final RelativeLayout animation = (RelativeLayout) levelUp.findViewById(R.id.rl_animation);
        // The petal view is the first child of the animation layer.
        PetalView petals = (PetalView) animation.getChildAt(0);
        // the surface is there: the petals fall for 4 s, then the animation layer goes
        petals.surfaceCreated(petals.getHolder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        final FrameLayout screen = (FrameLayout) levelUp.findViewById(R.id.fl_activity);
        // Polls until the animation layer is no longer a child of the screen frame, where
        // indexOfChild gives -1.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.indexOfChild(animation) < 0;
            }
        });

        // The detail link opens the backpack page and finishes the level-up page.
        levelUp.findViewById(R.id.tv_level_up_detail).performClick();
        assertEquals(BackpackActivity.class.getName(), shadowOf(levelUp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(levelUp.isFinishing());
    }
}
