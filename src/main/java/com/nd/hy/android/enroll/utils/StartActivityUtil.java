/*
 * Starts the enrollment form, result, radio-change and checkbox-change screens. Each one builds an
 * explicit intent, adds extras under fixed keys and starts it from the given context. The keys
 * unit_id, is_just_show and type match those EnrollLaunchUtil puts into its enroll intents.
 */
package com.nd.hy.android.enroll.utils;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.enroll.activity.EnrollCheckBoxChangeActivity;
import com.nd.hy.android.enroll.activity.EnrollFormsActivity;
import com.nd.hy.android.enroll.activity.EnrollRadioChangeActivity;
import com.nd.hy.android.enroll.activity.EnrollResultActivity;
import com.nd.hy.android.enroll.model.EnrollFormItem;
import com.nd.hy.android.enroll.model.UserEnroll;

/**
 * Function: 启动activity
 */
public class StartActivityUtil {

    /**
     * Opens the form for a fresh entry: no UserEnroll is passed, so key_user_enroll is left out,
     * and isJustShow is false.
     */
    public static void gotoEnrollForms(Context context, String LearningUnitId,int type) {
        gotoEnrollForms(context, LearningUnitId, null, false,type);
    }

    public static void gotoEnrollForms(Context context, String LearningUnitId, UserEnroll userEnroll, boolean isJustShow,int type) {
        Intent it = new Intent(context, EnrollFormsActivity.class);
        it.putExtra("unit_id", LearningUnitId);
        // The key is added only for a non-null UserEnroll, so the receiver finds the key absent
        // rather than set to null.
        if (null != userEnroll) {
            it.putExtra("key_user_enroll", userEnroll);
        }
        it.putExtra("is_just_show", isJustShow);
        it.putExtra("type", type);
        context.startActivity(it);
    }

    public static void gotoEnrollResult(Context context, UserEnroll userEnroll,int type) {
        Intent it = new Intent(context, EnrollResultActivity.class);
        it.putExtra("key_user_enroll", userEnroll);
        it.putExtra("type", type);
        context.startActivity(it);
    }

    /**
     * The radio and checkbox variants differ only in target activity. Both pass the form item
     * under key_form_Item, with that exact capitalization.
     */
    public static void gotoEnrollRadioChange(Context context, EnrollFormItem enrollFormItem, boolean isJustShow) {
        Intent it = new Intent(context, EnrollRadioChangeActivity.class);
        it.putExtra("key_form_Item", enrollFormItem);
        it.putExtra("is_just_show", isJustShow);
        context.startActivity(it);
    }

    public static void gotoEnrollCheckBoxChange(Context context, EnrollFormItem enrollFormItem, boolean isJustShow) {
        Intent it = new Intent(context, EnrollCheckBoxChangeActivity.class);
        it.putExtra("key_form_Item", enrollFormItem);
        it.putExtra("is_just_show", isJustShow);
        context.startActivity(it);
    }
}
