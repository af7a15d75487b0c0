package nd.sdp.android.im.contact.psp;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 本地保存的公众号
 */
public final class OfficialAccountWrapper {
    private OfficialAccountWrapper() {
    }

    public static OfficialAccountDetail getOfficialAccountByUri(String uri) {
        try {
            return ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findById(OfficialAccountDetail.class, uri);
        } catch (DbException e) {
            Logger.e("OfficialAccountWrapper", String.valueOf(e));
            return null;
        }
    }
}
