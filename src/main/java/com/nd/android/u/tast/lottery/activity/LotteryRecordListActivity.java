/*
 * Base screen for lottery record lists: a subclass chooses mine or everyone's through isMine,
 * records are fetched in the background, and each becomes one formatted line in a simple list.
 */
package com.nd.android.u.tast.lottery.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.u.tast.lottery.R;
import com.nd.android.u.tast.lottery.dao.LotteryDao;
import com.nd.commonResource.activity.SocialBaseCompatActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of lottery records: who won what.
 */
public abstract class LotteryRecordListActivity extends SocialBaseCompatActivity {

    private ArrayAdapter<String> mAdapter;

    /** My records, or else everyone's recent ones. */
    protected abstract boolean isMine();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lot_activity_records);
        // Starts empty; rows are added once the records arrive.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lot_lv_records)).setAdapter(mAdapter);
        new AsyncTask<Void, Void, List<JSONObject>>() {
            @Override
            protected List<JSONObject> doInBackground(Void... params) {
                try {
                    return new LotteryDao().getRecords(isMine());
                } catch (Exception e) {
                    // A failed load shows an empty list with no error.
                    return new ArrayList<>();
                }
            }

            @Override
            protected void onPostExecute(List<JSONObject> records) {
                for (JSONObject record : records) {
                    // Missing fields show as empty text and 0, the optString and optInt defaults.
                    mAdapter.add(getString(R.string.lot_record, record.optString("nick_name"), record.optString("title"),
                            record.optInt("amount")));
                }
            }
        }.execute();
    }
}
