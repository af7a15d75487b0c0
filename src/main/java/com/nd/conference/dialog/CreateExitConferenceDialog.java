/*
 * Two-button dialog that reports the user's choice to the Handler given at construction instead of
 * acting on it. Cancel posts CONF_BACK_TO_99U, OK posts CONFCONFIRM, and both then dismiss. The
 * title string replaces the layout's title text only when it is non-empty.
 */
package com.nd.conference.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;

public class CreateExitConferenceDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "CreateExitConferenceDialog";
	private Context context;
	private TextView mTvDialogTitle;
	private TextView mTvDialogOk;
	private TextView mTvDialogCancle;
	private Handler mHandle;
	private String mtitle;

    public static final int CONFCONFIRM = 3;
    //退出视频会议（返回99U）
    public static final int CONF_BACK_TO_99U = 5;	
    public static final int CONF_SHOW_DIALOG = 6;
    
	public CreateExitConferenceDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CreateExitConferenceDialog(Context context, int theme, Handler mHandle, String mtitle) {
		super(context, theme);
		this.context = context;
		this.mHandle = mHandle;
		this.mtitle = mtitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conf_create_exit_conference_dialog);

		initComponent();
		initComponentValue();
		initEvent();
	}

	private void initComponent() {
		mTvDialogOk = (TextView) findViewById(R.id.tv_dialog_ok);
		mTvDialogCancle = (TextView) findViewById(R.id.tv_dialog_cancle);
		mTvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
		if (!TextUtils.isEmpty(mtitle)) {
			mTvDialogTitle.setText(mtitle);
		}
	}

	private void initComponentValue() {
	}

	private void initEvent() {
		mTvDialogOk.setOnClickListener(this);
		mTvDialogCancle.setOnClickListener(this);
		// An outside tap cancels without sending any message, so the handler hears of neither
		// choice.
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_dialog_cancle) {
            // Only the what code is sent; the message is queued before dismiss and is handled
            // after the dialog is gone.
            mHandle.sendEmptyMessage(CONF_BACK_TO_99U);
			this.dismiss();
		}

		else if (v.getId() == R.id.tv_dialog_ok) {
			mHandle.sendEmptyMessage(CONFCONFIRM);
			this.dismiss();
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
}
