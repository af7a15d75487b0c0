/*
 * Shows the enrollments screen for a learning unit. It takes the unit id from the hosting
 * activity's intent and gives the header a title and a back action that finishes the activity. It
 * then requests the enrollments for that unit and the current user through EnrollmentsStore, on an
 * IO thread, with the callbacks on the main thread. A failed request shows the error message in a
 * toast.
 */
package com.nd.hy.android.enroll.fragment;

import android.os.Bundle;
import android.view.View;

import com.nd.hy.android.enroll.R;
import com.nd.hy.android.enroll.base.BaseEnrollFragment;
import com.nd.hy.android.enroll.model.UserEnroll;
import com.nd.hy.android.enroll.store.EnrollmentsStore;
import com.nd.hy.android.enroll.utils.ToastUtil;
import com.nd.hy.android.enroll.utils.UCManagerUtil;
import com.nd.hy.android.enroll.view.EnrollHeaderView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EnrollmentsFragment extends BaseEnrollFragment {
    private EnrollHeaderView mEhvHead;
    private String mLearningUnitId;

    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_fragment_enrollments;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        initListener();
        setView();
    }

    private void initData() {
        // Expects the launching intent to carry extras with a String under "unit_id"; it is read
        // here because setView uses it.
        mLearningUnitId = (String) getActivity().getIntent().getExtras().get("unit_id");
    }

    private void initView() {
        mEhvHead = findViewCall(R.id.e_enroll_head);
    }

    private void initListener() {
        mEhvHead.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void setView() {
        mEhvHead.setTitle(R.string.e_enroll_enrollments_title);

        // The current user's id and the unit id together select what EnrollmentsStore fetches.
        String uid = UCManagerUtil.getUserId();
        EnrollmentsStore.get(mLearningUnitId, uid).network().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<UserEnroll>>() {
                            @Override
                            public void call(List<UserEnroll> userEnrolls) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The throwable's own message is shown as the toast text.
                                ToastUtil.showSignToast(throwable.getMessage());
                            }
                        });
    }
}
