/*
 * Decides whether a homework opens in the correction screen or the report page, then closes
 * itself. onCreate reads both ids from the intent and asks the presenter for the homework status.
 * The presenter answers through one of the three view callbacks, and each of them either starts
 * the next screen or shows a network-error toast, then calls finish.
 */
package com.nd.android.homework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.nd.android.homework.R;
import com.nd.android.homework.base.BaseMvpActivity;
import com.nd.android.homework.contract.CorrectSwitchView;
import com.nd.android.homework.di.AppComponent;
import com.nd.android.homework.di.component.DaggerHomeworkComponent;
import com.nd.android.homework.di.component.HomeworkComponent;
import com.nd.android.homework.presenter.CorrectSwitchPresenter;
import com.nd.android.homework.utils.IntentUtils;

/**
 * 指向批改界面或是详情页面
 */
public class CorrectSwitchActivity
        extends BaseMvpActivity<CorrectSwitchView, CorrectSwitchPresenter>
        implements CorrectSwitchView {

    public static final String EXTRA_HOMEWORK_ID = "extra_homework_id";
    public static final String EXTRA_STU_HOMEWORK_ID = "extra_stu_homework_id";

    private String mHomeworkId;
    private String mStuHomeworkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkc_activity_correct_switch);

        // initData must run first, because the request reads mHomeworkId. Either id is null if its
        // extra was missing from the intent.
        initData();
        mPresenter.getHomeworkStatuAndForward(mHomeworkId);
    }

    private void initData() {
        Intent intent = getIntent();
        mHomeworkId = intent.getStringExtra(EXTRA_HOMEWORK_ID);
        mStuHomeworkId = intent.getStringExtra(EXTRA_STU_HOMEWORK_ID);
    }

    @Override
    public void inject(AppComponent appComponent) {
        // Builds the Dagger component on top of the supplied app component and injects this
        // activity through it.
        HomeworkComponent component = DaggerHomeworkComponent.builder().appComponent(appComponent).build();
        component.inject(this);
    }

    @Override
    public void goCorrectActivity() {
        IntentUtils.startCorrectActivity(this, mHomeworkId, mStuHomeworkId);
        finish();
    }

    @Override
    public void goReportActivity() {
        // The report page needs only the homework id; mStuHomeworkId matters only on the
        // correction route.
        IntentUtils.startReportPage(this, mHomeworkId);
        finish();
    }

    @Override
    public void showError() {
        // Finishing after the toast sends the user back to the previous screen when the status
        // lookup fails.
        Toast.makeText(this, getString(R.string.str_hkc_network_error), Toast.LENGTH_SHORT).show();
        finish();
    }
}
