/*
 * Shows the signed-in user's compulsory tasks and today's unfinished count, using one of two data
 * layers chosen by the v1 argument. Once the activity is ready it starts two background requests
 * whose results arrive on the main thread. The task request, whether it succeeds or fails, ends by
 * querying the locally stored tasks into the list, after first setting the empty-list tip to no
 * tasks or load failure. The count request shows or hides its label, and onDestroyView cancels
 * both requests and closes the list's cursor.
 */
package com.nd.hy.android.elearning.compulsorynew.view;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.data.model.CompulsoryBase;
import com.nd.hy.android.elearning.compulsorynew.R;
import com.nd.hy.android.elearning.compulsorynew.data.DataLayer;
import com.nd.hy.android.elearning.compulsorynew.view.utils.UCManagerUtil;

import com.raizlabs.android.dbflow.config.FlowManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 必修任务：从服务取第一页任务存入本地库，再读出当前用户的任务显示；取不到时显示已存的任务
 */
public class ForceStudyFragment extends Fragment {

    /** 任务列表的类型：全部必修任务 */
    public static final int TASK_TYPE_ALL = 0;
    private static final int PAGE_SIZE = 20;
    /**
     * The task table as published through a content provider, read by the non-v1 path of
     * showTasks.
     */
    private static final Uri TASKS = Uri.parse("content://com.nd.hy.android.elearning.compulsory.provider/StudyTaskInfo");
    /**
     * Argument key; when it is absent or false, the newer data layer is used.
     */
    private static final String ARG_V1 = "v1";

    private ListView mLvTasks;
    private TextView mTvUnfinished;
    private TextView mTvTip;
    private Subscription mTasks;
    private Subscription mUnfinished;

    /** 旧版必修：经 v1 服务取任务，存在 v1 的库里 */
    public static ForceStudyFragment newV1Instance() {
        ForceStudyFragment fragment = new ForceStudyFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_V1, true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns false when there are no arguments, so a fragment made with the plain constructor
     * uses the newer layer.
     */
    private boolean isV1() {
        return getArguments() != null && getArguments().getBoolean(ARG_V1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ele_force_fragment_tasks, container, false);
        mLvTasks = (ListView) view.findViewById(R.id.ele_force_lv_tasks);
        mTvUnfinished = (TextView) view.findViewById(R.id.ele_force_tv_unfinished);
        mTvTip = (TextView) view.findViewById(R.id.ele_force_tv_tip);
        // The tip stands in for the list while it has no rows, which is why each callback sets the
        // tip's text before calling showTasks.
        mLvTasks.setEmptyView(mTvTip);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests page 0 of all task types; the emitted Integer is not used, only the fact that
        // the call has ended.
        mTasks = (isV1() ? com.nd.hy.android.elearning.compulsory.data.DataLayer.getApiService().getStudyTaskList(TASK_TYPE_ALL, 0, PAGE_SIZE, true)
                : DataLayer.getApiService().getStudyTaskList(TASK_TYPE_ALL, 0, PAGE_SIZE, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer total) {
                        mTvTip.setText(R.string.ele_force_no_task);
                        showTasks();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the tasks stored earlier are still listed, and the tip
                        // explains an empty list as a load failure.
                        mTvTip.setText(R.string.ele_force_load_fail);
                        showTasks();
                    }
                });
        mUnfinished = (isV1() ? com.nd.hy.android.elearning.compulsory.data.DataLayer.getApiService().getTodayUnFinishCount()
                : DataLayer.getApiService().getTodayUnFinishCount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        // The count is formatted into the placeholder of the string resource.
                        mTvUnfinished.setText(getString(R.string.ele_force_today_unfinished, count));
                        mTvUnfinished.setVisibility(View.VISIBLE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error hides the label instead of leaving a stale or zero count on
                        // screen.
                        mTvUnfinished.setVisibility(View.GONE);
                    }
                });
    }

    /** 当前用户存下的全部必修任务，按存入的顺序（新版经内容提供者读，旧版读 v1 的库） */
    private void showTasks() {
        // A CursorAdapter needs an _id column, so the table's rowid is aliased to it.
        String[] columns = {"rowid AS _id", "title"};
        String where = "userId = ? AND TaskType = ?";
        // Filters to the current user and task type 0; for user 12345 the arguments are 12345 and
        // 0, and with nobody signed in the user id is 0.
        String[] args = {String.valueOf(UCManagerUtil.INSTANCE.getUserId()), String.valueOf(TASK_TYPE_ALL)};
        // The v1 path reads its database directly by table name, while the newer path goes through
        // the content resolver; both order rows by rowid.
        Cursor cursor = isV1()
                ? FlowManager.getDatabase(CompulsoryBase.class).getWritableDatabase()
                .query("StudyTaskInfo", columns, where, args, null, null, "rowid")
                : getActivity().getContentResolver().query(TASKS, columns, where, args, "rowid");
        mLvTasks.setAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, cursor,
                new String[]{"title"}, new int[]{android.R.id.text1}, 0));
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing keeps late callbacks from touching views that are being torn down.
        mTasks.unsubscribe();
        mUnfinished.unsubscribe();
        // changeCursor(null) closes the adapter's cursor so it is not left open after the view is
        // gone.
        if (mLvTasks.getAdapter() instanceof SimpleCursorAdapter) {
            ((SimpleCursorAdapter) mLvTasks.getAdapter()).changeCursor(null);
        }
        super.onDestroyView();
    }
}
