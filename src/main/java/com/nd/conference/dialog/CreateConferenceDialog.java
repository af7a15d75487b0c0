/*
 * Message dialog whose title, content, buttons and divider are filled in through chained setters.
 * The views are looked up in onCreate, which Dialog runs on the first show() or create(). Until
 * then the setters dereference null fields. By default both buttons just dismiss. setOKButton and
 * setNOButton replace those handlers with the caller's, which then decide whether to dismiss.
 * set2Init hides the title, divider and cancel button to leave a single-button message.
 */
package com.nd.conference.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;

public class CreateConferenceDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "CreateConferenceDialog";
	private Context context;
	private TextView mTvDialogTitle;
	private TextView mTvDialogContent;
	private TextView mTvDialogOk;
	private TextView mTvDialogCancle;
	private ImageView mImageViewLine;
	
	public CreateConferenceDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CreateConferenceDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conf_create_conference_dialog);

		initComponent();
		initComponentValue();
		initEvent();
	}

	private void initComponent() {
		mTvDialogOk = (TextView) findViewById(R.id.tv_dialog_ok);
		mTvDialogCancle = (TextView) findViewById(R.id.tv_dialog_cancle);
		mTvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
		mTvDialogContent = (TextView) findViewById(R.id.tv_dialog_content);
		mImageViewLine = (ImageView) findViewById(R.id.line);
	}

	private void initComponentValue() {
	}

	private void initEvent() {
		// Tapping outside cancels the dialog without going through onClick.
		setCanceledOnTouchOutside(true);
		mTvDialogOk.setOnClickListener(this);
		mTvDialogCancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both ids simply dismiss; this runs only while no caller listener has replaced it.
		if (v.getId() == R.id.tv_dialog_cancle) {
			this.dismiss();
		}else if(v.getId() == R.id.tv_dialog_ok){
			this.dismiss();
		}
	}
	
	public CreateConferenceDialog set2Init(){
		mTvDialogTitle.setVisibility(View.GONE);
		mImageViewLine.setVisibility(View.GONE);
		mTvDialogCancle.setVisibility(View.GONE);
		return this;
	}
	
	/**
	 * A String argument selects this overload over Dialog.setTitle(CharSequence); it also re-shows
	 * the title hidden by set2Init.
	 */
	public CreateConferenceDialog setTitle(String title){
		mTvDialogTitle.setVisibility(View.VISIBLE);
		mTvDialogTitle.setText(title);
		return this;
	}
	
	public CreateConferenceDialog setContent(String content){
		mTvDialogContent.setText(content);
		return this;
	}
	
	public CreateConferenceDialog setOKButton(String text, final android.view.View.OnClickListener click){
		mTvDialogOk.setVisibility(View.VISIBLE);
		mTvDialogOk.setText(text);
		mTvDialogOk.setOnClickListener(click);
		return this;
	}
	
	public CreateConferenceDialog setNOButton(String text, final android.view.View.OnClickListener click){
		// Re-shows the divider and cancel button that set2Init hides.
		mImageViewLine.setVisibility(View.VISIBLE);
		mTvDialogCancle.setVisibility(View.VISIBLE);
		mTvDialogCancle.setText(text);
		mTvDialogCancle.setOnClickListener(click);
		return this;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	

}
