/*
 * Lets script open a native alert dialog through the sdp.dialog module and learn which button was
 * pressed. showAlert reads the title, message, cancelable flag and up to two button labels, builds
 * an AlertDialog, and shows it on the hosting Activity's UI thread. Each button gets an
 * AlertOnClickListener that reports that button's own label through the same native context, so
 * script receives the label rather than an index.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对话框
 */
public final class CommonDialogModule implements IJsModule {

    public static final String MODULE_NAME = "sdp.dialog";
    public static final String TAG = "CommonDialogModule";
    public static final String ACTION = "action";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String ACTIONS = "actions";
    public static final String CANCELABLE = "cancelable";
    public static final String ERROR_CONTENT_PARA = "context or param is null";

    @JsMethod(sync = false)
    public void showAlert(final INativeContext context, JSONObject param){
        // With no context there is nowhere to report, so only a warning is logged. With a context
        // but no parameters, the call fails.
        if (context == null || param == null) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            if (context != null) {
                context.fail(ProtocolUtils.getErrorMessage(false, ERROR_CONTENT_PARA));
            }
            return;
        }
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context.getContext());

        String title = param.optString(TITLE);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        String message = param.optString(MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        // Defaults to true, so the dialog can be cancelled unless script passes cancelable false.
        boolean cancelabel = param.optBoolean(CANCELABLE, true);
        dialog.setCancelable(cancelabel);

        JSONArray actions = param.optJSONArray(ACTIONS);

        if (actions != null && actions.length()!= 0) {
            // The first label becomes the negative button and the second the positive one.
            // optString returns an empty string for a missing index, so ["Cancel"] gives a single
            // negative button.
            String strLeft = actions.optString(0);
            String strRight = actions.optString(1);
            if (!TextUtils.isEmpty(strLeft)) {

                dialog.setNegativeButton(strLeft, new AlertOnClickListener(context, strLeft));
            }
            if (!TextUtils.isEmpty(strRight)) {
                dialog.setPositiveButton(strRight, new AlertOnClickListener(context, strRight));
            }
        } else {
            // With no actions array, or an empty one, a single positive button labelled with the
            // appfactory_sure string resource is added.
            String strRight = context.getContext().getString(R.string.appfactory_sure);
            dialog.setPositiveButton(strRight, new AlertOnClickListener(context, strRight));
        }

        Context con = context.getContext();
        // runOnUiThread moves show() onto the UI thread, as Android requires for windows. Any
        // context that is not an Activity fails the call, and the built dialog is never shown.
        if(con instanceof Activity) {
            Activity ac = (Activity)con;
            ac.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        } else {
            context.fail(ProtocolUtils.getErrorMessage(false, "context is not an activity"));
        }
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    private class AlertOnClickListener implements DialogInterface.OnClickListener {
        private INativeContext mContext;
        private String mBtText;

        public AlertOnClickListener(INativeContext context, String btText) {
            mContext = context;
            mBtText = btText;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(ACTION, mBtText);
                mContext.success(jsonObject);
            } catch (JSONException e) {
                Logger.w(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
