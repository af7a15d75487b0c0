/*
 * Static int preference store kept per user. init supplies the Context, and getUserId looks up the
 * current user's id once and caches it. Reads and writes go to a private SharedPreferences file
 * named after that id, with an in-memory map in front.
 */
package com.nd.android.sdp.netdisk.ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;

import java.util.HashMap;

public class NetDiskPrefs {
    public static Context appContext;
    public static String cachedUserId;

    /**
     * 获取用户ID(字符串)
     */
    public static String getUserId(){
        // Only a null or empty cached id triggers the account lookup; later calls reuse the stored
        // string.
        if(TextUtils.isEmpty(cachedUserId)){
            cachedUserId = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        }
        return cachedUserId;
    }

    public static void init(Context applicationContext){
        appContext = applicationContext;
    }

    /**
     * Holds values read or written through putInt and getInt, so later reads skip
     * SharedPreferences.
     */
    public static HashMap<String,Object> memoryCache = new HashMap<>();


    public static void putInt(String key,int value){
        //commit 是同步的，而apply不同步
        getPrefs().edit().putInt(key, value).commit();
        memoryCache.put(key,value);
    }

    public static int getInt(String key,int defaultValue){
        int retVal = defaultValue;
        if(memoryCache.containsKey(key)){
            try {
                // A cached value that is not an Integer makes this cast throw; the exception is
                // swallowed and the default is returned.
                retVal = (int) memoryCache.get(key);
            }catch (Exception e){
            }
        }else{
            retVal = getPrefs().getInt(key,defaultValue);
            // The first read caches whatever it got, even a default. So getInt("k", 5) with
            // nothing stored caches 5, and a later getInt("k", 7) returns 5.
            memoryCache.put(key,retVal);
        }
        return retVal;
    }

    private static SharedPreferences getPrefs(){
        // init must have run first, or appContext is null here.
        return appContext.getSharedPreferences("netdisk_prefs_" + getUserId(), Context.MODE_PRIVATE);
    }

    public static void clearCache() {
        // Drops only the in-memory copies; values already committed to SharedPreferences stay.
        memoryCache.clear();
    }

}
