/*
 * A lazily created singleton that stores the current user's netdisk root and root dentry id in a
 * private SharedPreferences file named from the user id, committing each write at once. reset
 * drops the instance, so the next getInstance opens the file for whichever user the SDK context
 * reports then.
 */
package com.nd.android.sdp.netdisk.sdk.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.sdp.netdisk.sdk.SdkContext;

public class NetDiskPrefs {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;


    private static NetDiskPrefs instance = null;

    public static NetDiskPrefs getInstance(){
        if( instance == null ){
            synchronized ( NetDiskPrefs.class ){
                if( instance == null ){
                    instance = new NetDiskPrefs();
                }
            }
        }
        return instance;
    }

    private NetDiskPrefs(){
        Context context = SdkContext.getContext();
        String userId = SdkContext.getUserId();
        // Without a context or user id, both fields stay null, so the getters and setters need
        // both to be available when the instance is first created.
        if(context == null || userId == null){
            return;
        }
        preferences = SdkContext.getContext().getSharedPreferences("NETDISKSDK_" + userId, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public String getRoot(){
        // An empty string comes back when no root was saved.
        return preferences.getString( "CUR_USR_NETDISK_ROOT" , "" );
    }

    public void setRoot(String root){
        editor.putString( "CUR_USR_NETDISK_ROOT" , root );
        editor.commit();
    }

    public void reset(){
        instance = null;
    }

    public String getRootDentryId(){
        return preferences.getString( "CUR_USR_NETDISK_ROOT_DENRYID" , "" );
    }

    public void setRootDentryId(String dentryId){
        editor.putString( "CUR_USR_NETDISK_ROOT_DENRYID" , dentryId );
        editor.commit();
    }
}
