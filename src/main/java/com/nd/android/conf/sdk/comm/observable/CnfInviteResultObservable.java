/*
 * Relays invite events to a set of registered listeners. It is itself a listener, so one instance
 * can be handed to an event source and each callback is passed on to every observer. Adding and
 * removing observers lock on the instance. Notification takes a snapshot array under that lock and
 * then calls the observers outside it, so an observer may add or remove observers during a
 * callback without changing the current pass.
 */
package com.nd.android.conf.sdk.comm.observable;

import com.nd.android.conf.sdk.comm.ICnfInviteResultListener;

import java.util.ArrayList;
import java.util.List;

public class CnfInviteResultObservable implements ICnfInviteResultListener {

	private List<ICnfInviteResultListener> observers = new ArrayList<ICnfInviteResultListener>();

	public void addObserver(ICnfInviteResultListener observer) {
		if (observer == null) {
			throw new NullPointerException("observer == null");
		}
		synchronized (this) {
			// An observer already in the list is ignored, so registering it twice still gives one
			// call per event; a null observer throws before the lock is taken.
			if (!observers.contains(observer)) {
				observers.add(observer);
			}
		}
	}

	public synchronized void deleteObserver(ICnfInviteResultListener observer) {
		observers.remove(observer);
	}

	public synchronized void deleteObservers() {
		observers.clear();
	}

	private synchronized ICnfInviteResultListener[] getNotifyArray() {
		int size = observers.size();
		ICnfInviteResultListener[] arrays = null;
		// Returns null rather than an empty array when no observer is registered, and each
		// notifier checks for null before looping.
		if (size == 0) {
			arrays = null;
		} else {
			arrays = new ICnfInviteResultListener[size];
			observers.toArray(arrays);
		}
		return arrays;
	}

	@Override
	public void onRcvInvite(String uid) {
		ICnfInviteResultListener[] arrays = getNotifyArray();
		if (arrays != null) {
			for (ICnfInviteResultListener observer : arrays) {
				observer.onRcvInvite(uid);
			}
		}
	}

	@Override
	public void onResult(String uid, int code, String errMsg) {
		ICnfInviteResultListener[] arrays = getNotifyArray();
		if (arrays != null) {
			for (ICnfInviteResultListener observer : arrays) {
				observer.onResult(uid, code, errMsg);
			}
		}
	}

	@Override
	public void onSendInvite(String uid) {
		ICnfInviteResultListener[] arrays = getNotifyArray();
		if (arrays != null) {
			for (ICnfInviteResultListener observer : arrays) {
				observer.onSendInvite(uid);
			}
		}
	}
}
