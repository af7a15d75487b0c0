/*
 * Holds one conference participant's user id and builds the two concrete cell-data kinds through
 * static factories: display data from a ParticipantModel, and invite data from an id and a code.
 * The id reads back as an empty string when unset. The display name is fetched from NameCache on
 * first request and kept. Subclasses choose the cell layout, say whether an existing view still
 * matches, and release their resources.
 */
package com.nd.conference.bean.vc;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.android.conf.user.ConfAccountManager;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.utils.NameCache;
import com.nd.android.video.sdk.model.ParticipantModel;
import com.nd.conference.presenter.IVideoConferenceShowPresenter;
import com.nd.conference.views.videocell.BaseVideoCellLayout;

public abstract class BaseConferenceVideoData {
    private String ndUid;
    private String name;
    
    /**
     * The id comes from the participant under the rule in ConfAccountManager.iNduidRule, and the
     * model itself is kept so the cell can later be chosen from its media flags.
     */
    public static ConferenceVideoDisplayData newInstance(ParticipantModel paticipantInfo) {
        ConferenceVideoDisplayData object = new ConferenceVideoDisplayData();
        String _ndUid = paticipantInfo.getNdUid(ConfAccountManager.iNduidRule);
        object.setNdUid(_ndUid);
        object.setParticipantModel(paticipantInfo);
        return object;
    }

    public static ConferenceVideoInviteData newInstance(String ndUid, int code) {
        ConferenceVideoInviteData object = new ConferenceVideoInviteData();
        object.setNdUid(ndUid);
        object.setCode(code);
        return object;
    }
    
    
    public String getNDUid() {
        return ndUid == null ? "" : ndUid;
    }
    
    public void setNdUid(String ndUid) {
        this.ndUid = ndUid;
    }

    public String getName() {
        // A null or empty name triggers a fresh NameCache lookup; a non-empty result is kept and
        // never refreshed.
        if (null == name|| name.length() == 0) {
            name = NameCache.instance.getUserNickName(getNDUid());
        }
        
        return name;
    }
	
    public boolean equalMine() {
    	String cur_uid = _SyncDocManager.instance.getSyncDocLink().getCurrentUid(); 
		// Compares against the raw field, so an unset id never matches, and a null current uid
		// also gives false.
		return (null != cur_uid && cur_uid.equals(ndUid));
    }
	
    abstract public BaseVideoCellLayout getView(Context context,IVideoConferenceShowPresenter presenter);
    abstract public void recycle();
    abstract public boolean isSameLayout(ViewGroup newView);
}
