/*
 * Summary screen for one student. LoadTask fetches the good and bad counts and the first 20
 * received appraisals. When this week's notice has not been shown yet, it also fetches the server
 * time. onPostExecute fills the count text and the list; if a date was fetched, it then shows the
 * counts in a dialog and records that date with AppraiseComponent.
 */
package com.nd.sdp.appraise.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.sdp.appraise.R;
import com.nd.sdp.appraise.component.AppraiseComponent;
import com.nd.sdp.appraise.constant.AppraiseType;
import com.nd.sdp.appraise.constant.RoleType;
import com.nd.sdp.appraise.dao.AppraiseDao;
import com.nd.sdp.appraise.entity.AppraiseCountEntity;
import com.nd.sdp.appraise.entity.AppraiseDetailEntity;
import com.nd.sdp.appraise.entity.AppraiseListItemsEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生(家长看孩子)的评价汇总: 好评、差评数和收到的评价; 每周第一次打开时弹出一次汇总
 */
public class AppraiseSummaryActivity extends Activity {
    private static final String TAG = "AppraiseSummaryActivity";

    private TextView mTvCount;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appraise_summary_activity);
        mTvCount = (TextView) findViewById(R.id.appraise_summary_count);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.appraise_summary_list)).setAdapter(mAdapter);
        new LoadTask().execute(getStudentId());
    }

    /** 看的学生: 页面参数 id 或本人; 家长看自己时为第一个孩子 */
    private static long getStudentId() {
        long id = AppraiseComponent.getUid();
        List<Map> children = AppraiseComponent.getChildUser();
        if (RoleType.GUARDIAN.equals(AppraiseComponent.getRole()) && !children.isEmpty()
                && AppraiseComponent.getLoginUser() != null
                && AppraiseComponent.getLoginUser().getUser().getUid() == id) {
            // The child id goes through String.valueOf before parsing, so it can be stored as
            // either a number or a numeric string.
            id = Long.parseLong(String.valueOf(children.get(0).get(AppraiseComponent.USER_ID_KEY)));
        }
        return id;
    }

    private class LoadTask extends AsyncTask<Long, Void, Boolean> {
        private AppraiseCountEntity mCount;
        private AppraiseListItemsEntity mList;
        private String mNotifyDate;

        @Override
        protected Boolean doInBackground(Long... ids) {
            Map<String, Object> params = new HashMap<String, Object>();
            // The same map serves both requests: the first page of 20, starting at offset 0.
            params.put("student_id", ids[0]);
            params.put("offset", 0);
            params.put("limit", 20);
            try {
                mCount = AppraiseDao.getInstance().getStudentAppraiseCount(params);
                mList = AppraiseDao.getInstance().getAppraiseList(params);
                if (!AppraiseComponent.hasNotifyThieWeek(AppraiseSummaryActivity.this)) {
                    // Only the first 10 characters of the server time are kept as the notify date;
                    // a shorter string throws, and the whole load counts as failed.
                    mNotifyDate = AppraiseDao.getInstance().getServerTime().getmServerTime().substring(0, 10);
                }
                return true;
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean loaded) {
            // A finishing activity also takes this branch and shows the failure text; nothing else
            // is updated.
            if (!loaded || isFinishing()) {
                mTvCount.setText(R.string.appraise_load_failed);
                return;
            }
            // The same string fills the text view and the weekly dialog's message.
            String count = getString(R.string.appraise_summary_count, mCount.getmGoodAmount(), mCount.getmBadAmount());
            mTvCount.setText(count);
            if (mList.getmItems() != null) {
                for (AppraiseDetailEntity item : mList.getmItems()) {
                    // Any evaluation type other than GOOD uses the bad-item template.
                    mAdapter.add(getString(AppraiseType.GOOD.equals(item.getmEvaluationType())
                                    ? R.string.appraise_item_good : R.string.appraise_item_bad,
                            item.getmEvaluationDate(), item.getmContent()));
                }
            }
            if (mNotifyDate != null) {
                new AlertDialog.Builder(AppraiseSummaryActivity.this).setTitle(R.string.appraise_week_notify)
                        .setMessage(count).setPositiveButton(android.R.string.ok, null).show();
                // Recorded after the dialog is shown, using the server's date rather than the
                // device clock.
                AppraiseComponent.setsHasNotifyThisWeek(AppraiseSummaryActivity.this, true, mNotifyDate);
            }
        }
    }
}
