/*
 * Holds process-wide static state for a pair of organization ids and reads the current user's uid
 * from UCManager. The pair counts as set only when both values differ from -1, and clearVirtualOrg
 * puts both back to -1.
 */
package com.nd.android.weiboplugin.star.bussiness;

import com.nd.smartcan.accountclient.UCManager;

public class GlobalConfigManager {

	private static final long DEFAULT_UNSET = -1;
	
	private static long mOrgId = DEFAULT_UNSET;
	private static long mVOrgId = DEFAULT_UNSET;
	
	/**
	 * 设置组织id和虚拟组织集合id
	 * 
	 * @param orgId
	 * @param vOrgId
	 */
	public static void setVirtualOrg(long orgId, long vOrgId) {
		mOrgId = orgId;
		mVOrgId = vOrgId;
	}

	public static void clearVirtualOrg() {
		setVirtualOrg(DEFAULT_UNSET, DEFAULT_UNSET);
	}

	/**
	 * 是否在虚拟组织下
	 * 
	 * @return
	 */
	public static boolean isInVirtualOrg() {
		return mOrgId != DEFAULT_UNSET && mVOrgId != DEFAULT_UNSET;
	}

	/**
	 * 获得虚拟组织id
	 * 
	 * @return
	 */
	public static long getVirtualOrgId() {
		// Returns the first argument last given to setVirtualOrg, or -1 if it was never set or
		// after clearVirtualOrg.
		return mOrgId;
	}

	/**
	 * 获得虚拟组织集合id
	 * 
	 * @return
	 */
	public static long getVirtualVOrgId() {
		return mVOrgId;
	}

	public static long getUid() {
        // Returns 0 when UCManager has no current user or that user has no user object.
        return UCManager.getInstance().getCurrentUser() != null && UCManager.getInstance().getCurrentUser().getUser() != null ? UCManager
                .getInstance().getCurrentUser().getUser().getUid() : 0;
    }

}
