/*
 * Fans each ISyncDocObserver callback out to a list of registered observers, so one instance can
 * act as the single observer a link talks to. Registration and removal are synchronized on the
 * instance. Each notification copies a snapshot array under that lock and then calls the observers
 * outside it, so an observer that adds or removes observers during a callback does not disturb the
 * current round.
 */
package com.nd.android.syncdoc.sdk.comm.observable;

import com.nd.android.syncdoc.sdk.LinkParameter;
import com.nd.android.syncdoc.sdk.observer.ISyncDocObserver;

import java.util.ArrayList;
import java.util.List;

public class SyncDocObservable  implements ISyncDocObserver{

	List<ISyncDocObserver> observers = new ArrayList<ISyncDocObserver>();
	
	/**
	 * Rejects null with NullPointerException and ignores an observer already present (judged by
	 * equals), so each observer is called once per event.
	 */
	public void addObserver(ISyncDocObserver observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized(this) {
            if(!observers.contains(observer)) {
            	observers.add(observer);
            }
        }
    }	
	
	public synchronized void deleteObserver(ISyncDocObserver observer) {
		observers.remove(observer);
	}
	
	public synchronized void deleteObservers() {
		observers.clear();
	}
	
	
	/**
	 * Returns null rather than an empty array when nobody is registered; every notify method
	 * checks for that and returns early.
	 */
	private synchronized ISyncDocObserver[] getNotifyArray() {
		
		int size = observers.size();
		if (size == 0) {
			return null;
		}
		
		ISyncDocObserver[] arrays = new ISyncDocObserver[size];
		observers.toArray(arrays);
		
		return arrays;

	}		
	
	@Override
	public void UserStatusChange(String uid, LinkParameter.UserLinkStatus userStatus, int linkValue) {
		ISyncDocObserver [] arrays = getNotifyArray();
		if (arrays == null) return;
		for (ISyncDocObserver obs: arrays) {
			obs.UserStatusChange(uid, userStatus, linkValue);
		}

	}	
	@Override
	public void downloadSyncDocCompletely(String localFilePath) {
		ISyncDocObserver [] arrays = getNotifyArray();
		if (arrays == null) return;
		for (ISyncDocObserver obs: arrays) {
			obs.downloadSyncDocCompletely(localFilePath);
		}
	}	
	
	@Override
	public void SyncDocPage(int page) {
		ISyncDocObserver [] arrays = getNotifyArray();
		if (arrays == null) return;
		for (ISyncDocObserver obs: arrays) {
			obs.SyncDocPage(page);
		}
	}
	@Override
	public void PeerExit(String uid) {
		ISyncDocObserver [] arrays = getNotifyArray();
		if (arrays == null) return;
		for (ISyncDocObserver obs: arrays) {
			obs.PeerExit(uid);
		}
	}		
	@Override
	public void switchSyncDoc(String filename) {
		ISyncDocObserver [] arrays = getNotifyArray();
		if (arrays == null) return;
		for (ISyncDocObserver obs: arrays) {
			obs.switchSyncDoc(filename);
		}
		
	}	
}
