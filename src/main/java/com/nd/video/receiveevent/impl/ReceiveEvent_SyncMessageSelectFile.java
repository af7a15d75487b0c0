/*
 * Handles the "syncMessageSelectFile" event by opening a chosen file as the conference's shared
 * document. It reads six string fields from the incoming map and stops with null if any is empty.
 * It then checks the document link currently held by _SyncDocManager. If that link already shows
 * the same dentryId, it shows a toast and returns null. If the current user is not the link's
 * organizer, it shows a toast and returns a close_cnffile map without launching anything.
 * Otherwise it starts MainConferenceActivity with the file details and returns that same map.
 */
package com.nd.video.receiveevent.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.justalk.cloud.sample.android.R;
import com.nd.android.syncdoc.sdk.LinkParameter;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.conference.activity.MainConferenceActivity;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.video.utils.DebugUtils;

public class ReceiveEvent_SyncMessageSelectFile extends ReceiveEvent_Base {
    private static final String EVENT_SYNC_MESSAGE_SELECT_FILE = "syncMessageSelectFile";
    private static final String TAG = ReceiveEvent_SyncMessageSelectFile.class.getSimpleName();

    public ReceiveEvent_SyncMessageSelectFile() {
        super(EVENT_SYNC_MESSAGE_SELECT_FILE, EVENT_SYNC_MESSAGE_SELECT_FILE, true);
    }

    public MapScriptable syncMessageSelectFile(Context context, MapScriptable map) {
        if (context == null) {
            DebugUtils.loges(TAG, "syncMessageSelectFile context is null");
            return null;
        }

        String path = getMapString(map, "path");
        String md5 = getMapString(map, "md5");
        String dentryId = getMapString(map, "dentryId");
        String name = getMapString(map, "name");
        String cid = getMapString(map, "conversationId");
        String gid = getMapString(map, "gid");

        // All six values must be non-empty. One blank field, such as a missing gid, ends the call
        // with null and no toast.
        if (StringUtils.isEmpty(path) || StringUtils.isEmpty(md5) || StringUtils.isEmpty(dentryId)
                || StringUtils.isEmpty(name) || StringUtils.isEmpty(cid) || StringUtils.isEmpty(gid)) {
            Log.d("VideoComponent", "syncMessageSelectFile parameter is empty");
            return null;
        }

        // reject the same file, and only the organizer may switch the shared file
        LinkParameter linkParam = _SyncDocManager.instance.getSyncDocLink().getLinkParameter();
        // A null link parameter means no document is linked yet. Both checks are skipped and the
        // file is opened straight away.
        if (linkParam != null) {
            if (dentryId.equals(linkParam.getFileDentryId())) {
                Toast.makeText(context, context.getString(R.string.receiver_same_file), Toast.LENGTH_LONG).show();
                return null;
            }
            // The organizer uid is compared with the current uid. A non-organizer still gets
            // close_cnffile=true back, so the caller handles both paths alike.
            if (!linkParam.getOrganizer().equals(_SyncDocManager.instance.getSyncDocLink().getCurrentUid())) {
                Toast.makeText(context, context.getString(R.string.receiver_file_also), Toast.LENGTH_LONG).show();
                MapScriptable<String,Object> eventMap = new MapScriptable<>();
                eventMap.put("close_cnffile",true);
                return eventMap;
            }
        }
        // The same close_cnffile=true result is returned after the activity is started.
        MapScriptable<String,Object> eventMap = new MapScriptable<>();
        eventMap.put("close_cnffile",true);

        Intent intent = new Intent(context, MainConferenceActivity.class);
        intent.putExtra("path", path);
        // isCaller=true marks this device as the side that starts the new document link.
        intent.putExtra("isCaller", true);
        intent.putExtra("startdoc", true); // open new doc link;
        intent.putExtra("INTENT_MD5", md5);
        intent.putExtra("INTENT_DENTRYID", dentryId);
        intent.putExtra("INTENT_FILENAME", name);
        intent.putExtra("INTENT_CHATGID", gid);
        // FLAG_ACTIVITY_NEW_TASK is needed because the supplied context may not be an Activity,
        // and Android rejects startActivity from a non-Activity context without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return eventMap;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable mapScriptable) {
        return syncMessageSelectFile(context, mapScriptable);
    }
}
