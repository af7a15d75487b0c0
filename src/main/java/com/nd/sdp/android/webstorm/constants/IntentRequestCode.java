/*
 * Request codes for activity results; each must stay distinct so results can be told apart.
 */
package com.nd.sdp.android.webstorm.constants;

public class IntentRequestCode {
    public static final int REQUEST_TO_RECORD = 2;
    public static final int REQUEST_TO_NETDISK = 3;
    public static final int REQUEST_TO_RECORD_VIDEO = 4;//录像界面
}
