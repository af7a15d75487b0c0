/*
 * Drives the backpack component end to end under Robolectric. Pages are opened through AppFactory
 * cmp urls, activities are built from the intents those calls start, and results are checked both
 * on screen and in the data that SocialTestHosts records. setUp gives each test fresh hosts.
 * tearDown stops them and clears the process-wide BackpackSystemData, so no items or item types
 * carry over. Work finishes after the triggering call returns, so tests poll with waitUntil or
 * idle the main looper before they assert. openMyPack and grid locate the page under test, and
 * Subscriber collects EventBus string events.
 */
package com.nd.android.backpacksystem;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nd.android.backpacksystem.activity.BackpackActivity;
import com.nd.android.backpacksystem.activity.InvalidActivity;
import com.nd.android.backpacksystem.activity.MybagActivity;
import com.nd.android.backpacksystem.activity.OpenGiftbagActivity;
import com.nd.android.backpacksystem.adapter.ItemGridAdapter;
import com.nd.android.backpacksystem.fragment.ItemLogFragment;
import com.nd.android.backpacksystem.fragment.MybagFragment;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.android.backpacksystem.sdk.helper.DBHelper;
import com.nd.android.backpacksystem.widget.SendItemActionDialog;
import com.nd.android.backpacksystem.widget.SwitchView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static com.nd.android.backpacksystem.SocialTestHosts.ME;
import static com.nd.android.backpacksystem.SocialTestHosts.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backpack component's pages and events, from the program's start, against the backpack and
 * content-service stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class BackpackTest {

    /**
     * The prefix of every page url of the component; a page name and a query follow it.
     */
    private static final String CMP = "cmp://com.nd.social.backpack/";

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Fresh for each test; it provides the item ids (roses, giftBag) and the recorded backpack and
     * content data the assertions read.
     */
    private SocialTestHosts mHosts;

    @Before
    public void setUp() throws Exception {
        mHosts = new SocialTestHosts();
    }

    @After
    public void tearDown() {
        mHosts.stop();
        // BackpackSystemData is one shared instance, so without these clears one test's items and
        // item types would show up in the next.
        BackpackSystemData.INSTANCE.clearData();
        BackpackSystemData.INSTANCE.clearItemTypes();
    }

    @Test
    public void backpackMainShowsMyBagAndTheGiftBoxByTabOrSwipe() throws Exception {
        mHosts.backpack.addBusiness("lottery", "Lottery");
        // One business log from the lottery business gives ME 3 coins, which becomes the single
        // gift-box entry.
        mHosts.backpack.addBusinessLog(ME, "lottery", SocialTestHosts.COIN, 3);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // goPage on an activity starts BackpackActivity by intent rather than showing it, so the
        // test builds the activity from that intent.
        AppFactory.instance().goPage(home, CMP + "backpackMain");
        Intent intent = shadowOf(home).getNextStartedActivity();
        final BackpackActivity activity = Robolectric.buildActivity(BackpackActivity.class, intent).setup().get();

        final GridView bag = grid(activity, MybagFragment.class);
        // The bag loads after setup returns, so the test waits until the adapter reports the two
        // items the hosts put in the bag.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ItemGridAdapter) bag.getAdapter()).getRealCount() == 2;
            }
        });
        View first = bag.getAdapter().getView(0, null, bag);
        assertEquals("Rose", ((TextView) first.findViewById(R.id.tvItemTitle)).getText().toString());
        // The first cell shows the rose and its owned count with an x prefix: 5 owned gives x5.
        assertEquals("x5", ((TextView) first.findViewById(R.id.tvItemCount)).getText().toString());

        // the gift box tab loads the received items
        SwitchView tabs = (SwitchView) activity.findViewById(R.id.bp_switch_view);
        // Clicking the second tab moves to the gift box, whose fragment then loads the received
        // logs.
        tabs.getChildAt(1).performClick();
        final GridView box = grid(activity, ItemLogFragment.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return box.getAdapter().getCount() == 1;
            }
        });
        View log = box.getAdapter().getView(0, null, box);
        assertEquals("Lottery", ((TextView) log.findViewById(R.id.tvLogFrom)).getText().toString());
        // A log from a business reads as that business's display name plus count and item: 3 coins
        // gives "sent you 3 × Coin".
        assertEquals("sent you 3 × Coin", ((TextView) log.findViewById(R.id.tvLogGift)).getText().toString());

        // swiping back checks the left tab
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.bp_viewpager)).setCurrentItem(0);
        // Tab selection follows the pager, so moving to page 0 selects the first tab and clears
        // the second.
        assertTrue(tabs.getChildAt(0).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());

        // showInvalidItemList is set in build.json: the expired items open from the header
        View invalid = activity.findViewById(R.id.btnHeaderRight);
        assertEquals(View.VISIBLE, invalid.getVisibility());
        invalid.performClick();
        // The header's right button starts InvalidActivity.
        assertEquals(InvalidActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myPackGivesAnItemWithAMessageAndAVoiceNoteAndReturnsTheUid() throws Exception {
        final MybagActivity activity = openMyPack();
        SendItemActionDialog dialog = (SendItemActionDialog) ShadowDialog.getLatestDialog();
        EditText count = (EditText) dialog.findViewById(R.id.etSendCount);
        // An entry larger than the amount owned is capped: 9 becomes 5, the number in the bag.
        count.setText("9");
        assertEquals("5", count.getText().toString());
        // 2 is within the 5 owned and is kept; it is the amount the receiver's log must show.
        count.setText("2");
        // The blessing field starts with a default text, which is then sent unchanged.
        assertEquals("For you", ((EditText) dialog.findViewById(R.id.etBlessing)).getText().toString());

        // a voice note: held 4 s on the record button (the test speaks into the file the recorder opened)
        dialog.findViewById(R.id.btnRecord).performClick();
        View record = dialog.findViewById(R.id.btnLongClickRecord);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // mRecordPath is read by reflection only after the press, once the take has chosen its
        // file.
        Field pathField = SendItemActionDialog.class.getDeclaredField("mRecordPath");
        pathField.setAccessible(true);
        byte[] voice = "#!AMR\nvoice".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream((String) pathField.get(dialog));
        out.write(voice);
        out.close();
        // Lets 4 seconds pass on the main looper, so the length of the take reaches 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Releasing at 4000 ms ends the take, and the dialog then shows its length as 4".
        record.dispatchTouchEvent(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llRecordMsg).getVisibility());
        assertEquals("4\"", ((TextView) dialog.findViewById(R.id.tvRecordLength)).getText().toString());

        // Sending uploads the voice and gives the item; the activity finishes when done, so the
        // wait polls isFinishing.
        dialog.findViewById(R.id.btnSend).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the receiver's uid 1002 back to the chat that opened the page.
        assertEquals(1002L, shadowOf(activity).getResultIntent().getLongExtra("uid", 0));
        // The receiver's first log holds what was sent: amount 2, sender ME, the blessing, and the
        // extend JSON as award.
        JSONObject received = mHosts.backpack.logs(1002).get(0);
        assertEquals(2, received.getInt("amount"));
        assertEquals(ME, received.getLong("source_uid"));
        assertEquals("For you", received.getString("text_message"));
        assertEquals("{\"k\":1}", received.getString("award"));
        // voice_message holds a content-service dentry id, and that file is named after the
        // receiver and holds the written bytes unchanged.
        String dentryId = received.getString("voice_message");
        assertEquals("/backpack/message_voice/1002.amr", mHosts.content.name(dentryId));
        assertArrayEquals(voice, mHosts.content.file(dentryId));
        // 5 owned minus 2 given leaves 3, both on the server and in the local cache.
        assertEquals(3, mHosts.backpack.bag(ME).get(0).getInt("amount"));
        assertEquals(3, BackpackSystemData.INSTANCE.getItem(mHosts.roses).getAmount());
        // showSuccessTip=false keeps the success toast away, so no toast was shown at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoiceNoteReleasedTooEarlyLeavesTheDialogReadyToRecordAgain() throws Exception {
        openMyPack();
        SendItemActionDialog dialog = (SendItemActionDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnRecord).performClick();
        View record = dialog.findViewById(R.id.btnLongClickRecord);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The ripple is visible while a take runs; the check after release shows it reset.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivLeftRipple1).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Released after 1 second, the take is too short: a toast says so, and the panel returns
        // to its idle text.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));

        assertEquals(mApp.getString(R.string.audio_record_too_short), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.ivLeftRipple1).getVisibility());
        assertEquals(mApp.getString(R.string.bp_long_click_to_start_record),
                ((TextView) dialog.findViewById(R.id.tvTouchToRecord)).getText().toString());
        // BACK is no longer swallowed as during a take: it closes the record panel
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, dialog.findViewById(R.id.rlRecordSmiley).getVisibility());
    }

    @Test
    public void openGiftBagOpensInPlaceFromAScreenAndThroughItsActivityOtherwise() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened from an activity, the bag is opened in place, and the toast marks the end of the
        // work.
        AppFactory.instance().goPage(screen, CMP + "openGiftBag?itemid=" + mHosts.giftBag);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Gift bag opened".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // the prizes are in the bag, the bag is gone
        assertEquals(2, BackpackSystemData.INSTANCE.getItem(mHosts.roses).getAmount());
        assertEquals(7, mHosts.backpack.bag(ME).get(0).getInt("amount"));
        assertEquals(0, mHosts.backpack.bag(ME).get(1).getInt("amount"));
        assertEquals(SocialTestHosts.COIN, mHosts.backpack.bag(ME).get(2).getInt("item_type_id"));

        // with no screen to show it on, the page opens its own activity, which finishes when done
        AppFactory.instance().goPage(mApp, CMP + "openGiftBag?itemid=" + mHosts.giftBag);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(mHosts.giftBag, intent.getIntExtra("itemid", -1));
        // OpenGiftbagActivity opens the bag once it is created and then finishes itself, so the
        // wait polls isFinishing.
        final OpenGiftbagActivity opener = Robolectric.buildActivity(OpenGiftbagActivity.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return opener.isFinishing();
            }
        });
        // the one bag is open already: the server's code is shown
        assertEquals("Unknown error:BACKPACK_GIFT_BAG_NOT_FOUND", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyGiftCouponCodePutsTheCodeOnTheClipboard() {
        // This page needs no activity: during goPage it copies itemcode to the clipboard and shows
        // a toast.
        AppFactory.instance().goPage(mApp, CMP + "copyGiftCouponCode?itemcode=ABC-123");
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("The coupon code is copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventsAnswerCacheInfoAndThanksRefreshTheBagAndForgetItemTypesOnALanguageChange() throws Exception {
        // triggerEventSync returns one result per handler and others may answer too, so the
        // backpack's entry is picked by type 4 in its first object.
        MapScriptable[] results = AppFactory.instance().triggerEventSync(mApp, "event_appsetting_get_cache_info", new MapScriptable());
        JSONArray cacheInfo = null;
        for (MapScriptable result : results) {
            JSONArray info = result == null ? null : (JSONArray) result.get("cache_info");
            if (info != null && info.getJSONObject(0).getInt("type") == 4) {
                cacheInfo = info;
            }
        }
        // The backpack reports three cache entries, and the third of them has two paths.
        assertEquals(3, cacheInfo.length());
        assertEquals(4, cacheInfo.getJSONObject(0).getInt("type"));
        assertEquals(2, cacheInfo.getJSONObject(2).getJSONArray("paths").length());

        Subscriber subscriber = new Subscriber();
        // Registered only around the refresh event and unregistered in finally, so the default bus
        // does not keep it.
        EventBus.getDefault().register(subscriber);
        try {
            AppFactory.instance().triggerEventSync(mApp, "event_backpack_my_itemlist_refresh", new MapScriptable());
            // Idling the main looper lets any queued delivery reach onEventMainThread before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            // The refresh event reaches subscribers as the string event_bp_gift_pack_opened.
            assertEquals("event_bp_gift_pack_opened", subscriber.events.get(0));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }

        ItemType rose = ItemType.fromJson(new JSONObject().put("item_type_id", 10).put("title", "Rose"));
        // Item type 10 is given the title Rose, so the thanks text can name it.
        BackpackSystemData.INSTANCE.putItemType(rose);
        // the thanks for the gifts of the box from one giver
        BackpackSystemData.INSTANCE.replaceItemLogs(java.util.Arrays.asList(
                ItemLog.fromJson(new JSONObject().put("item_type_id", 10).put("amount", 2).put("source_uid", 1002)),
                ItemLog.fromJson(new JSONObject().put("item_type_id", 10).put("amount", 1).put("source_uid", 1003))));
        MapScriptable<String, Object> giver = new MapScriptable<>();
        // Thanks are asked for giver 1002 only, so the log from 1003 is left out and one message
        // results.
        giver.put("uid", 1002L);
        JSONArray thanks = null;
        for (MapScriptable result : AppFactory.instance().triggerEventSync(mApp, "event_request_thanks_messages", giver)) {
            if (result != null && result.get("thanks_messages") != null) {
                thanks = (JSONArray) result.get("thanks_messages");
            }
        }
        assertEquals(1, thanks.length());
        // The message joins the amount and the title: 2 of type 10 gives "Thank you for the 2 ×
        // Rose".
        assertEquals("Thank you for the 2 × Rose", thanks.getString(0));

        DBHelper db = new DBHelper(mApp);
        db.saveItemType(rose);
        // A language change clears item types both in memory and in the database; the looper is
        // idled so the change is handled before the checks.
        AppFactory.instance().setAppLanguageType(mApp, "zh-CN");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BackpackSystemData.INSTANCE.getItemType(10));
        assertNull(db.getItemType(10));
        db.close();
    }

    @Test
    public void signingInWithAnotherOrgWipesTheLocalDataAndSigningOutClosesTheScreens() throws Exception {
        final SharedPreferences sp = mApp.getSharedPreferences("im_backpack_system_sp", Context.MODE_PRIVATE);
        // An earlier org 2 is stored, so the sign-in with org 1 counts as a change of org.
        sp.edit().putLong("key_org_id", 2).commit();
        final DBHelper db = new DBHelper(mApp);
        db.saveItemType(ItemType.fromJson(new JSONObject().put("item_type_id", 10)));
        AppFactory.instance().triggerEvent(mApp, ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, new MapScriptable());
        // Polls until org 1 is recorded; by then the database has been wiped, as the item type
        // check shows.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sp.getLong("key_org_id", 0) == 1;
            }
        });
        assertNull(db.getItemType(10));
        db.close();

        // Two backpack screens are open when the sign-out event fires, and both must finish.
        BackpackActivity main = Robolectric.buildActivity(BackpackActivity.class).setup().get();
        MybagActivity bag = Robolectric.buildActivity(MybagActivity.class).setup().get();
        AppFactory.instance().triggerEvent(mApp, ProtocolConstant.KEY_ADAPTER_LONIN_OUT_EVENT, new MapScriptable());
        // Idling runs any work queued on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertTrue(bag.isFinishing());
    }

    /** The present page as a chat opens it for user 1002, with the send dialog of its first item open */
    private MybagActivity openMyPack() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the page as a chat would, for uid 1002, with an extend payload and the success tip
        // turned off. extend is URL-encoded because it is JSON inside a query.
        AppFactory.instance().goPage(chat, CMP + "myPack?uid=1002&extend=" + Uri.encode("{\"k\":1}") + "&showSuccessTip=false");
        Intent intent = shadowOf(chat).getNextStartedActivity();
        // Built from the intent that goPage started, so its extras reach the activity.
        MybagActivity activity = Robolectric.buildActivity(MybagActivity.class, intent).setup().get();
        final GridView bag = grid(activity, MybagFragment.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ItemGridAdapter) bag.getAdapter()).getRealCount() == 2;
            }
        });
        // Clicking the first cell (the roses) opens the send dialog, which the tests then read
        // with ShadowDialog.getLatestDialog.
        bag.performItemClick(null, 0, 0);
        return activity;
    }

    /** The grid of the page fragment of the given class. */
    static GridView grid(android.support.v4.app.FragmentActivity activity, Class<?> fragmentClass) {
        // Scans the fragments of the activity's support FragmentManager and returns the inner
        // GridView of the first fragment of the given class. If none is found, the test fails with
        // that class's name.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return ((PullToRefreshGridView) fragment.getView().findViewById(R.id.bp_ptr_listview)).getRefreshableView();
            }
        }
        throw new AssertionError("no " + fragmentClass.getSimpleName());
    }

    public static class Subscriber {
        final List<String> events = new ArrayList<>();

        /**
         * EventBus calls this on the main thread for each String posted, and the list keeps them
         * in arrival order.
         */
        public void onEventMainThread(String event) {
            events.add(event);
        }
    }
}
