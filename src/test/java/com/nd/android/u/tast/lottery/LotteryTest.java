/*
 * Drives the lottery component through the app factory's page routing and event calls under
 * Robolectric, with a LotteryHost and the backpack of SocialTestHosts answering its requests.
 * setUp builds the hosts, registers the ticket item type and one coin prize, and tearDown stops
 * the lottery host before the shared hosts. The first test opens the main page by its cmp URI,
 * draws once and follows both record pages. The second test fires the claim-result event and the
 * cache-info query. Screen updates that load asynchronously are polled with waitUntil instead of
 * being asserted at once.
 */
package com.nd.android.u.tast.lottery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.backpacksystem.SocialTestHosts;
import com.nd.android.u.tast.lottery.activity.LotMainActivity;
import com.nd.android.u.tast.lottery.activity.MyLotteryRecordListActivity;
import com.nd.android.u.tast.lottery.activity.RecentLotteryRecordListActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.LotteryHost;

import static com.nd.android.backpacksystem.SocialTestHosts.ME;
import static com.nd.android.backpacksystem.SocialTestHosts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lottery component's pages and events, from the program's start, against the lottery and
 * backpack stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    /**
     * Prefix of the page URIs the component answers; a page name and query string are appended, as
     * in main?itemid=...&itemtype=50.
     */
    private static final String CMP = "cmp://com.nd.social.lottery/";
    /**
     * Item type id registered as the lottery ticket in the backpack; the main page receives it as
     * itemtype.
     */
    private static final int TICKET = 50;

    private SocialTestHosts mHosts;
    private LotteryHost mLottery;

    @Before
    public void setUp() throws Exception {
        mHosts = new SocialTestHosts();
        // The LotteryHost is created through SocialTestHosts.bound and is handed the backpack, so
        // a won prize lands in the user's bag, which the first test checks.
        mLottery = SocialTestHosts.bound(new Callable<LotteryHost>() {
            @Override
            public LotteryHost call() throws Exception {
                return new LotteryHost(18292, mHosts.backpack);
            }
        });
        // The ticket type must exist before items of it are added in a test, and with a single
        // coin prize of count 1 the draw's result is known in advance: "You won Coin × 1".
        mHosts.backpack.addItemType(TICKET, 1, "Ticket", "");
        mLottery.addPrize(SocialTestHosts.COIN, "Coin", 1);
    }

    @After
    public void tearDown() {
        // Stopped in the reverse order of setUp, the lottery host first, since it was built on the
        // shared backpack.
        mLottery.stop();
        mHosts.stop();
    }

    @Test
    public void mainDrawsWithATicketAndTheRecordPagesListThePrizes() throws Exception {
        // Two tickets go into user ME's bag; the returned item id is what the page's itemid
        // parameter must carry.
        int ticket = mHosts.backpack.addItems(ME, TICKET, 2, false, null);
        Activity bag = Robolectric.buildActivity(Activity.class).setup().get();
        // goPage starts an activity from the plain host activity; its intent is taken from the
        // shadow, which also shows that the itemid query value reaches the extras.
        AppFactory.instance().goPage(bag, CMP + "main?itemid=" + ticket + "&itemtype=" + TICKET);
        Intent intent = shadowOf(bag).getNextStartedActivity();
        assertEquals(ticket, intent.getIntExtra("itemid", -1));
        final LotMainActivity main = Robolectric.buildActivity(LotMainActivity.class, intent).setup().get();
        final TextView tickets = (TextView) main.findViewById(R.id.lot_tv_tickets);
        // The ticket count loads asynchronously, so the label is polled until it reads 2.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Lottery tickets: 2".equals(tickets.getText().toString());
            }
        });

        // A draw costs one ticket, so the count drops from 2 to 1, and the prize text is then
        // shown.
        main.findViewById(R.id.lot_btn_draw).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Lottery tickets: 1".equals(tickets.getText().toString());
            }
        });
        assertEquals("You won Coin × 1", ((TextView) main.findViewById(R.id.lot_tv_result)).getText().toString());
        // The won coin is expected as the fourth entry of ME's bag and is identified by its item
        // type.
        assertEquals(SocialTestHosts.COIN, mHosts.backpack.bag(ME).get(3).getInt("item_type_id"));

        // The records button starts MyLotteryRecordListActivity; its list is polled until the one
        // draw appears, formatted as user id, "won", prize name and count.
        main.findViewById(R.id.lot_btn_my_records).performClick();
        Intent records = shadowOf(main).getNextStartedActivity();
        assertEquals(MyLotteryRecordListActivity.class.getName(), records.getComponent().getClassName());
        final ListView mine = (ListView) Robolectric.buildActivity(MyLotteryRecordListActivity.class, records).setup().get()
                .findViewById(R.id.lot_lv_records);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mine.getAdapter().getCount() == 1;
            }
        });
        assertEquals("1001 won Coin × 1", mine.getAdapter().getItem(0));

        // The lotteryRecord page must route to RecentLotteryRecordListActivity; only the started
        // class is checked.
        AppFactory.instance().goPage(bag, CMP + "lotteryRecord");
        assertEquals(RecentLotteryRecordListActivity.class.getName(),
                shadowOf(bag).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theClaimResultIsBroadcastAndTheCacheInfoAnswered() throws Exception {
        // A receiver on the application context collects each broadcast of the claim-result
        // action, showing whether the event is turned into a system broadcast.
        Context app = RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("event_3rd_system_claim_result"));
        // Payload under the keys the component reads: user, claim result, business type 2, log id
        // 77 and no claim message shown.
        MapScriptable<String, Object> claim = new MapScriptable<>();
        claim.put("key_user_id", ME);
        claim.put("key_claim_result", true);
        claim.put("key_business_type", 2);
        claim.put("key_lottery_log_id", 77L);
        claim.put("key_is_show_claim_result_msg", false);
        // The broadcast is delivered only when the main looper runs, hence the idle before the
        // assertions.
        AppFactory.instance().triggerEvent(app, "event_3rd_system_claim_result", claim);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(77L, received.get(0).getLongExtra("key_lottery_log_id", 0));
        assertTrue(received.get(0).getBooleanExtra("key_claim_result", false));
        assertEquals(2, received.get(0).getIntExtra("key_business_type", 0));

        int answers = 0;
        // triggerEventSync gathers one result per answering component; a result may be null or
        // lack cache_info, so each is checked before its array is read.
        for (MapScriptable result : AppFactory.instance().triggerEventSync(app, "event_appsetting_get_cache_info", new MapScriptable())) {
            JSONArray info = result == null ? null : (JSONArray) result.get("cache_info");
            // the lottery's answer: its image cache (2) and its files (3); other components answer too
            if (info != null && info.length() == 2 && info.getJSONObject(1).getInt("type") == 3) {
                answers++;
                assertEquals(2, info.getJSONObject(0).getInt("type"));
            }
        }
        // Exactly one answer has the lottery's two-entry shape, type 2 first and type 3 second.
        assertEquals(1, answers);
    }
}
