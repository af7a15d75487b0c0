// Stand-in for the ND course player platform com.nd.hy.android.platform.course.core (not rebuilt): the course page
// shows the course's title and its catalog, asked of the app's StudyClientApi.
package com.nd.hy.android.platform.course.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.service.StudyClientApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Builds a title and catalog view, reads the api and course id from the extras, then asks the api
 * for both on an io thread and fills the views on the main thread; the catalog is added depth
 * first, each level indented two more spaces, and a failed catalog load shows nothing.
 */
public class CoursePlayerActivity extends Activity {

    private static final String EXTRA_API = "study_client_api";
    private static final String EXTRA_COURSE_ID = "course_id";

    private TextView mTitle;
    private LinearLayout mCatalog;

    public static void start(Context context, StudyClientApi api, String courseId) {
        Intent intent = new Intent(context, CoursePlayerActivity.class);
        intent.putExtra(EXTRA_API, (android.os.Parcelable) api);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public LinearLayout getCatalogView() {
        return mCatalog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(this);
        mCatalog = new LinearLayout(this);
        mCatalog.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mTitle);
        layout.addView(mCatalog);
        setContentView(layout);
        StudyClientApi api = getIntent().getParcelableExtra(EXTRA_API);
        String courseId = getIntent().getStringExtra(EXTRA_COURSE_ID);
        api.getCourseInfo(courseId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PlatformCourseInfo>() {
                    @Override
                    public void call(PlatformCourseInfo info) {
                        mTitle.setText(info == null ? "" : info.getTitle());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mTitle.setText(throwable.getMessage());
                    }
                });
        api.getRootCatalog(courseId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PlatformCatalog>() {
                    @Override
                    public void call(PlatformCatalog catalog) {
                        add(catalog, "");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void add(PlatformCatalog node, String indent) {
        if (node == null || node.getChildren() == null) {
            return;
        }
        for (PlatformCatalog child : node.getChildren()) {
            TextView row = new TextView(this);
            row.setText(indent + child.getTitle());
            mCatalog.addView(row);
            add(child, indent + "  ");
        }
    }
}
