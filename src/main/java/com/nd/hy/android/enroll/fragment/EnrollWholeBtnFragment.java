/*
 * Shows one unit's enrollment details and an enroll button. The details are the enrollment window,
 * the enrolled count against its limit, and a cost text, stacked in an info panel that can be
 * collapsed. The unit's entrance info is fetched on an IO thread through enrollEntranceInfoStore,
 * and the result is handled on the main thread. afterCreate binds the views and listeners, opens
 * the panel and makes the first request. Later reloads come from the reload button or from an
 * "EVENT_NAME_REFRESH_TARGET_VIEW" event whose unit id and target hash code match the values given
 * to setUnitId and setTargetHashCode. Those setters should therefore run before the view is
 * created, because the first request reads mUnitId.
 */
package com.nd.hy.android.enroll.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.enroll.R;
import com.nd.hy.android.enroll.base.BaseEnrollFragment;
import com.nd.hy.android.enroll.model.EnrollEntranceInfo;
import com.nd.hy.android.enroll.model.EnrollTargetDate;
import com.nd.hy.android.enroll.store.enrollEntranceInfoStore;
import com.nd.hy.android.enroll.utils.EnrollBtnUtil;
import com.nd.hy.android.enroll.utils.EnrollStringUtil;
import com.nd.hy.android.enroll.utils.TimeUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.Date;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * < 并集类型按钮区 >
 */
public class EnrollWholeBtnFragment extends BaseEnrollFragment {

