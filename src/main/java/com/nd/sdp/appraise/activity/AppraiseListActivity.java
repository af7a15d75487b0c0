/*
 * Teacher-side screen. LoadTask finds the teacher's classes, keeps the first as mClassInfo, and
 * loads each student's good and bad counts into a plain text list; mStudents holds the entities in
 * the same order as the adapter rows. Tapping a row starts OptionsTask, which fetches active good
 * and bad appraisal items and shows them in a dialog. Choosing one runs AppraiseTask, which posts
 * the appraisal and, on success, reruns LoadTask to refresh the counts. All three are AsyncTasks:
 * network calls run in doInBackground and UI updates in onPostExecute on the main thread.
 */
package com.nd.sdp.appraise.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.appraise.R;
import com.nd.sdp.appraise.component.AppraiseComponent;
import com.nd.sdp.appraise.constant.AppraiseType;
import com.nd.sdp.appraise.dao.AppraiseDao;
import com.nd.sdp.appraise.dao.SchoolInfoDao;
import com.nd.sdp.appraise.entity.AppraiseAmountEntity;
import com.nd.sdp.appraise.entity.AppraiseDefinitionEntity;
import com.nd.sdp.appraise.entity.AppraiseItemsEntity;
import com.nd.sdp.appraise.entity.ClassInfo;
import com.nd.sdp.appraise.entity.ClassListEntity;
import com.nd.sdp.appraise.entity.DailyAppraiseContentExt;
import com.nd.sdp.appraise.util.AppraiseACache;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 老师的评价页: 所教第一个班级的学生和各自的好评、差评数; 点学生选一项评价发给他
 */
public class AppraiseListActivity extends Activity implements AdapterView.OnItemClickListener {
    private static final String TAG = "AppraiseListActivity";

