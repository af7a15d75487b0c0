/*
 * Maps one EnrollEntranceInfo status to a button label and click action. The actions are logging
 * in, viewing the enrollment, opening the form, opening a pay URL, or loading the latest
 * enrollment before opening its form. Statuses without an action leave the button disabled: not
 * started, ended, pending audit, quota full, unknown, and pay without a URL. The switch only picks
 * the text and the listener, and the shared tail applies both, so a reused button loses any
 * listener from an earlier refresh.
 */
package com.nd.hy.android.enroll.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.nd.hy.android.enroll.R;
import com.nd.hy.android.enroll.model.EnrollEntranceInfo;
import com.nd.hy.android.enroll.model.EnrollPayOrder;
import com.nd.hy.android.enroll.model.UserEnroll;
import com.nd.hy.android.enroll.store.EnrollLatestEnrollmentsStore;
import com.nd.smartcan.appfactory.AppFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 报名按钮：文字与动作随报名状态（未登录、已报名、可报名、未开始、已结束、待审核、待支付、名额已满、
 * 待填报名表）；预约（type 1）用预约的说法
 */
public class EnrollBtnUtil {

    public static void refreshBtn(final Fragment fragment, final EnrollEntranceInfo info, final String unitId,
                                  final int type, Button button) {
        // Captured at refresh time and used later by the click listeners.
        final Context context = fragment.getActivity();
        // The appointment flag changes only the enroll and already-enrolled labels. Every other
        // label is shared.
        boolean appointment = type == EnrollLaunchUtil.TYPE_APPOINTMENT;
        View.OnClickListener action = null;
        int text;
        switch (info.getStatus()) {
            case EnrollEntranceInfo.STATUS_UNLOGIN:
                text = R.string.e_enroll_btn_login;
                action = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EnrollLoginValidateUtil.loginValidate(fragment.getFragmentManager());
                    }
                };
                break;
            case EnrollEntranceInfo.STATUS_ALEADY_ENROLLED:
                text = appointment ? R.string.e_enroll_btn_appointed : R.string.e_enroll_btn_enrolled;
                action = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EnrollLaunchUtil.startEnrollActivity(context, unitId, true, type);
                    }
                };
                break;
            // Uses the gotoEnrollForms overload that takes no enrollment, unlike the fill-form
            // case below, which fetches one first.
            case EnrollEntranceInfo.STATUS_CAN_ENROLL:
                text = appointment ? R.string.e_enroll_btn_appoint : R.string.e_enroll_btn_enroll;
                action = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartActivityUtil.gotoEnrollForms(context, unitId, type);
                    }
                };
                break;
            case EnrollEntranceInfo.STATUS_NOT_START:
                text = R.string.e_enroll_btn_not_start;
                break;
            case EnrollEntranceInfo.STATUS_ENROLL_IS_END:
                text = R.string.e_enroll_btn_end;
                break;
            case EnrollEntranceInfo.STATUS_PENDING_AUDIT:
                text = R.string.e_enroll_btn_pending_audit;
                break;
            case EnrollEntranceInfo.STATUS_NEED_PAY:
                // 支付由支付组件完成，支付结果事件回来后再刷新报名状态
                text = R.string.e_enroll_btn_pay;
                final EnrollPayOrder order = info.getPayOrder();
                // With no order or an empty pay URL, the label still says pay, but action stays
                // null, so the button is disabled.
                if (order != null && !EnrollStringUtil.isEmpty(order.getPayUrl())) {
                    action = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppFactory.instance().goPage(context, order.getPayUrl());
                        }
                    };
                }
                break;
            case EnrollEntranceInfo.STATUS_QUOTA_IS_FULL:
                text = R.string.e_enroll_btn_full;
                break;
            case EnrollEntranceInfo.STATUS_PENDING_ENROLL_FORM:
                text = R.string.e_enroll_btn_fill_form;
                action = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click fetches the latest enrollment on the io scheduler. It then
                        // opens the form for it on the main thread, passing false and the type. A
                        // failure shows the error message as a toast.
                        EnrollLatestEnrollmentsStore.get(unitId).network().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserEnroll>() {
                            @Override
                            public void call(UserEnroll userEnroll) {
                                StartActivityUtil.gotoEnrollForms(context, unitId, userEnroll, false, type);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtil.showSignToast(throwable.getMessage());
                            }
                        });
                    }
                };
                break;
            // Any status not listed above gets the unknown label and no action.
            default:
                text = R.string.e_enroll_btn_unknown;
                break;
        }
        button.setText(text);
        // The button is enabled only when a listener was chosen. Passing null clears any listener
        // left from an earlier status.
        button.setEnabled(action != null);
        button.setOnClickListener(action);
        // Made visible last, so a button hidden in the layout appears only after a status has been
        // applied.
        button.setVisibility(View.VISIBLE);
    }
}
