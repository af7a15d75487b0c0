/*
 * Node is a tree node whose level is its depth: addChild sets the child's level to one more than
 * this node's and pushes the change through the child's whole subtree. mExpanded is only a flag
 * here; TreeNodeBinder reads it to decide which children become visible rows.
 */
package com.nd.android.mycontact.tree.node;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the contact tree: its id, name, icon (-1 for none), depth and children.
 */
public class Node {

    private final long mId;
    private final String mName;
    /**
     * -1 means no icon until setIcon is called.
     */
    private int mIcon = -1;
    private int mLevel;
    private boolean mExpanded;
    private final List<Node> mChildren = new ArrayList<>();

    public Node(long id, String name) {
        mId = id;
        mName = name;
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public int getLevel() {
        return mLevel;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public List<Node> getChildren() {
        return mChildren;
    }

    public void addChild(Node child) {
        // The level is set before the child is stored, so a subtree built on its own moves to its
        // correct depth when it is attached.
        child.setLevel(mLevel + 1);
        mChildren.add(child);
    }

    /**
     * Recurses so every descendant stays one level below its parent. For example, setLevel(1) on B
     * with child C sets C to 2, and any child of C to 3.
     */
    private void setLevel(int level) {
        mLevel = level;
        for (Node child : mChildren) {
            child.setLevel(level + 1);
        }
    }
}