    private TextView mTvTitle;
    private ArrayAdapter<String> mAdapter;
    /**
     * Written on the background thread in LoadTask and read in showStudents and AppraiseTask. It
     * stays null until a load finds a class, and it keeps the earlier class if a later load finds
     * none or fails before assignment.
     */
    private ClassInfo mClassInfo;
    /**
     * Parallel to the adapter rows: list position i maps to mStudents.get(i), which is why
     * showStudents clears and fills both together.
     */
    private final List<AppraiseAmountEntity> mStudents = new ArrayList<AppraiseAmountEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appraise_list_activity);
        mTvTitle = (TextView) findViewById(R.id.appraise_title);
        ListView list = (ListView) findViewById(R.id.appraise_list);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        // Until this load finishes, the list is empty, so no row can be clicked.
        new LoadTask().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added to the list, so the click position is the index into
        // mStudents.
        new OptionsTask(mStudents.get(position)).execute();
    }

    private void showStudents(List<AppraiseAmountEntity> students) {
        // Both are cleared first so that a reload replaces the rows instead of appending to them.
        mStudents.clear();
        mAdapter.clear();
        // With no class, the title says so, the list stays empty and the students argument is
        // ignored.
        if (mClassInfo == null) {
            mTvTitle.setText(R.string.appraise_no_class);
            return;
        }
        mTvTitle.setText(mClassInfo.getmClassName());
        if (students != null) {
            mStudents.addAll(students);
            for (AppraiseAmountEntity student : students) {
                // Each row is one formatted string built from the name, good count and bad count;
                // the resource's format decides the layout.
                mAdapter.add(getString(R.string.appraise_student_amount, student.getmUserName(),
                        student.getmGoodAmount(), student.getmBadAmount()));
            }
        }
    }

    /** 班级和学生的评价数 */
    private class LoadTask extends AsyncTask<Void, Void, List<AppraiseAmountEntity>> {
        /**
         * Set in the background and checked in onPostExecute; when set, showStudents is skipped
         * and the previous list stays on screen.
         */
        private DaoException mError;

        @Override
        protected List<AppraiseAmountEntity> doInBackground(Void... params) {
            try {
                Map<String, Object> teacher = new HashMap<String, Object>();
                teacher.put("uid", AppraiseComponent.getUid());
                ClassListEntity classes = SchoolInfoDao.getInstance().getClassByTeacherId(teacher);
                // No class is not an error: null is returned without setting mError, so
                // onPostExecute calls showStudents(null).
                if (classes == null || classes.getmItems() == null || classes.getmItems().isEmpty()) {
                    return null;
                }
                // Only the first class is used; any others are ignored.
                mClassInfo = classes.getmItems().get(0);
                Map<String, Object> classParams = new HashMap<String, Object>();
                classParams.put("class_id", mClassInfo.getmClassId());
                // AppraiseACache.get can return null if the cache directory can't be created, and
                // that null is passed on as is; the same map serves as both parameter arguments.
                return AppraiseDao.getInstance().getClassAppraiseList(AppraiseACache.get(AppraiseListActivity.this),
                        mClassInfo.getmClassId(), classParams, classParams, true);
            } catch (DaoException e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
                mError = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<AppraiseAmountEntity> students) {
            // On failure only a toast is shown; the current list and title are left untouched.
            if (mError != null) {
                Toast.makeText(AppraiseListActivity.this, R.string.appraise_load_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            showStudents(students);
        }
    }

    /** 可用的评价项(好评在前), 选一项后发出评价 */
    private class OptionsTask extends AsyncTask<Void, Void, List<DailyAppraiseContentExt>> {
        private final AppraiseAmountEntity mStudent;
        private DaoException mError;

        OptionsTask(AppraiseAmountEntity student) {
            mStudent = student;
        }

        @Override
        protected List<DailyAppraiseContentExt> doInBackground(Void... params) {
            // Filled across both types: good items first, then bad, each in the order the server
            // returns them.
            List<DailyAppraiseContentExt> options = new ArrayList<DailyAppraiseContentExt>();
            try {
                // Two requests, one per type; each asks for up to 50 items with status 1 from
                // offset 0 and count false.
                for (String type : new String[]{AppraiseType.GOOD, AppraiseType.BAD}) {
                    Map<String, Object> query = new HashMap<String, Object>();
                    query.put("evaluation_type", type);
                    query.put("status", 1);
                    query.put("offset", 0);
                    query.put("limit", 50);
                    query.put("count", false);
                    AppraiseItemsEntity items = AppraiseDao.getInstance().getAppraiseItems(query);
                    if (items != null && items.getmItems() != null) {
                        for (AppraiseDefinitionEntity item : items.getmItems()) {
                            options.add(DailyAppraiseContentExt.contentToContentExt(item));
                        }
                    }
                }
            } catch (DaoException e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
                // A failure on the second request leaves the first type's items in options, but
                // mError makes onPostExecute discard them.
                mError = e;
            }
            return options;
        }

        @Override
        protected void onPostExecute(final List<DailyAppraiseContentExt> options) {
            // The dialog needs a live window, so nothing is shown if the activity is finishing.
            if (isFinishing()) {
                return;
            }
            if (mError != null) {
                Toast.makeText(AppraiseListActivity.this, R.string.appraise_load_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // names[i] labels options.get(i), so the dialog's which index selects the matching
            // option.
            String[] names = new String[options.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = options.get(i).getmOptionContent();
            }
            new AlertDialog.Builder(AppraiseListActivity.this)
                    .setTitle(mStudent.getmUserName())
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The chosen option is flagged and then sent for the same student the
                            // dialog was opened for.
                            options.get(which).isCheck = true;
                            new AppraiseTask(mStudent, options.get(which)).execute();
                        }
                    }).show();
        }
    }

    /** 发出一条评价, 成功后刷新评价数 */
    private class AppraiseTask extends AsyncTask<Void, Void, Boolean> {
        private final AppraiseAmountEntity mStudent;
        private final DailyAppraiseContentExt mOption;

        AppraiseTask(AppraiseAmountEntity student, DailyAppraiseContentExt option) {
            mStudent = student;
            mOption = option;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("to_user_id", mStudent.getmUserId());
            // mClassInfo is non-null here, because rows exist only after a load that found a
            // class.
            body.put("class_id", mClassInfo.getmClassId());
            body.put("org_id", AppraiseComponent.getOrgId());
            body.put("option_id", mOption.getmOptionId());
            body.put("evaluation_type", mOption.getmEvaluationType());
            body.put("content", mOption.getmOptionContent());
            try {
                // Only a DaoException counts as failure; the call's return value is ignored, so
                // any normal return counts as sent.
                AppraiseDao.getInstance().getSpecAppraise(body);
                return true;
            } catch (DaoException e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            Toast.makeText(AppraiseListActivity.this,
                    done ? R.string.appraise_send_success : R.string.appraise_send_failed, Toast.LENGTH_SHORT).show();
            if (done) {
                // The refresh repeats the whole load, including the class lookup, and replaces
                // every row.
                new LoadTask().execute();
            }
        }
    }
}
