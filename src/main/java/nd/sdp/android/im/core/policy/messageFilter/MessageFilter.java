/*
 * Keeps one enum-singleton map from MessageEntity to a list of IMessageFilter. A message counts as
 * filtered when any filter registered for its entity returns true.
 */
package nd.sdp.android.im.core.policy.messageFilter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 按会话对象类型登记的收消息过滤
 */
public enum MessageFilter {
    instance;

    private final Map<MessageEntity, List<IMessageFilter>> mFilters = new ConcurrentHashMap<MessageEntity, List<IMessageFilter>>();

    public void registerMessageFilter(MessageEntity entity, IMessageFilter filter) {
        List<IMessageFilter> filters = mFilters.get(entity);
        if (filters == null) {
            filters = new CopyOnWriteArrayList<IMessageFilter>();
            mFilters.put(entity, filters);
        }
        // A filter already in the entity's list, compared by equals, is not added a second time.
        if (!filters.contains(filter)) {
            filters.add(filter);
        }
    }

    /**
     * Stops at the first filter that returns true; a null entity, or one with no filters, gives
     * false.
     */
    public boolean isFiltered(MessageEntity entity, ISDPMessage message) {
        List<IMessageFilter> filters = entity == null ? null : mFilters.get(entity);
        if (filters != null) {
            // Iterating a CopyOnWriteArrayList walks a snapshot, so a registration made during a
            // check neither throws nor affects that check.
            for (IMessageFilter filter : filters) {
                if (filter.isFiltered(message)) {
                    return true;
                }
            }
        }
        return false;
    }
}
