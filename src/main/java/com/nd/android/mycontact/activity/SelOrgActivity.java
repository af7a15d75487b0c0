/*
 * Builds a department picker for the current user's organisation. onCreate makes the whole
 * department tree with the recursive departs(0), and shows it above a member list. Checking a
 * department calls onSelect, which rebuilds mMemberRoots with that department's users and
 * refreshes both trees. Typing text swaps both ListViews to search adapters; clearing it swaps
 * them back. The OK menu item returns the uids collected in the shared ListenersManager set, plus
 * the chosen node when there is one. A missing user or an organisation id of 0 ends the screen at
 * once.
 */
package com.nd.android.mycontact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.adapter.OrgNodeAdapter;
import com.nd.android.mycontact.adapter.SearchOrgNodeAdapter;
import com.nd.android.mycontact.adapter.SearchTreeAdapter;
import com.nd.android.mycontact.adapter.SimpleTreeAdapter;
import com.nd.android.mycontact.bean.SearchBean;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.android.mycontact.inter.IGetCurSelOrgNodeId;
import com.nd.android.mycontact.inter.IOrgNodeSelListener;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.android.mycontact.tree.node.Node;
import com.nd.android.mycontact.tree.node.Node_Depart;
import com.nd.android.mycontact.tree.node.Node_User;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 选组织: 登录用户所在组织的部门树(点一行展开或收起其下的部门), 勾一个部门即选中它, 它的人列在下面, 可勾选多人;
 * 搜索框有字时列出名字含它的部门与人. 确认时交回所选: 部门 nodeId 与 nodeName, 人的 uids. 用户不属于组织时提示并关闭
 */
