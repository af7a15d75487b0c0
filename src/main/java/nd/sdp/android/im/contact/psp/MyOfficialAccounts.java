/*
 * Returns one page of the stored official accounts of one type; a database error is logged and
 * gives an empty list, so callers never get null.
 */
package nd.sdp.android.im.contact.psp;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 当前用户关注的公众号(本地保存的)
 */
public enum MyOfficialAccounts {
    INSTANCE;

    /**
     * 关注的该类公众号, 从 offset 起至多 count 个; count 为负时取其余全部
     */
    public List<OfficialAccountDetail> getSubscribeListByPage(OfficialAccountType type, int offset, int count) {
        List<OfficialAccountDetail> result = new ArrayList<>();
        try {
            List<OfficialAccountDetail> all = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext())
                    .findAll(OfficialAccountDetail.class, "type=?", type.name());
            // With 5 stored accounts: offset 2 with count 2 gives indexes 2 and 3; offset 4 with
            // count 10 is capped at index 4; count -1 from offset 2 gives indexes 2 to 4.
            int end = count < 0 ? all.size() : Math.min(all.size(), offset + count);
            // A negative offset starts at index 0, and an offset at or past the end gives an empty
            // list.
            for (int i = Math.max(0, offset); i < end; i++) {
                result.add(all.get(i));
            }
        } catch (DbException e) {
            Logger.e("MyOfficialAccounts", String.valueOf(e));
        }
        return result;
    }
}
