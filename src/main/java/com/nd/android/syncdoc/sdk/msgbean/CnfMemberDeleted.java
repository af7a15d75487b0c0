/*
 * Member-deleted notice parsed by Gson; here members holds numeric ids as Long, and both fields
 * stay null when absent from the JSON.
 */
package com.nd.android.syncdoc.sdk.msgbean;

import java.util.ArrayList;

public class CnfMemberDeleted extends BaseSyncDocMsg
{
    ArrayList<Long> members;
    ConfDetailInfo info;

    public CnfMemberDeleted()
    {

    }

    public ArrayList<Long> getMembers()
    {
        return members;
    }

    public ConfDetailInfo getInfo()
    {
        return info;
    }
}
