/*
 * Holds, in a single enum instance, the conversation uris that are in no-disturb mode and their
 * observers, kept in concurrent collections that threads can use without locking.
 */
package nd.sdp.android.im.sdk.im.noDisturb;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 免打扰的会话对象(uri)与其观察者
 */
public enum NoDisturbManager {
    INSTANCE;

    private final Set<String> mNoDisturb = ConcurrentHashMap.newKeySet();
    private final List<INoDisturbObserver> mObservers = new CopyOnWriteArrayList<>();

    public boolean isNoDisturb(String uri) {
        // A null uri is answered with false before the lookup, because the concurrent key set
        // throws on a null key.
        return uri != null && mNoDisturb.contains(uri);
    }

    public void addNoDisturbObserver(INoDisturbObserver observer) {
        // Adding an observer that is already present keeps a single entry.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeNoDisturbObserver(INoDisturbObserver observer) {
        mObservers.remove(observer);
    }
}
