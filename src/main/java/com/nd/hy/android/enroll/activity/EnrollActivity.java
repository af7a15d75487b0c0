/*
 * Hosts one enroll fragment chosen from intent extras. Normally it shows the enroll button
 * fragment at once. In show-only mode it first fetches the latest enrollment for the unit, and
 * only then shows the read-only form, handing the enrollment over through its own intent.
 */
package com.nd.hy.android.enroll.activity;

import android.support.v4.app.Fragment;

import com.nd.hy.android.enroll.base.BaseEnrollActivity;
import com.nd.hy.android.enroll.fragment.EnrollFormsFragment;
import com.nd.hy.android.enroll.fragment.EnrollWholeBtnFragment;
import com.nd.hy.android.enroll.model.UserEnroll;
import com.nd.hy.android.enroll.store.EnrollLatestEnrollmentsStore;
import com.nd.hy.android.enroll.utils.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 报名页（enroll）：报名入口信息与报名按钮；报名信息页（enrollinfo）：最近一次报名填写的报名表（只读）
 */
public class EnrollActivity extends BaseEnrollActivity {

    private Subscription mSubscription;

    @Override
    protected Fragment createFragment() {
        final String unitId = getIntent().getStringExtra("unit_id");
        // When is_just_show is absent or false the button page is used; type defaults to 0.
        if (!getIntent().getBooleanExtra("is_just_show", false)) {
            EnrollWholeBtnFragment fragment = new EnrollWholeBtnFragment();
            fragment.setUnitId(unitId);
            fragment.setType(getIntent().getIntExtra("type", 0));
            return fragment;
        }
        // The fetch runs on an IO thread and results come back on the main thread, where fragments
        // can be swapped.
        mSubscription = EnrollLatestEnrollmentsStore.get(unitId).network().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserEnroll>() {
            @Override
            public void call(UserEnroll userEnroll) {
                // Stored on this activity's intent under key_user_enroll before the forms fragment
                // is shown.
                getIntent().putExtra("key_user_enroll", userEnroll);
                showFragment(new EnrollFormsFragment());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure only a toast appears, and the container stays empty.
                ToastUtil.showSignToast(throwable.getMessage());
            }
        });
        // Returning null leaves the container empty until the fetch finishes; showFragment below
        // ignores the null.
        return null;
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            // Stops a pending fetch so its callback cannot show a fragment after the activity is
            // gone.
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void showFragment(Fragment fragment) {
        // Drops null, which createFragment returns in show-only mode.
        if (fragment != null) {
            super.showFragment(fragment);
        }
    }
}
