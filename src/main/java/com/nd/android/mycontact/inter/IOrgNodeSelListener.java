package com.nd.android.mycontact.inter;

import com.nd.smartcan.accountclient.core.OrgNode;

/**
 * A node of the organisation tree was checked or unchecked.
 */
public interface IOrgNodeSelListener {

    void onSelect(long id, String name, OrgNode orgNode, boolean isChecked);
}
