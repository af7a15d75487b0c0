/*
 * Loads the lottery ticket item in the background, shows how many remain and lets the user spend
 * one per draw. TicketTask fills mTicket, and showTickets enables the draw button only when that
 * ticket has at least one left; DrawTask disables the button while a draw runs and lowers the
 * local count on success. Both record pages are opened by component URI, and closing the activity
 * posts an event on the default EventBus.
 */
package com.nd.android.u.tast.lottery.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.u.tast.lottery.R;
import com.nd.android.u.tast.lottery.dao.LotteryDao;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.json.JSONObject;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The lottery: my lottery tickets (the one the bag opened this with, extra itemid, or else the
 * first), a draw with one of them, and the records.
 */
public class LotMainActivity extends SocialBaseCompatActivity {

    /** BpContants.ITEM_GROUP.LOTTERY_TICKET */
    private static final int GROUP_LOTTERY_TICKET = 1;

    private TextView mTickets;
    private TextView mResult;
    private Button mDraw;
    private Item mTicket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lot_activity_main);
        mTickets = (TextView) findViewById(R.id.lot_tv_tickets);
        mResult = (TextView) findViewById(R.id.lot_tv_result);
        mDraw = (Button) findViewById(R.id.lot_btn_draw);
        mDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DrawTask().execute();
            }
        });
        findViewById(R.id.lot_btn_my_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(LotMainActivity.this, "cmp://com.nd.social.lottery/" + LotteryComponent.MY_LOTTERY_RECORD_PAGE);
            }
        });
        findViewById(R.id.lot_btn_recent_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(LotMainActivity.this, "cmp://com.nd.social.lottery/" + LotteryComponent.LOTTERY_RECORD_PAGE);
            }
        });
        new TicketTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the bag shows the prizes drawn
        EventBus.getDefault().post("event_lot_lottery_return");
    }

    private void showTickets() {
        mTickets.setText(getString(R.string.lot_tickets, mTicket == null ? 0 : mTicket.getAmount()));
        // A missing ticket shows 0 and keeps the button disabled. Example: amount 1 enables it;
        // after a successful draw the count drops to 0 and it is disabled again.
        mDraw.setEnabled(mTicket != null && mTicket.getAmount() > 0);
    }

    private class TicketTask extends AsyncTask<Void, Void, Item> {
        @Override
        protected Item doInBackground(Void... params) {
            try {
                // -1 when the intent has no itemid; when no ticket matches, the first one in the
                // list is used.
                int wanted = getIntent().getIntExtra("itemid", -1);
                List<Item> tickets = BackpackManager.getInstance().getItemService().getItemList(GROUP_LOTTERY_TICKET, false, 0, 100);
                for (Item ticket : tickets) {
                    if (ticket.getItemId() == wanted) {
                        return ticket;
                    }
                }
                // No tickets gives null, which shows 0.
                return tickets.isEmpty() ? null : tickets.get(0);
            } catch (Exception e) {
                // Any failure also leaves mTicket null and the button disabled.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Item ticket) {
            mTicket = ticket;
            showTickets();
        }
    }

    private class DrawTask extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPreExecute() {
            // Blocks a second draw while this one runs; showTickets enables the button again
            // afterwards if tickets remain.
            mDraw.setEnabled(false);
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                return new LotteryDao().draw(mTicket.getItemId());
            } catch (Exception e) {
                // The exception is returned as the result so onPostExecute can show its message on
                // the UI thread.
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result instanceof JSONObject) {
                JSONObject prize = (JSONObject) result;
                // The count is lowered locally instead of reloading the ticket list.
                mTicket.setAmount(mTicket.getAmount() - 1);
                mResult.setText(getString(R.string.lot_prize, prize.optString("title"), prize.optInt("amount")));
            } else {
                // Anything other than a prize JSONObject counts as failure; a result that is not
                // an exception shows an empty message.
                mResult.setText(getString(R.string.lot_draw_failed, result instanceof Exception ? ((Exception) result).getMessage() : ""));
            }
            showTickets();
        }
    }
}
