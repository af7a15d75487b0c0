/*
 * Handles the join-ready event for a sync-doc link. When no page is known yet, it asks peers with
 * a sync_query message; otherwise it reports the known page to the link's observer.
 */
package com.nd.android.syncdoc.sdk.comm.listener;

import com.nd.android.syncdoc.sdk.LinkParameter;
import com.nd.android.syncdoc.sdk.comm.SyncDocLink;
import com.nd.android.syncdoc.sdk.msgbean.BaseSyncDocMsg;
import com.nd.android.syncdoc.sdk.msgbean.SyncDocMsgFactory;
import com.nd.android.syncdoc.sdk.observer.ISyncDocObserver;

public class OnJoinReadyDoneListener implements OnJoinReadyListener {

	SyncDocLink syncDocLink; 
	public OnJoinReadyDoneListener(SyncDocLink syncDocLink) {
		this.syncDocLink = syncDocLink;
	}

	@Override
	public void doAction(LinkParameter linkParameter) {

		if (linkParameter == null) {
			return;
		}

		// -1 marks an unknown current page. The query message carries the current uid and the
		// whole parameter, so a null observer is never touched on this path.
		if (linkParameter.getCurrentPage() == -1) {
			BaseSyncDocMsg baseSyncDocMsg = SyncDocMsgFactory.createCommonMsg("sync_query", syncDocLink.getCurrentUid(), linkParameter);
			syncDocLink.sendMsg(baseSyncDocMsg);
		} else {
			ISyncDocObserver syncDocObserver = syncDocLink.getSyncDocObserver();
			if (syncDocObserver != null) {
				syncDocObserver.SyncDocPage(linkParameter.getCurrentPage());
			}
		}

	}
}
