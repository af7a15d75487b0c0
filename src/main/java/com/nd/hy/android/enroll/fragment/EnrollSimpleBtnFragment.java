/*
 * Shows one enroll button for a learning unit and keeps it current. afterCreate finds the button
 * and fetches entrance info for mUnitId. Each refresh event from the bus fetches it again. Each
 * result goes to EnrollBtnUtil.refreshBtn with the stored unit id and type, which sets the label,
 * the enabled state and the click action. setUnitId, setTargetHashCode and setType should be
 * called before the fragment is created, since the first fetch uses them.
 */
package com.nd.hy.android.enroll.fragment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.enroll.R;
import com.nd.hy.android.enroll.base.BaseEnrollFragment;
import com.nd.hy.android.enroll.model.EnrollEntranceInfo;
import com.nd.hy.android.enroll.model.EnrollTargetDate;
import com.nd.hy.android.enroll.store.enrollEntranceInfoStore;
import com.nd.hy.android.enroll.utils.EnrollBtnUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 只有报名按钮的报名入口；报名状态变化时刷新
 */
public class EnrollSimpleBtnFragment extends BaseEnrollFragment {

    private String mUnitId;
    /**
     * Matched against EnrollTargetDate, so a targeted refresh reaches only the instance with the
     * same unit id and this hash code.
     */
    private int targetHashCode;
    /**
     * Passed on to refreshBtn. There, TYPE_APPOINTMENT selects the appointment wording.
     */
    private int type;
    private Button mEnroll;

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void setTargetHashCode(int targetHashCode) {
        this.targetHashCode = targetHashCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_fragment_simple_btn;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mEnroll = findViewCall(R.id.e_enroll_enroll);
        requestData();
    }

    @ReceiveEvents(name = "EVENT_NAME_REFRESH_TARGET_VIEW")
    public void refreshTargetView(EnrollTargetDate enrollTargetDate) {
        // Both the unit id and the hash code must match. The sticky event is cleared so it is not
        // delivered again. The new type is stored before refetching, so the labels use it.
        if (enrollTargetDate.getUnitId().equals(mUnitId) && enrollTargetDate.getTargetHashCode() == targetHashCode) {
            EventBus.clearStickyEvents("EVENT_NAME_REFRESH_TARGET_VIEW");
            setType(enrollTargetDate.getType());
            requestData();
        }
    }

    @ReceiveEvents(name = "EVENT_NAME_REFRESH_VIEW")
    public void refreshView() {
        requestData();
    }

    private void requestData() {
        // The network call runs on the io scheduler, and the result arrives on the main thread,
        // where the button may be changed.
        enrollEntranceInfoStore.get(mUnitId).network().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<EnrollEntranceInfo>() {
            @Override
            public void call(EnrollEntranceInfo info) {
                // A null view means the fragment's view is gone when the reply arrives, so the
                // button is not touched.
                if (info != null && getView() != null) {
                    EnrollBtnUtil.refreshBtn(EnrollSimpleBtnFragment.this, info, mUnitId, type, mEnroll);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors show a toast only while an activity and a view exist and the error has a
                // message. Otherwise they are dropped.
                if (getActivity() != null && getView() != null && throwable.getMessage() != null) {
                    Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
