/*
 * Shows a menu of file sources as an activity and reports the user's pick back to the activity
 * that started it for a result. Each source button maps to one of the GO_PICK_* result codes. The
 * cancel button, and any touch the views do not consume, close the window without setting a code.
 * The PERMISSION boolean extra decides whether the btn_pick_file option is shown at all.
 */
package com.nd.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.justalk.cloud.sample.android.R;
import com.nd.conference.bean.Conference;

public class SelectPicPopupWindow extends Activity implements View.OnClickListener {

	public static final int GO_PICK_LOCAL_FILE = 1;
	public static final int GO_PICK_FILE = 2;
	public static final int GO_PICK_PHOTO = 3;
	public static final int GO_PICK_CLOUND = 4;
	/**
	 * Intent extra key read in onCreate; the string is used exactly as spelled here, so callers
	 * must put the same key.
	 */
	public static final String PERMISSION = "persmission";

	private Button btn_pick__local_file, btn_pick_file, btn_pick_photo,
			btn_pick_clound, btn_cancel;
	private LinearLayout layout_2;
	private Conference conference;

	private boolean hasPermission = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conf_alert_dialog);
		btn_pick__local_file = (Button) this
				.findViewById(R.id.btn_pick_local_file);
		btn_pick_file = (Button) this.findViewById(R.id.btn_pick_file);
		btn_pick_photo = (Button) this.findViewById(R.id.btn_pick_photo);
		btn_pick_clound = (Button) this.findViewById(R.id.btn_pick_clound);
		btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
		layout_2 = (LinearLayout) findViewById(R.id.pop_layout);
		// Taps that land on the popup's own layout are consumed here and only show a hint, so they
		// do not reach onTouchEvent and do not close the window.
		layout_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.select_pic_close_tip),
						Toast.LENGTH_SHORT).show();
			}
		});
		// 取消按钮
		btn_cancel.setOnClickListener(this);
		// 拍照/请选择图片...
		btn_pick_photo.setOnClickListener(this);
		btn_pick_file.setOnClickListener(this);
		btn_pick__local_file.setOnClickListener(this);
		btn_pick_clound.setOnClickListener(this);
		Intent intent = this.getIntent();
		if (null != intent) {
			this.hasPermission = intent.getBooleanExtra(PERMISSION, false);
		}
		// A missing intent or a missing extra both leave the flag false, which hides that option
		// with GONE so it also takes no layout space.
		if (!this.hasPermission) {
			btn_pick_file.setVisibility(View.GONE);
		}
	}

	// 触摸窗口空白区域时关闭窗口
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_pick_photo) {
			this.setResult(GO_PICK_PHOTO);
		} else if (v.getId() == R.id.btn_pick_local_file) {
			this.setResult(GO_PICK_LOCAL_FILE);
		} else if (v.getId() == R.id.btn_pick_file) {
			this.setResult(GO_PICK_FILE);
		} else if (v.getId() == R.id.btn_pick_clound) {
			this.setResult(GO_PICK_CLOUND);
		} else if (v.getId() == R.id.btn_cancel) {
		}
		// Cancel sets no code, so the caller sees the activity's default canceled result; every
		// click path ends by closing the window.
		this.finish();
	}
}
