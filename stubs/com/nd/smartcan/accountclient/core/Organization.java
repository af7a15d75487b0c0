// Stand-in for the ND sign-in (UC) client com.nd.smartcan.accountclient: not rebuilt. An organisation as it was put in here: its nodes (departments) under their parent nodes and the users of each node, found by name.
package com.nd.smartcan.accountclient.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class Organization {

    private static final Map<Long, Organization> ORGANIZATIONS = new ConcurrentHashMap<>();

    private final Map<Long, List<OrgNode>> mChildren = new LinkedHashMap<>();
    private final Map<Long, List<User>> mUsers = new LinkedHashMap<>();

    /** The organisation of this id, empty until nodes and users are put in. */
    public static Organization of(long orgId) {
        ORGANIZATIONS.putIfAbsent(orgId, new Organization());
        return ORGANIZATIONS.get(orgId);
    }

    /** Puts a node under its parent node; 0 is the top of the tree. */
    public synchronized void addNode(long parentNodeId, OrgNode node) {
        list(mChildren, parentNodeId).add(node);
    }

    /** Puts a user into the node its OrgNode names; the user is then known to the sign-in service. */
    public synchronized void addUser(User user) {
        list(mUsers, user.getOrgNode().getNodeId()).add(user);
        User.cache(user);
    }

    public synchronized List<OrgNode> getChildren(long parentNodeId) {
        return new ArrayList<>(list(mChildren, parentNodeId));
    }

    public synchronized List<User> getUsers(long nodeId) {
        return new ArrayList<>(list(mUsers, nodeId));
    }

    /** The nodes whose name holds the text, whatever its case. */
    public synchronized List<OrgNode> searchNodes(String text) {
        return search(mChildren, text, OrgNode::getNodeName);
    }

    /** The users whose nickname holds the text, whatever its case. */
    public synchronized List<User> searchUsers(String text) {
        return search(mUsers, text, User::getNickName);
    }

    private static <T> List<T> search(Map<Long, List<T>> map, String text, Function<T, String> name) {
        List<T> found = new ArrayList<>();
        for (List<T> items : map.values()) {
            for (T item : items) {
                String itemName = name.apply(item);
                if (itemName != null && itemName.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                    found.add(item);
                }
            }
        }
        return found;
    }

    private static <T> List<T> list(Map<Long, List<T>> map, long key) {
        if (!map.containsKey(key)) {
            map.put(key, new ArrayList<T>());
        }
        return map.get(key);
    }
}
