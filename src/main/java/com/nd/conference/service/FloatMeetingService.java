/*
 * Started while the conference is minimized. An ACTION_BACK_TO_MEETING start reopens the
 * conference screen and stops the float window, and any other start does nothing. Destroying the
 * service clears float mode in JusTalkManager.
 */
package com.nd.conference.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nd.conference.JusTalkManager;
import com.nd.conference.activity.MainConferenceActivity;

/**
 * 会议最小化时的服务；回到会议时重新打开会议界面
 */
public class FloatMeetingService extends Service {

    public static final String ACTION_SHOW = "action_show";
    public static final String ACTION_BACK_TO_MEETING = "ACTION_BACK_TO_MEETING";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_BACK_TO_MEETING.equals(intent.getAction())) {
            Intent meeting = new Intent(this, MainConferenceActivity.class);
            // Needed because the activity is started from a service, which has no task of its own.
            meeting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(meeting);
            JusTalkManager.instance.stopFloatWindow(this);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        JusTalkManager.instance.setIsFloatMode(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
