/*
 * Checks whether the app may show a floating window and reports the result through an
 * IDeviceEvent: doCheck sends 1 when the window is allowed and 2 when it is not. Only devices
 * detected by isFlyme or isMIUI are tested, and all other devices report allowed. From API 19 the
 * test calls AppOpsManager.checkOp through reflection; below that, only isMIUI devices are judged,
 * from an application flag. remind2Setting is a separate static helper that posts a notification
 * directing the user to the system settings screen.
 */
package com.nd.android.conf.utils.dialog;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import com.justalk.cloud.sample.android.R;
import com.nd.android.conf.utils.voice.IDeviceMonitor;
import com.nd.android.conf.utils.voice.event.IDeviceEvent;
import com.nd.common.widget.snacktoast.RemindUtils;
import com.nd.conference.util.BuildProperties;
import com.nd.video.utils.DebugUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FloatWndPresenter implements IDeviceMonitor {

	private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

	private Context context;
	private IDeviceEvent mDeviceEvent;

	public FloatWndPresenter(Context context, IDeviceEvent iDeviceEvent) {
		this.context = context;
		this.mDeviceEvent = iDeviceEvent;
	}

	/**
	 * 若关闭悬浮窗权限，此检测可起到作用
	 */
	private boolean isFloatWindowOpAllowed() {
		int version = Build.VERSION.SDK_INT;
		boolean result = true;
		if (isFlyme() || isMIUI()) {
			if (version >= 19) {
				result = checkOp(context, 24); // 24 是AppOpsManager.OP_SYSTEM_ALERT_WINDOW的值
			} else {
				if (isMIUI()) {
					// Below API 19, an isMIUI device counts as denied when this application flag
					// bit is not set. An isFlyme device on this path stays allowed.
					if ((context.getApplicationInfo().flags & 134217728) != 134217728) {
						result = false;
					}
				}
			}
		}
		return result;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private boolean checkOp(Context context, int op) {
		// isFloatWindowOpAllowed calls this only from API 19 up, so the outer false below is not
		// reached through that path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			try {
				Class managerClass = manager.getClass();
				// The hidden checkOp(int, int, String) is found by reflection and called with the
				// calling uid and package name. Any reflection failure is logged and reported as
				// not allowed.
				Method method = managerClass.getDeclaredMethod("checkOp", int.class, int.class, String.class);
				int isAllowNum = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
				return isAllowNum == AppOpsManager.MODE_ALLOWED;
			} catch (NoSuchMethodException e) {
				DebugUtils.loges("FloatWndPresenter", e);
			} catch (IllegalAccessException e) {
				DebugUtils.loges("FloatWndPresenter", e);
			} catch (InvocationTargetException e) {
				DebugUtils.loges("FloatWndPresenter", e);
			}
			return false;
		}
		return false;
	}

	/**
	 * 检测 miui 独有的系统信息
	 */
	private boolean isMIUI() {
		BuildProperties props = null;
		try {
			// Returns true when any one of the three system property keys is present. An
			// IOException gives false, and the properties object is closed in finally on every
			// path.
			props = BuildProperties.newInstance();
			if (props.getProperty(KEY_MIUI_VERSION_CODE, null) != null
					|| props.getProperty(KEY_MIUI_VERSION_NAME, null) != null
					|| props.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
				return true;
			}
		} catch (IOException e) {
			DebugUtils.loges("FloatWndPresenter", e);
		} finally {
			if (props != null) {
				props.close();
			}
		}
		return false;
	}

	private boolean isFlyme() {
		try {
			// Look up Build.hasSmartBar(), which only exists on Flyme
			final Method method = Build.class.getMethod("hasSmartBar");
			return method != null;
		} catch (final Exception e) {

			String msg = "FloatWndPresenter Exception";
			if (e != null && e.getMessage() != null) {
				msg = e.getMessage();
			}
			DebugUtils.logd("FloatWndPresenter", msg);
		}
		// Reached only when the hasSmartBar lookup threw; the device then counts only if the
		// manufacturer string contains one of these names.
		return Build.MANUFACTURER.indexOf("Meizu") != -1 || Build.MANUFACTURER.indexOf("魅族") != -1;
	}

	@Override
	public int doCheck() {

		if (mDeviceEvent != null) {
			if (isFloatWindowOpAllowed()) {
				mDeviceEvent.onReceive(1);
			} else {
				mDeviceEvent.onReceive(2);
			}
		}

		return 0;
	}

	@Override
	public IDeviceEvent getDeviceEvent() {
		return mDeviceEvent;
	}

	/**
	 * Does nothing for a null context. Otherwise it posts a notification with the
	 * no-float-permission text, whose action is the system settings intent action.
	 */
	public static void remind2Setting(Context ctx, int smallIconId, int title, int contentTitle) {
		if (ctx != null) {
			RemindUtils.instance.pushNotification(ctx, smallIconId,
					title, R.string.no_float_dialog_permission, contentTitle, "android.settings.SETTINGS");
		}
	}

}
