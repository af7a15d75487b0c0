/*
 * Appends timestamped lines to a per-day log file in the app cache and records how long a
 * conference lasted. initConfTime stores the join time in the shared addConfTime and clears
 * isDidTerm. leaveConfTime later logs the elapsed milliseconds unless setIsDidTerm(true) was
 * called in between. writeLogToFile builds each line, getLogFileToWrite picks the external cache
 * with the internal cache as fallback, and every write reopens the file in append mode.
 */
package com.nd.android.video.agora.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.android.video.launch.MultimediaManager;
import com.nd.android.video.util.DebugUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LogUtils {

	public static long addConfTime = 0;
	public static boolean isDidTerm = false;
	
	public static void setIsDidTerm(boolean b){
		isDidTerm = b;
	}
	
	public static void initConfTime(){
		addConfTime = System.currentTimeMillis();
		isDidTerm = false;
		writeLogToFile(MultimediaManager.getInstance().getContext() ,"addConf time:" + addConfTime + "");
	}

	public static void leaveConfTime() {
		if(isDidTerm){
			return;
		}
		long t = System.currentTimeMillis();
		// If initConfTime was never called, addConfTime is still 0, so this logs the full current
		// epoch time.
		long inConfTime = t -  addConfTime;
		writeLogToFile(MultimediaManager.getInstance().getContext() ,"auto term Conf time:" + inConfTime + "");
	}

	public static void writeLogToFile(Context ctx, String strMsg) {
		
		if(DebugUtils.isCloseLog()){
			return;
		}
		
		if (ctx == null || strMsg == null) {
			return;
		}
		try {
			Calendar calendarCur = Calendar.getInstance();
			SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
			
			StringBuilder sbTime = new StringBuilder();
			// The message gets a prefix such as "[14:05:09]".
			sbTime.append("[").append(sdfTime.format(calendarCur.getTime())).append("]");

			StringBuilder sbMsg = new StringBuilder(sbTime.toString());
			sbMsg.append(strMsg);
			strMsg = sbMsg.toString();
			
			// CRLF is added only when absent, so a message already ending in "\r\n" is not
			// doubled.
			if (!strMsg.endsWith("\r\n")) {
				strMsg = strMsg + "\r\n";
			}

			File fLog = getLogFileToWrite(ctx, calendarCur);
			if (fLog == null) {
				return;
			}

			FileOutputStream fos = null;
			try {
				// Append mode keeps earlier lines from the same day; open and write errors are
				// silently ignored.
				fos = new FileOutputStream(fLog, true);
				byte[] b = strMsg.getBytes();
				fos.write(b);
				
			} catch (FileNotFoundException e) {

			} catch (IOException e) {
				
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static File getLogFileToWrite(Context ctx, Calendar calendarCur) {
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");

		StringBuilder sbName = new StringBuilder();
		sbName.append(sdfDate.format(calendarCur.getTime()));
		sbName.append(".log");

		File fLog = null;
		String strDir = getSDCardCacheDir(ctx);
		StringBuilder sbDir = new StringBuilder(strDir == null ? "" : strDir);
		// An empty external path falls back to the internal cache; if both are empty, null is
		// returned and the caller writes nothing.
		if (sbDir.length() == 0) {
			sbDir.append(getInternalStoreCacheDir(ctx));
		}

		if (sbDir.length() != 0) {
			// Both directory sources end with a separator, so this yields "<cache>/Log/".
			sbDir.append("Log").append(File.separator);
			strDir = sbDir.toString();

			File fLogDir = new File(strDir);
			if (!fLogDir.exists()) {
				fLogDir.mkdirs();
			}

			fLog = new File(strDir + sbName.toString());
			if (!fLog.exists()) {
				try {
					fLog.createNewFile();
				} catch (IOException e) {
					// Returning null here makes writeLogToFile skip the write.
					fLog = null;
				}
			}
		}

		return fLog;
	}

	public static String getSDCardCacheDir(Context ctx) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			return ctx.getExternalCacheDir() == null ? "" : makesureFileSepInTheEnd( ctx.getExternalCacheDir().getPath() );
		} else {
			// Before FROYO the external cache path is built by hand from the package name, and ""
			// is returned when storage is not mounted.
			return !isSdCardExist() ? "" : String.format(Locale.getDefault(), Environment .getExternalStorageDirectory() + "/Android/data/%s/cache/",  ctx.getPackageName());
		}
	}

	private static String makesureFileSepInTheEnd(String strDir) {
		if (!TextUtils.isEmpty(strDir) && !strDir.endsWith(File.separator)) {
			return strDir + File.separator;
		}
		return strDir;
	}
	
	public static boolean isSdCardExist() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static String getInternalStoreCacheDir(Context ctx) {
		File fCacheDir = ctx.getCacheDir();
		return fCacheDir == null ? "" : makesureFileSepInTheEnd(fCacheDir.getAbsolutePath());
	}
}
