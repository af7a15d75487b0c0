/*
 * Builds a one-department organisation tree with two users and checks it through two adapters.
 * SimpleTreeAdapter flattens the expanded tree into rows with multi-select on, and OrgNodeAdapter
 * shows the department alone with its own selection listener. TreeNodeBinder turns each root list
 * into the rows an adapter serves. A user's selection lives in the ListenersManager singleton,
 * which outlives the test, so the first half undoes it before the second half starts.
 */
package com.nd.android.mycontact.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.android.mycontact.tree.node.Node;
import com.nd.android.mycontact.tree.node.Node_Depart;
import com.nd.android.mycontact.tree.node.Node_Org;
import com.nd.android.mycontact.tree.node.Node_User;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The organisation tree: expanded nodes list their departments and users with counts and dividers,
 * a user's box chooses the user for every list, a department's box reports the department.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactTreeAdaptersTest {

    @Test
    public void treeListsNodesAndSharesTheChosenUsers() {
        Node_Org org = new Node_Org(1, "Org", 2);
        Node_Depart depart = new Node_Depart(new OrgNode(1, 10, "Sales"), 2);
        org.addChild(depart);
        depart.addChild(new Node_User(new User(2002, "Ann")));
        depart.addChild(new Node_User(new User(2003, "Bob")));
        // With both nodes expanded the visible rows are org, Sales, Ann and Bob, which gives the
        // count of 4 asserted below.
        org.setExpanded(true);
        depart.setExpanded(true);
        SimpleTreeAdapter adapter = new SimpleTreeAdapter(new TreeNodeBinder(Collections.<Node>singletonList(org)));
        adapter.setMultiSelect(true);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        assertEquals(4, adapter.getCount());
        View departRow = adapter.getView(1, null, parent);
        // Row 1 is the department, and its count label shows its two users.
        assertEquals("2", ((TextView) departRow.findViewById(R.id.id_treenode_usercount)).getText().toString());
        View ann = adapter.getView(2, null, parent);
        // Row 2 (Ann) shows the user divider, while row 3 (Bob, the last row) hides the node
        // divider.
        assertEquals(View.VISIBLE, ann.findViewById(R.id.v_user_divider).getVisibility());
        assertEquals(View.GONE, adapter.getView(3, null, parent).findViewById(R.id.v_node_divider).getVisibility());
        ((CheckBox) ann.findViewById(R.id.item_check_box)).performClick();
        // The selection is kept by user id as a long in the shared singleton, not in the adapter.
        assertTrue(ListenersManager.getInstance().getSelected().contains(2002L));
        // Clearing the adapter and deselecting 2002 leaves the singleton empty for any test that
        // runs after this one.
        adapter.clear();
        ListenersManager.getInstance().select(2002, false);

        final List<String> chosen = new ArrayList<>();
        // Rooted at the department alone, so row 0 is Sales.
        OrgNodeAdapter orgAdapter = new OrgNodeAdapter(new TreeNodeBinder(Collections.<Node>singletonList(depart)));
        // The listener joins id, name and checked, so department id 10, name Sales and a checked
        // box give "10Salestrue".
        orgAdapter.setOrgNodeSelListener((id, name, node, checked) -> chosen.add(id + name + checked));
        orgAdapter.getView(0, null, parent).findViewById(R.id.cb_sel).performClick();
        assertEquals("10Salestrue", chosen.get(0));
    }
}
