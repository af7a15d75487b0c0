/*
 * Handles the broadcast sent when a notification is tapped. A background task checks whether the
 * app's main process is in the foreground, and if it is not, the result callback starts the app's
 * launcher activity in a new task.
 */
package com.nd.smartcan.appfactory.js;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.List;

/**
 * 接收点击通知时的intent
 * 在app不在前台时自动启动app。
 */
public class AppFactoryJsNotificationBroadcastReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(final Context context, Intent intent) {

		// The process list query runs in doInBackground, off the main thread, and onPostExecute
		// gets its result back on the main thread, where the activity is started.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return isAppOnForeground(context);
			}

			@Override
			protected void onPostExecute(Boolean isOnForeground) {
				if (!isOnForeground) {
					Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
					// NEW_TASK is needed because the start comes from a receiver's context rather
					// than from an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		}.execute();


	}


	//查看app是否在前台运行
	private boolean isAppOnForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = context.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Only a process named exactly as the package counts, so a process with any other name
			// is ignored. A null list from the query is treated as not in the foreground.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
