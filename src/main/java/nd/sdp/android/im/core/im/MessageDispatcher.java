/*
 * Fans incoming messages out to registered observers and publishes force-offline events and
 * connection status as Rx streams. Observers sit in a copy-on-write list, so one may add or remove
 * observers while a dispatch loop runs without changing that loop. Force-offline goes through a
 * PublishSubject, which reaches only current subscribers. Connection status goes through a
 * BehaviorSubject, which starts at DISCONNECT and hands each new subscriber the latest status.
 */
package nd.sdp.android.im.core.im;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;
import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * 把收到的消息、连接状态与被强制下线分发给上层
 */
public enum MessageDispatcher {
    instance;

    private final List<IIMObserver> mObservers = new CopyOnWriteArrayList<IIMObserver>();
    private final PublishSubject<Void> mForceOffline = PublishSubject.create();
    private final BehaviorSubject<IMConnectionStatus> mConnectionStatus = BehaviorSubject.create(IMConnectionStatus.DISCONNECT);

    /**
     * Null and already-registered observers are ignored, so each observer is called once per
     * message.
     */
    public void addIMObserver(IIMObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeIMObserver(IIMObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Removes every observer, including the system-notice listener, so those observers must
     * register again to receive messages.
     */
    public void clear() {
        mObservers.clear();
    }

    /**
     * Calls observers in the order they were added, on the caller's thread.
     */
    public void onMessageReceived(ISDPMessage message) {
        for (IIMObserver observer : mObservers) {
            observer.onMessageReceived(message);
        }
    }

    public Observable<Void> getForceOffline() {
        return mForceOffline.asObservable();
    }

    public void onForceOffline() {
        // Emits null because only the event itself matters to subscribers.
        mForceOffline.onNext(null);
    }

    public Observable<IMConnectionStatus> getIMConnectionStatus() {
        return mConnectionStatus.asObservable();
    }

    public void onIMConnectionStatusChanged(IMConnectionStatus status) {
        mConnectionStatus.onNext(status);
    }
}
