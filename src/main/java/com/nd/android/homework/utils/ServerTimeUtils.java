/*
 * Estimates the server's current time by storing a parsed server timestamp together with an
 * elapsed-realtime reading, then adding how far the monotonic clock has moved since.
 * putCurrentServerTime writes both values to the "native_info" preferences. getCurrentServerTime
 * reads them back and falls back to the device wall clock whenever no usable pair is stored.
 * getTodayString formats that estimate as a date. Both time methods are synchronized on the class,
 * so a read never interleaves with a write.
 */
package com.nd.android.homework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.nd.android.homework.model.dto.ServerTime;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ServerTimeUtils {

    public static final String SP_KEY_SERVERTIME = "SP_KEY_SERVERTIME";
    public static final String SP_KEY_ELAPSEDREALTIME = "SP_KEY_ELAPSEDREALTIME";

    public static synchronized long getCurrentServerTime(Context context) {

        SharedPreferencesUtil sp = new SharedPreferencesUtil(context, "native_info");
        //服务器时间(含时区)
        long serverTime = sp.getLong(SP_KEY_SERVERTIME, 0);
        //设备时间(ms)
        long elapsedRealtime = sp.getLong(SP_KEY_ELAPSEDREALTIME, 0);
        //当前设备时间(ms)
        long currnetSystemTime = System.currentTimeMillis();
        long currentServerTime = currnetSystemTime;

        long nowElapsedRealtime = SystemClock.elapsedRealtime();
        // The stored pair is used only when both values are positive and the monotonic clock has
        // not gone backwards; elapsedRealtime restarts at boot, so after a reboot this check fails
        // and the device clock is returned. Example: stored server 1,000,000 ms, stored elapsed
        // 5,000, now 8,000 gives 1,003,000.
        if (serverTime > 0 && elapsedRealtime > 0 && nowElapsedRealtime >= elapsedRealtime) {
            long difTime = nowElapsedRealtime - elapsedRealtime;
            return currentServerTime = serverTime + difTime;
        }

        return currentServerTime;
    }

    public static synchronized void putCurrentServerTime(Context context, ServerTime serverTime) {
        if(null == serverTime){
            return;
        }

        SharedPreferencesUtil sp = new SharedPreferencesUtil(context, "native_info");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date date = null;
        try {
            date = sdf.parse(serverTime.serverTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long currentSystemTime = System.currentTimeMillis();
        long currentServerTime = currentSystemTime;
        // On a parse failure date stays null, and the device clock is stored in place of the
        // server time, still paired with the DTO's elapsedRealtime.
        if (null != date) {
             currentServerTime = date.getTime();
        }

        sp.putLong(SP_KEY_SERVERTIME, currentServerTime);
        sp.putLong(SP_KEY_ELAPSEDREALTIME, serverTime.elapsedRealtime);
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo connInf = connMgr.getActiveNetworkInfo();
            // A null active network info throws here and, like any other exception, is caught, so
            // the method returns false.
            isAvailable = connInf.isAvailable();
        } catch (Exception ex) {}
        return isAvailable;
    }

    public static String getTodayString(Context context){
        long currentServerTime = getCurrentServerTime(context);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return df.format(new Date(currentServerTime));
    }
}