    private LinearLayout      mInfo;
    private LinearLayout      mMain;
    private ImageView         mSign;
    private Button            mEnroll;
    private Button            mReload;
    private RelativeLayout    mloading;
    private TextView          mTime;
    private TextView          mAmount;
    private TextView          mCost;
    private String            mUnitId;
    /**
     * Matched against each refresh event, so a fragment only reacts to events aimed at its own
     * target.
     */
    private int               targetHashCode;
    /**
     * Passed to EnrollBtnUtil.refreshBtn; a matching refresh event can replace it.
     */
    private int               type;
    /**
     * Whether the info panel is expanded; setView starts it as true, and the toggle icon follows
     * it.
     */
    private boolean           mIsSignOpen;
    /**
     * Resolved once per instance from the application context's resources; it is the top margin
     * placed between stacked info rows.
     */
    private final int         SPACE          = (int) AppContextUtil.getContext().getResources()
                                                     .getDimension(R.dimen.e_enroll_info_space);
    /**
     * Lets requestData run only after the views are bound, so a refresh event that arrives earlier
     * makes no request.
     */
    private boolean           afterCreate;
    /**
     * Set on the first successful load so that a later network error leaves the loaded content on
     * screen instead of switching to the reload button.
     */
    private boolean           isLoadSuccess;
    /**
     * Holds only the latest request, and onDestroyView cancels it.
     */
    private Subscription      mSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_fragment_whole_btn;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        afterCreate = true;
        initData();
        initView();
        initListener();
        setView();
        requestData();
    }

    @ReceiveEvents(name = "EVENT_NAME_REFRESH_TARGET_VIEW")
    public void refreshTargetView(EnrollTargetDate enrollTargetDate) {
        // Events for another unit or another target are ignored; a matching event is removed from
        // the sticky store so it is not delivered again.
        if (enrollTargetDate.getUnitId().equals(mUnitId) && enrollTargetDate.getTargetHashCode() == targetHashCode) {
            EventBus.clearStickyEvents("EVENT_NAME_REFRESH_TARGET_VIEW");
            // The type is set before the request so the button refresh that follows uses it.
            setType(enrollTargetDate.getType());
            requestData();
        }
    }

    public void requestData() {
        if (afterCreate) {
            // The store call runs on the IO scheduler and its callbacks run on the main thread,
            // where the views may be touched.
            mSubscription = enrollEntranceInfoStore.get(mUnitId).network().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<EnrollEntranceInfo>() {

                        @Override
                        public void call(final EnrollEntranceInfo enrollEntranceInfo) {
                            // A null result changes nothing on screen.
                            if (enrollEntranceInfo != null) {
                                refreshEnrollEntranceInfo(enrollEntranceInfo);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The reload button replaces the loading view and content only while
                            // nothing has loaded yet.
                            if (!isLoadSuccess) {
                                mReload.setVisibility(View.VISIBLE);
                                mloading.setVisibility(View.GONE);
                                mMain.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops a pending callback from updating views that are being destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void setTargetHashCode(int targetHashCode) {
        this.targetHashCode = targetHashCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    private void initData() {

    }

    private void initView() {
        mTime = findViewCall(R.id.e_enroll_time);
        mAmount = findViewCall(R.id.e_enroll_enroll_amount);
        mCost = findViewCall(R.id.e_enroll_cost);
        mEnroll = findViewCall(R.id.e_enroll_enroll);
        mSign = findViewCall(R.id.e_enroll_sign);
        mInfo = findViewCall(R.id.e_enroll_info);
        mMain = findViewCall(R.id.e_enroll_main);
        mReload = findViewCall(R.id.e_enroll_reload);
        mloading = findViewCall(R.id.e_enroll_loading);
    }

    private void initListener() {
        mSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign(!mIsSignOpen);
            }
        });
        mReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying shows the loading view in place of the reload button and content, then
                // requests again.
                mReload.setVisibility(View.GONE);
                mloading.setVisibility(View.VISIBLE);
                mMain.setVisibility(View.GONE);
                requestData();
            }
        });
    }

    private void setView() {
        mIsSignOpen = true;

    }

    /**
     * Fills the rows and counts how many are shown, which decides whether the panel can be
     * collapsed. For example, with start and end set and an empty display amount, the time and
     * amount rows show, the count is 2 and the toggle is visible. With no dates and no amount
     * text, only the amount row shows, so the panel is forced open and the toggle is hidden.
     */
    private void refreshEnrollEntranceInfo(EnrollEntranceInfo enrollEntranceInfo) {
        isLoadSuccess = true;
        mReload.setVisibility(View.GONE);
        mloading.setVisibility(View.GONE);
        mMain.setVisibility(View.VISIBLE);

        Context context = getContext();

        Date start = enrollEntranceInfo.getStart();
        Date end = enrollEntranceInfo.getEnd();
        int enrolledCount = enrollEntranceInfo.getEnrolledCount();
        int limit = enrollEntranceInfo.getLimit();
        String displayAmount = enrollEntranceInfo.getDisplayAmount();

        boolean hasItem = false;
        int showItemCount = 0;

        // Hidden first so that a time row from an earlier response does not stay on screen when
        // the new one lacks dates.
        mTime.setVisibility(View.GONE);
        if (start != null && end != null) {
            String strStart = TimeUtil.timeToSimpleSlashStr(start);
            String strEnd = TimeUtil.timeToSimpleSlashStr(end);
            mTime.setText(context.getString(R.string.e_enroll_time_info, strStart, strEnd));
            mTime.setVisibility(View.VISIBLE);
            showItemCount++;
            hasItem = true;
        }

        // With enrolledCount 12 and limit 50 this reads as the enrolled text, then "/", then the
        // limit text; a limit of 0 or less shows only the enrolled part.
        StringBuffer sb = new StringBuffer();
        sb.append(context.getString(R.string.e_enroll_amount_enrolled, enrolledCount));
        if (limit > 0) {
            sb.append("/");
            sb.append(context.getString(R.string.e_enroll_amount_limit, limit));
        }

        mAmount.setText(sb.toString());
        mAmount.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams localP = (LinearLayout.LayoutParams) mAmount.getLayoutParams();
        // The gap above the amount row is added only when the time row is shown above it.
        if (hasItem) {
            localP.topMargin = SPACE;
        } else {
            localP.topMargin = 0;
        }

        showItemCount++;
        hasItem = true;

        // The cost row shows only for a non-empty display amount, and it always gets the SPACE
        // margin because the amount row is always shown before it.
        mCost.setVisibility(View.GONE);
        if (!EnrollStringUtil.isEmpty(displayAmount)) {
            mCost.setText(displayAmount);
            localP = (LinearLayout.LayoutParams) mCost.getLayoutParams();
            if (hasItem) {
                localP.topMargin = SPACE;
            } else {
                localP.topMargin = 0;
            }
            mCost.setVisibility(View.VISIBLE);
            showItemCount++;
            hasItem = true;
        }

        if (hasItem) {
            // Keeps whatever open or closed state the user last chose.
            mInfo.setVisibility(mIsSignOpen ? View.VISIBLE : View.GONE);
            // A single row leaves nothing to collapse, so the panel is opened and the toggle
            // hidden.
            if (showItemCount <= 1) {
                sign(true);
                mSign.setVisibility(View.GONE);
            } else {
                mSign.setVisibility(View.VISIBLE);
            }
        } else {
            mInfo.setVisibility(View.GONE);
            mSign.setVisibility(View.GONE);
        }

        // The button's state is delegated, using the whole response, the unit id and the current
        // type.
        EnrollBtnUtil.refreshBtn(this, enrollEntranceInfo, mUnitId, type, mEnroll);
    }

    /**
     * Stores the state and swaps the icon: the pack image while the panel is open, the open image
     * while it is collapsed.
     */
    private void sign(boolean isSignOpen) {
        mIsSignOpen = isSignOpen;
        if (isSignOpen) {
            mSign.setImageResource(R.drawable.e_enroll_sign_pack);
            mInfo.setVisibility(View.VISIBLE);
        } else {
            mSign.setImageResource(R.drawable.e_enroll_sign_open);
            mInfo.setVisibility(View.GONE);
        }
    }
}
