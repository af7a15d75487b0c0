/*
 * Shows short text messages through one Toast shared by every call, built lazily from the
 * AppFactory application context. Each overload fills in defaults (LENGTH_SHORT, Gravity.BOTTOM,
 * 10 dp offset) and ends in the CharSequence version. The resource-id version first turns the id
 * into a string. Calls return silently when the application context is missing or the text is null
 * or empty.
 */
package com.nd.android.weiboplugin.star.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Toast提示封装，对android.widget.Toast简单封装，其中的提示文本支持String和ResId资源id两种引入，可以自行选择。
 * 未指定时显示时长使用Toast.LENGTH_SHORT，显示位置使用底部 
 */
public class ToastUtil {

	/**
	 * The same instance is reused, so each call rewrites its text, duration and gravity rather
	 * than creating a new Toast.
	 */
	private static Toast mToast;

	private static Toast createToast() {
		if (mToast != null) {
			return mToast;
		}
		// Returns null without caching anything, so a later call tries again once the context
		// exists.
		if (AppFactory.instance().getApplicationContext() == null) {
			return null;
		}
		mToast = Toast.makeText(AppFactory.instance().getApplicationContext(),
				"", Toast.LENGTH_SHORT);
		return mToast;
	}

	/**
	 * 显示提示，使用系统默认显示位置（底部）
	 * 
	 * @param messageResId
	 */
	public static void show(int messageResId) {
		show(messageResId, Toast.LENGTH_SHORT, Gravity.BOTTOM, 10);
	}

	/**
	 * 显示提示，使用系统默认显示位置（底部）
	 * 
	 * @param message
	 */
	public static void show(CharSequence message) {
		show(message, Toast.LENGTH_SHORT, Gravity.BOTTOM, 10);
	}

	/**
	 * 显示提示，使用系统默认显示位置（底部）
	 * 
	 * @param messageResId
	 * @param duration
	 */
	public static void show(int messageResId, int duration) {
		show(messageResId, duration, Gravity.BOTTOM, 10);
	}

	/**
	 * 显示提示，使用系统默认显示位置（底部）
	 * 
	 * @param message
	 */
	public static void show(CharSequence message, int duration) {
		show(message, duration, Gravity.BOTTOM, 10);
	}

	/**
	 * 显示提示，使用系统默认显示时长（Toast.LENGTH_SHORT）
	 * 
	 * @param messageResId
	 * @param gravity
	 * @param yOffsetDp
	 */
	public static void show(int messageResId, int gravity, int yOffsetDp) {
		show(messageResId, Toast.LENGTH_SHORT, gravity, yOffsetDp);
	}

	/**
	 * 显示提示，使用系统默认显示时长（Toast.LENGTH_SHORT）
	 * 
	 * @param message
	 * @param gravity
	 * @param yOffsetDp
	 */
	public static void show(CharSequence message, int gravity, int yOffsetDp) {
		show(message, Toast.LENGTH_SHORT, gravity, yOffsetDp);
	}

	/**
	 * 显示提示
	 * 
	 * @param messageResId
	 * @param duration
	 * @param gravity
	 * @param yOffsetDp
	 */
	public static void show(int messageResId, int duration, int gravity,
			int yOffsetDp) {
		if (AppFactory.instance().getApplicationContext() == null) {
			return;
		}
		String text = AppFactory.instance().getApplicationContext()
				.getString(messageResId);
		show(text, duration, gravity, yOffsetDp);
	}

	/**
	 * 显示提示
	 * 
	 * @param message
	 * @param duration
	 * @param gravity
	 * @param yOffsetDp
	 */
	public static void show(CharSequence message, int duration, int gravity,
			int yOffsetDp) {
		if (message == null || message.length() <= 0) {
			return;
		}

		Toast toast = createToast();
		if (toast == null) {
			return;
		}
		toast.setText(message);
		toast.setDuration(duration);
		// Only the y offset is converted from dp to px. Both branches OR the gravity with
		// CENTER_HORIZONTAL, so callers choose only the vertical edge.
		if (yOffsetDp != 0) {
			int yOffsetPx = dip2px(AppFactory.instance()
					.getApplicationContext(), yOffsetDp);
			toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, yOffsetPx);
		} else {
			toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

		toast.show();
	}

	/**
	 * 显示错误信息，如果异常带有信息则显示该信息，没有则使用 backupMessage
	 * 
	 * @param exception
	 *            是否有错
	 * @param backupMessage
	 */
	public static void showToast(Exception exception, int backupMessage) {
		// A message made only of whitespace falls through to the backup. A usable message is shown
		// untrimmed.
		if (exception != null && exception.getMessage() != null
				&& exception.getMessage().trim().length() > 0) {
			ToastUtil.show(exception.getMessage());
			return;
		}

		// A backup value of 0 means there is no resource to show, so nothing is shown.
		if (backupMessage != 0) {
			ToastUtil.show(backupMessage);
		}
	}

	/**
	 * Convert Dp to Pixel
	 */
	private static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values. At
		// density 1.5, 10 dp gives 15.5, which becomes 15; at density 2.0 it gives 20.5, which
		// becomes 20.
		return (int) (dpValue * scale + 0.5f);
	}

}
