/*
 * Records an MP3 voice clip of up to 60 seconds into a folder on external storage and returns its
 * path to the caller. The toggle button drives the whole flow: checking it names a new file and
 * starts the MP3Recorder plus a one-second ticker, and unchecking it stops both. If at least one
 * tick passed, stopping sets RESULT_OK with the path and closes the screen. The ticker counts
 * seconds in timeIndex, shows the elapsed time, animates a countdown over the last ten seconds and
 * unchecks the toggle at the limit. A start failure rolls the toggle back and shows a permission
 * message.
 */
package com.nd.sdp.android.webstorm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.czt.mp3recorder.MP3Recorder;
import com.nd.sdp.android.webstorm.R;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class RecordActivity extends BaseCtrlScreenActivity {

	/**
	 * Shared folder for all recordings, resolved once when the class loads; onCreate creates it if
	 * absent.
	 */
	public static final String VOICE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/voice/";
	private final int RECORDER_TIME_LIMIT = 60;
	private final int RECORDER_COUNTDOWN_TIME = 10;

	private String filePath;
	private boolean mIsRecording;
	private MP3Recorder mRecorder;

	private LinearLayout mLlytTimeCountDown;
	private TextView mTvClickRecord;
	private ToggleButton mTbRecord;
	private TextView mTvTime;
	private TextView mTvCountDown;
	/**
	 * Grows the countdown text from nothing to full size around its centre over 750 ms each time
	 * it is started.
	 */
	private final ScaleAnimation mCountDownAnim;
	{
		mCountDownAnim = new ScaleAnimation(
				0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		mCountDownAnim.setDuration(750);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		
		// Default result, so leaving without a completed recording reports cancellation.
		setResult(RESULT_CANCELED);
		
		initComponent();
		
		// 创建文件夹
		File dir = new File(VOICE_DIR);
		if (!dir.exists()) {
			// mkdir creates only the last path level, so its parent directory must already exist.
			dir.mkdir();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(mTbRecord != null) {
			// Unchecking fires the listener, which stops any recording in progress once the
			// activity is no longer visible.
			mTbRecord.setChecked(false);
		}
	}

	private void initComponent() {
		mLlytTimeCountDown = (LinearLayout)findViewById(R.id.llyt_time_count);
		mTvClickRecord = (TextView)findViewById(R.id.tv_click_record);
		mTbRecord = (ToggleButton)findViewById(R.id.tb_recorder);
		mTvTime = (TextView)mLlytTimeCountDown.findViewById(R.id.tv_time);
		mTvCountDown = (TextView)findViewById(R.id.tv_countdown);
		
		mTbRecord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.d(""+this, "isChecked="+isChecked);
				try {
					if(isChecked) { // 开始录制
						filePath = generateMP3Name();
						startRecording(filePath);
					} else { // 结束录制
						stopRecording();
					}
				} catch(IllegalStateException e) { // 录音时状态异常的处理
					e.printStackTrace();
					Toast.makeText(RecordActivity.this, R.string.str_hkc_no_audio_record_permission, Toast.LENGTH_SHORT).show();
					// The listener is detached while the toggle is flipped back; otherwise
					// setChecked would call it again and start or stop recording a second time.
					mTbRecord.setOnCheckedChangeListener(null);
					mTbRecord.setChecked(!isChecked);
					mTbRecord.setOnCheckedChangeListener(this);
				}
			}
		});
		findViewById(R.id.view_empty).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps outside are ignored while recording, so a running recording must be stopped
				// through the toggle before leaving.
				if (!mIsRecording) {
					finish();
				}
			}
		});
	}
	
	
	/*
	 ***************音频录制与录制倒计时********************
	 */
	
	private void startRecording(String filePath) {
		mRecorder = new MP3Recorder(new File(filePath));
		try {
			mRecorder.start();
			mIsRecording = true;
			startTime();
			ctrlScreen(true);
		} catch (IOException e) {
			e.printStackTrace();
			mIsRecording = false;
			// Rethrown so the toggle listener can reset the button and show the message.
			throw new IllegalStateException(e);
		}
	}
	
	private void stopRecording() {
		// Copied before removeTimeTextRunable resets timeIndex to 0; this value decides between
		// the too-short message and returning the file.
		int temp = timeIndex;
		mIsRecording = false;
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder = null;
		}
		mLlytTimeCountDown.setVisibility(View.INVISIBLE);
		mTvClickRecord.setVisibility(View.VISIBLE);
		removeTimeTextRunable();
		ctrlScreen(false);
		// Zero completed ticks means less than one second, e.g. stopping after 0.8 s shows the
		// toast and keeps RESULT_CANCELED.
		if (temp < 1) { // 录音过短
			Toast.makeText(RecordActivity.this,R.string.str_hkc_recording_time_too_short, Toast.LENGTH_SHORT).show();
		} else { // 结束后设定返回值结果
			setResult();
		}
	}
	
	
	private void setResult() {
		Intent intent = new Intent();
		intent.putExtra("record_file_path", filePath);
		setResult(RESULT_OK, intent);
		finish();
	}

	
	private static String generateMP3Name() {
		// A random UUID joined with the current millisecond timestamp gives each recording its own
		// file name.
		return VOICE_DIR + UUID.randomUUID().toString() + "_" + System.currentTimeMillis()+ ".mp3";
	}


	private Handler mTimeHandler = new Handler();
	private long timeInterval = 1000L;
	private int timeIndex = 0;
	private Runnable mTimeRunnable = new Runnable() {
		@Override
		public void run() {
			// Reposts itself before doing the work; at the limit, the unchecked toggle calls
			// stopRecording, which removes this pending post.
			mTimeHandler.postDelayed(this, timeInterval);
			timeIndex++;
			if (timeIndex >= RECORDER_TIME_LIMIT) {
				mTbRecord.setChecked(false);
			} else {
				// Runs for ticks 50 to 59, showing 10 down to 1 seconds left; tick 60 stops the
				// recording instead.
				if (timeIndex >= RECORDER_TIME_LIMIT - RECORDER_COUNTDOWN_TIME) { // 显示倒计时
					showCountDown(RECORDER_TIME_LIMIT - timeIndex);
				}
				Log.d("" + RecordActivity.this.mTimeRunnable, "recorder volume=" + mRecorder.getVolume());
				mTvTime.setText(getRecordingTimeString(timeIndex));
			}
		}
	};
	
	private void startTime() {
		mTvClickRecord.setVisibility(View.INVISIBLE);
		mLlytTimeCountDown.setVisibility(View.VISIBLE);
		
		// Clears any earlier ticker and resets the count so a new recording starts from zero.
		removeTimeTextRunable();
		mTimeHandler.postDelayed(mTimeRunnable, timeInterval);
	}
	
	private void removeTimeTextRunable() {
		if (mTimeHandler != null) {
			timeIndex = 0;
			mTimeHandler.removeCallbacks(mTimeRunnable);
			// With the count just reset, this shows 00:00.
			mTvTime.setText(getRecordingTimeString(timeIndex));
			cancelCountDown();
		}
	}
	
	private void showCountDown(int leftSec) {
		if(mTvCountDown.getVisibility() != View.VISIBLE) {
			mTvCountDown.setVisibility(View.VISIBLE);
		}
		mTvCountDown.setText(getString(R.string.str_hkc_splice_record_time_countdown, leftSec));
		mTvCountDown.startAnimation(mCountDownAnim);
	}
	
	private void cancelCountDown() {
		mTvCountDown.setVisibility(View.GONE);
		// Puts the full ten seconds back in the text so it is ready for the next countdown.
		mTvCountDown.setText(getString(R.string.str_hkc_splice_record_time_countdown, RECORDER_COUNTDOWN_TIME));
		mTvCountDown.clearAnimation();
	}
	
	
	/**
	 * 将秒转换为 HH:MM:SS 格式
	 */
	public static String getRecordingTimeString(long second) {
		String mVideoTime;
		// Minutes and seconds are always two digits, and hours appear only from one hour on, e.g.
		// 65 gives 01:05 and 3725 gives 01:02:05.
		if (second < 1) {
			mVideoTime = "00:00";
		} else {
			long sec = 0;
			long min = 0;
			long hour = 0;
			sec = second % 60;
			if (second >= 3600) {
				hour = second / 3600;
			}
			if (second >= 60) {
				min = second % 3600 / 60;
			}
			StringBuffer buf = new StringBuffer();
			if (hour > 0) {
				if (hour < 10) {
					buf.append("0");
				}
				buf.append(hour).append(":");
			}

			if (min < 10) {
				buf.append("0");
			}
			buf.append(min).append(":");

			if (sec < 10) {
				buf.append("0");
			}
			buf.append(sec);
			mVideoTime = buf.toString();
		}
		return mVideoTime;
	}
}
