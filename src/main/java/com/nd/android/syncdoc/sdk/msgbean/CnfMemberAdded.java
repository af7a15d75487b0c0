/*
 * Member-added notice filled only by Gson from JSON; members and info have no setters and stay
 * null if the JSON lacks them.
 */
package com.nd.android.syncdoc.sdk.msgbean;

import java.util.ArrayList;

public class CnfMemberAdded extends BaseSyncDocMsg
{
    ArrayList<ConfMember> members;
    ConfDetailInfo info;

    public CnfMemberAdded()
    {

    }

    public ArrayList<ConfMember> getMembers()
    {
        return members;
    }

    public ConfDetailInfo getInfo()
    {
        return info;
    }
}
