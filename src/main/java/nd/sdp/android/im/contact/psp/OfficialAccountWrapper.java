package nd.sdp.android.im.contact.psp;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.core.OAComFactory;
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

    /**
     * 从公众号服务取当前用户关注的公众号(GET {PSP_URL}/users/{uri}/subscriptions -> {"items":[{uri, psp_name, weight, conv_id, type: sub | service}]})
     * 存入本地, 返回与它们的会话 id
     */
    public static List<String> loadSubscriptions() throws Exception {
        JSONArray items = new JSONObject(new ClientResource(OAComFactory.getBaseUrl() + "/users/"
                + IMSDKGlobalVariable.getCurrentUri() + "/subscriptions").get()).getJSONArray("items");
        List<String> conversationIds = new ArrayList<String>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            OfficialAccountDetail detail = new OfficialAccountDetail();
            detail.setUri(item.getString("uri"));
            detail.setPsp_name(item.optString("psp_name"));
            detail.setWeight(item.optLong("weight"));
            detail.setConv_id(item.getString("conv_id"));
            detail.setType("sub".equals(item.optString("type")) ? OfficialAccountType.TYPE_SUB.name()
                    : OfficialAccountType.TYPE_SERVICE.name());
            ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).saveOrUpdate(detail);
            conversationIds.add(item.getString("conv_id"));
        }
        return conversationIds;
    }
}