public class SelOrgActivity extends CommonBaseCompatActivity implements IGetCurSelOrgNodeId, IOrgNodeSelListener, TextWatcher {
    /**
     * Backing list owned by mMemberTree: onSelect edits it in place, and then refresh() must run,
     * or the member rows stay stale.
     */
    private final List<Node> mMemberRoots = new ArrayList<>();
    private final TreeNodeBinder mMemberTree = new TreeNodeBinder(mMemberRoots);
    private Organization mOrg;
    /**
     * The single chosen department, or null; getId and the result intent read it.
     */
    private OrgNode mChosen;
    private TreeNodeBinder mTree;
    private OrgNodeAdapter mTreeAdapter;
    private SimpleTreeAdapter mMembers;
    /**
     * mFoundNodes and mFoundPeople are only shown while the search box has text; they replace
     * mTreeAdapter and mMembers in the two ListViews.
     */
    private SearchOrgNodeAdapter mFoundNodes;
    private SearchTreeAdapter mFoundPeople;
    private ListView mNodes;
    private ListView mPeople;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // Without a user or organisation there is nothing to list; return skips the rest of
        // onCreate, which leaves the adapters null for onDestroy.
        if (user == null || user.getUser().getOrganization().getOrgId() == 0) {
            Toast.makeText(this, R.string.mycontact_no_org, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mOrg = Organization.of(user.getUser().getOrganization().getOrgId());
        // The selection set is a process-wide singleton, so it is emptied here; otherwise uids
        // picked on an earlier screen would come back in this result.
        ListenersManager.getInstance().getSelected().clear();
        // Builds every department under parent id 0 and all levels below before anything is shown;
        // the tree is built once and never reloaded.
        mTree = new TreeNodeBinder(departs(0));
        mTreeAdapter = new OrgNodeAdapter(mTree);
        mTreeAdapter.setOrgNodeSelListener(this);
        mMembers = new SimpleTreeAdapter(mMemberTree);
        mMembers.setMultiSelect(true);
        mFoundNodes = new SearchOrgNodeAdapter(this);
        mFoundNodes.setOrgNodeSelListener(this);
        mFoundPeople = new SearchTreeAdapter(this, true);

        EditText search = new EditText(this);
        search.setHint(R.string.mycontact_search_hint);
        search.addTextChangedListener(this);
        mNodes = new ListView(this);
        mNodes.setAdapter(mTreeAdapter);
        mNodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While a search adapter is showing, positions belong to search rows, so reading
                // them from mTreeAdapter would hit the wrong node.
                if (mNodes.getAdapter() != mTreeAdapter) {
                    return;
                }
                Node node = mTreeAdapter.getItem(position);
                // Toggling alone changes nothing visible: refresh() rebuilds the flattened rows,
                // and only then can the adapter redraw with the new count.
                node.setExpanded(!node.isExpanded());
                mTree.refresh();
                mTreeAdapter.notifyDataSetChanged();
            }
        });
        mPeople = new ListView(this);
        mPeople.setAdapter(mMembers);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        // Height 0 with weight 1 for both lists splits the space below the search box equally
        // between them.
        layout.addView(mNodes, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(mPeople, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    /** 父节点下的部门, 各带其下的部门 */
    private List<Node> departs(long parentNodeId) {
        // Recursion goes depth-first: each department's children are built before it is added.
        // Every node also costs one getUsers call, used for its user count.
        List<Node> departs = new ArrayList<>();
        for (OrgNode node : mOrg.getChildren(parentNodeId)) {
            Node_Depart depart = new Node_Depart(node, mOrg.getUsers(node.getNodeId()).size());
            for (Node child : departs(node.getNodeId())) {
                // addChild re-levels the whole subtree. For example, if departs(A) returns B at
                // level 0 with child C at level 1, adding B under A sets B to level 1 and C to
                // level 2.
                depart.addChild(child);
            }
            departs.add(depart);
        }
        return departs;
    }

    @Override
    public long getId() {
        // -1 stands for no department chosen.
        return mChosen == null ? -1 : mChosen.getNodeId();
    }

    /** 只选一个部门; 下面列出它的人 */
    @Override
    public void onSelect(long id, String name, OrgNode orgNode, boolean isChecked) {
        // Unchecking drops the choice; a new check replaces the previous department, so at most
        // one is ever chosen.
        mChosen = isChecked ? orgNode : null;
        mMemberRoots.clear();
        if (mChosen != null) {
            // Members are built from scratch on each selection: one department root holding a
            // Node_User per user, expanded so the users show at once.
            List<User> users = mOrg.getUsers(id);
            Node_Depart depart = new Node_Depart(orgNode, users.size());
            for (User user : users) {
                depart.addChild(new Node_User(user));
            }
            depart.setExpanded(true);
            mMemberRoots.add(depart);
        }
        mMemberTree.refresh();
        mMembers.notifyDataSetChanged();
        // Both node lists are notified so that either of them, whichever is showing, redraws
        // against the new choice.
        mTreeAdapter.notifyDataSetChanged();
        mFoundNodes.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty and restores the tree; the tree adapters are
        // reused, so their expansion and selection stay as they were.
        String text = s.toString().trim();
        if (text.isEmpty()) {
            mNodes.setAdapter(mTreeAdapter);
            mPeople.setAdapter(mMembers);
            return;
        }
        // The search runs on every text change, and each time it builds fresh node and people
        // lists from mOrg.
        mFoundNodes.setData(mOrg.searchNodes(text));
        List<SearchBean> people = new ArrayList<>();
        for (User user : mOrg.searchUsers(text)) {
            people.add(new SearchBean(user));
        }
        mFoundPeople.setData(people);
        mNodes.setAdapter(mFoundNodes);
        mPeople.setAdapter(mFoundPeople);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(android.R.string.ok).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The uids come from the shared set and keep the order they were added, since it is a
        // LinkedHashSet; an empty list is still put when nobody is chosen.
        ArrayList<String> uids = new ArrayList<>();
        for (Long uid : ListenersManager.getInstance().getSelected()) {
            uids.add(String.valueOf(uid));
        }
        Intent data = new Intent().putStringArrayListExtra("uids", uids);
        // nodeId and nodeName are added only when a department is chosen, so the caller must treat
        // them as optional.
        if (mChosen != null) {
            data.putExtra("nodeId", mChosen.getNodeId()).putExtra("nodeName", mChosen.getNodeName());
        }
        setResult(RESULT_OK, data);
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // mMembers is null when onCreate ended early; mFoundPeople is created in the same pass, so
        // this one check covers both.
        if (mMembers != null) {
            mMembers.clear();
            mFoundPeople.clear();
        }
        super.onDestroy();
    }
}
