package com.nd.android.mycontact.tree;

import com.nd.android.mycontact.tree.node.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a contact tree: its roots and, under each expanded node, its children.
 */
public class TreeNodeBinder {

    private final List<Node> mRoots;
    private final List<Node> mVisible = new ArrayList<>();

    public TreeNodeBinder(List<Node> roots) {
        mRoots = roots;
        refresh();
    }

    /** Lists the rows again after nodes were expanded or collapsed. */
    public void refresh() {
        mVisible.clear();
        add(mRoots);
    }

    private void add(List<Node> nodes) {
        for (Node node : nodes) {
            mVisible.add(node);
            if (node.isExpanded()) {
                add(node.getChildren());
            }
        }
    }

    public int getCount() {
        return mVisible.size();
    }

    public Node getItem(int position) {
        return mVisible.get(position);
    }
}
