/*
 * Shows the first page of course-intro questions and answers. It displays a loading text and asks
 * the remote service for up to PAGE_SIZE items. It then either fills a plain list with one row per
 * item and hides the text, or leaves the list empty and shows a failure message.
 */
package com.nd.sdp.ele.act.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesActivity;
import com.nd.sdp.ele.act.R;
import com.nd.sdp.ele.act.model.CourseIntroQaItem;
import com.nd.sdp.ele.act.model.CourseIntroQaList;
import com.nd.sdp.ele.act.service.impl.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 选课说明：常见问答列表
 */
public class SelectCourseIntroActivity extends AbsRxHermesActivity {

    private static final int PAGE_SIZE = 20;

    private TextView tvLoad;
    private ListView lvQa;

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectCourseIntroActivity.class);
        // Needed so the screen can be opened from a context that is not an Activity, such as an
        // Application or a Service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // Only the layout is set here. The view lookups in afterCreate depend on this layout
        // already being in place.
        setContentView(R.layout.eleact_activity_select_course_intro);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        tvLoad = (TextView) findViewById(R.id.tv_load);
        lvQa = (ListView) findViewById(R.id.lv_qa);
        tvLoad.setText(R.string.eleact_loading);
        // Only page 0 is requested, so items beyond the first 20 are never loaded.
        ServiceManager.INSTANCE.getClientApi().getCourseIntroQaList(0, PAGE_SIZE)
                .compose(this.<CourseIntroQaList>applyIoSchedulers())
                .subscribe(new Action1<CourseIntroQaList>() {
                    @Override
                    public void call(CourseIntroQaList list) {
                        List<String> rows = new ArrayList<>();
                        // A null item list still installs an empty adapter and hides the loading
                        // text.
                        if (list.getListCourseIntroQaItems() != null) {
                            for (CourseIntroQaItem item : list.getListCourseIntroQaItems()) {
                                // Each row is the question, a line break, then the answer; a
                                // missing field appears as the text null.
                                rows.add(item.getQuestion() + "\n" + item.getAnswer());
                            }
                        }
                        lvQa.setAdapter(new ArrayAdapter<>(SelectCourseIntroActivity.this,
                                android.R.layout.simple_list_item_1, rows));
                        tvLoad.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the loading text stays visible with the failure string. The
                        // list stays empty, and nothing retries the request.
                        tvLoad.setText(R.string.eleact_operation_fail);
                    }
                });
    }
}
