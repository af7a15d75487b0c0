/*
 * Keeps one shared set of uri strings in an enum singleton; adding a uri twice keeps one copy.
 * getUnknownUris returns the live set rather than a copy, so clear empties what callers already
 * hold.
 */
package nd.sdp.android.im.core.im.messagePool;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 收到消息时本地还不认识的联系人(会话对象)
 */
public enum UnknownContactProcessor {
    INSTANCE;

    private final Set<String> mUnknownUris = new CopyOnWriteArraySet<String>();

    public void add(String uri) {
        mUnknownUris.add(uri);
    }

    public Set<String> getUnknownUris() {
        return mUnknownUris;
    }

    public void clear() {
        mUnknownUris.clear();
    }
}
