/*
 * Returns the uid of the user currently signed in through UCManager.
 */
package com.nd.android.homework.utils;

import com.nd.smartcan.accountclient.UCManager;

public class UCManagerHelper {

    public static long getUserId(){
        return UCManager.getInstance().getCurrentUser().getUser().getUid();
    }
}
