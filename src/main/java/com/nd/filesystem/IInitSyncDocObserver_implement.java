/*
 * Answers incoming document-sync requests. In float mode it accepts the request at once through
 * the sync link; otherwise it opens the conference screen with the request's details. It also
 * forwards sync-doc instant messages to the receive-event helper, using the context given at
 * construction.
 */
package com.nd.filesystem;

import android.content.Context;
import android.content.Intent;

import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.msgbean.StartSyncDocReq;
import com.nd.android.syncdoc.sdk.observer.IInitSyncDocObserver;
import com.nd.conference.JusTalkManager;
import com.nd.conference.activity.MainConferenceActivity;
import com.nd.video.receiveevent.impl.ReceiveEvent_RcvSyncDocMsg;

public class IInitSyncDocObserver_implement implements IInitSyncDocObserver {

	/**
	 * This context both starts the activity and sends messages, and it is held for the object's
	 * lifetime.
	 */
	private Context mcontext;
	public IInitSyncDocObserver_implement(Context context) {
		mcontext = context;
	}

	@Override
	public void receiveSyncDocQuest(StartSyncDocReq askTask) {
		//由JustalkManager统一管理
	    if (JusTalkManager.instance.isFloatMode()) {
	        // The request is accepted with its own file name, dentry id, MD5 and session id, and
	        // no screen is opened.
	        _SyncDocManager.instance.getSyncDocLink().sendAcceptSyncDocNtf(
	                askTask.getFilename(),
	                askTask.getDentryid(),
	                askTask.getMd5(),
	                askTask.getSessionid());
            return;
        }
		try {
			Intent intent = new Intent(mcontext,
			        MainConferenceActivity.class);
			intent.putExtra("isCaller", false);
			intent.putExtra("startdoc", true);
			intent.putExtra("INTENT_MD5", askTask.getMd5());
			intent.putExtra("INTENT_DENTRYID", askTask.getDentryid());
			intent.putExtra("INTENT_FILENAME", askTask.getFilename());
			intent.putExtra("INTENT_SID", askTask.getSessionid());
			// NEW_TASK lets startActivity succeed when the stored context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mcontext.startActivity(intent);
		} catch (Exception e) {
			// Any exception while building or starting the activity ends the sync-doc session.
			_SyncDocManager.instance.exitSyncDoc();
		}
	}

	@Override
	public void sendIMMsg(String conversationId, String gid, String msg) {
		ReceiveEvent_RcvSyncDocMsg.sendIMMsg(mcontext, conversationId, gid, msg);
	}

}
