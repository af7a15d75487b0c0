/*
 * Drives a floating meeting window by sending Intents to FloatMeetingService, and records when a
 * conference started so its length can be reported later. startFloatWindow checks the overlay
 * permission through FloatWndPresenter, reads the current conference id from MultimediaManager and
 * asks the service to show the window. rotateFloatWindow and backToMeeting send other actions to
 * the same service, and stopFloatWindow stops it. saveConfInfo must run before sendConfDuring,
 * which reports the elapsed seconds and then resets the stored start time and id.
 */
package com.nd.conference;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.justalk.cloud.sample.android.R;
import com.nd.android.conf.utils.dialog.FloatWndPresenter;
import com.nd.android.conf.utils.voice.event.IDeviceEvent;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.video.call.sdk.state.TelecomLink;
import com.nd.android.video.launch.MultimediaManager;
import com.nd.conference.service.FloatMeetingService;
import com.nd.video.utils.DebugUtils;

public enum JusTalkManager {
	/**
	 * The single enum constant is the only instance, so the float flag and the saved conference
	 * data are shared by every caller.
	 */
	instance;

	private static final String TAG = "JusTalkManager";
	private boolean isFloatMode = false;
	private long mStartTime;
	/**
	 * Null until saveConfInfo runs; sendConfDuring resets it to "", not null.
	 */
	private String mCofCurrentID = null;

	/**
	 * 启动悬浮窗
	 */
	public void startFloatWindow(final Context ctx, Parcelable parcelable,boolean bEnableClick) {
		/**
		 * 确认悬浮窗权限
		 */
		final boolean[] allowed = new boolean[1];
		// The one-element array lets the anonymous callback set a flag that is read right after
		// doCheck returns, so only a result delivered during doCheck lets the window start.
		FloatWndPresenter presenter = new FloatWndPresenter(
				ctx,
				new IDeviceEvent() {

					@Override
					public boolean onReceive(int resultCode) {
						// Result code 1 counts as granted. Any other code shows a notification
						// pointing to the settings and leaves the flag false.
						if (resultCode != 1) {
							FloatWndPresenter.remind2Setting(
									ctx,
									R.drawable.conf_chat_menu_bottom_icon_meeting_normal,
									R.string.conf_common_conf_notification,
									R.string.no_float_dialog_permission);
							return false;
						}
						allowed[0] = true;
						return true;
					}
				});

		presenter.doCheck();
		// Without the permission only the reminder above is shown: the service is not started and
		// isFloatMode keeps its previous value.
		if (!allowed[0]) {
			return;
		}

		// parseInt throws on a non-numeric id, and nothing here catches it. A negative id only
		// logs and returns.
		int confId = Integer.parseInt(MultimediaManager.getInstance()
				.getmConfManager().getConfID());
		if (confId < 0) {
			DebugUtils.loges(TAG, "startFloatWindow error confId:" + confId);
			return;
		}

		// The service receives the show action, the parcelable under RECOVER_INFO, the numeric
		// conference id and the click flag.
		Intent service = new Intent(ctx, FloatMeetingService.class);
		service.setAction("action_show");
		Bundle bundle = new Bundle();
		bundle.putParcelable("RECOVER_INFO",parcelable);
		service.putExtras(bundle);
		service.putExtra("extra_confId", confId);
		service.putExtra("ENABLE_CLICK", bEnableClick);
		ctx.startService(service);

		// Set only after the service start is requested, so the early returns above leave the mode
		// unchanged.
		isFloatMode = true;
	}

	/**
	 * 悬浮窗旋转摄像头
	 */

	public void rotateFloatWindow(Context ctx, int cameraID) {
		// The conference id is only checked here. The intent carries just the camera id.
		int confId = Integer.parseInt(MultimediaManager.getInstance()
				.getmConfManager().getConfID());
		if (confId < 0) {
			DebugUtils.loges(TAG, "startFloatWindow error confId:" + confId);
			return;
		}

		Intent service = new Intent(ctx, FloatMeetingService.class);
		service.setAction("ACTION_ROTATE_CAMERA");
		service.putExtra("ROTATE_CAMERA", cameraID);
		ctx.startService(service);
	}

	/**
	 * 回到会议声音界面
	 */
	public void backToMeeting(Context ctx) {
		int confId = Integer.parseInt(MultimediaManager.getInstance()
				.getmConfManager().getConfID());
		if (confId < 0) {
			DebugUtils.loges(TAG, "backToMeeting error confId:" + confId);
			return;
		}

		Intent service = new Intent(ctx, FloatMeetingService.class);
		service.setAction("ACTION_BACK_TO_MEETING");
		ctx.startService(service);
	}

	public boolean isFloatMode() {
		return isFloatMode;
	}

	public void setIsFloatMode(boolean mode) {
		isFloatMode = mode;
	}

	/**
	 * 关闭悬浮窗
	 */
	public void stopFloatWindow(Context ctx) {
		// The flag is cleared before the stop request, whether or not the service was running.
		isFloatMode = false;
		Intent service = new Intent(ctx, FloatMeetingService.class);
		ctx.stopService(service);
	}

	/**
	 * starttime must be epoch milliseconds, because sendConfDuring subtracts it from
	 * System.currentTimeMillis().
	 */
	public void saveConfInfo(long starttime, String cofCurrentID) {
		DebugUtils.logd(TAG, "加入了视频会议" + cofCurrentID);

		mStartTime = starttime;
		mCofCurrentID = cofCurrentID;

	}

	public void sendConfDuring(String curConfId) {

		// A start time of 0 means nothing was saved, or the duration was already sent.
		if (mStartTime == 0) {
			DebugUtils.loges(TAG,
					"sendConfDuring 记录开始时间有错误！！！");
		} else {
			// Elapsed whole seconds since the saved start in milliseconds, e.g. started
			// at 1,000,000 and now 1,095,500 gives 95.
			long during = (System.currentTimeMillis() - mStartTime) / 1000;

			if (mCofCurrentID != null) {

				try {
					// A null curConfId throws here and is caught below. On a mismatch the method
					// returns before the reset at the end, so the saved start time and id stay in
					// place.
					if (!curConfId.equals(mCofCurrentID)) {
						DebugUtils.loges(TAG, "sendConfDuring 会议id有问题....");
						return;

					}
					DebugUtils.logd(TAG,
							"sendConfDuring 视频会议经历了" + during + "s");
					// A non-numeric saved id throws and is caught. Only positive ids are reported,
					// so "0" is skipped silently.
					int confNum = Integer.parseInt(mCofCurrentID);
					if (confNum > 0) {
						 _SyncDocManager
		                    .instance
		                    .getConferenceManager()
		                    .updateCallPara(confNum,
		                    		_SyncDocManager.instance.getSyncDocLink().getCurrentUid(), "0",
		                    		TelecomLink.Device.android.ordinal(), 0, during, 1, 1,null);
					}

				} catch (Exception e) {
					DebugUtils.loges(TAG, e);
				}

			}
		}

		// The reset means a second call without a new saveConfInfo only logs the start-time error.
		mStartTime = 0;
		mCofCurrentID = "";

	}

}
