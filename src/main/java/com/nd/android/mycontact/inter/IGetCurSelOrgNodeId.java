package com.nd.android.mycontact.inter;

/**
 * A screen that knows which organisation node is chosen.
 */
public interface IGetCurSelOrgNodeId {

    long getId();
}
