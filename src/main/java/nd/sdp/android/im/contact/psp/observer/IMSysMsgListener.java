/*
 * Listens on the message dispatcher for system JSON notices. When a notice says a public account
 * was subscribed, it saves that account's uri and name into the current user's contact database.
 * Only messages with content type NTF_JSON are parsed. Any failure along the way is logged, and
 * the notice is then dropped.
 */
package nd.sdp.android.im.contact.psp.observer;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;

import org.json.JSONObject;

/**
 * IM 系统通知(ntf/json): 公众号关注通知 {"type":"psp_subscribe","uri","name"} 把公众号存入本地
 */
public final class IMSysMsgListener implements IIMObserver {
    /**
     * There is one listener, so calling regIMSysMsgObserver again adds nothing: addIMObserver
     * skips observers already in its list.
     */
    private static final IMSysMsgListener INSTANCE = new IMSysMsgListener();

    private IMSysMsgListener() {
    }

    public static IMSysMsgListener getInstance() {
        return INSTANCE;
    }

    public void regIMSysMsgObserver() {
        MessageDispatcher.instance.addIMObserver(this);
    }

    @Override
    public void onMessageReceived(ISDPMessage message) {
        if (!ContentType.NTF_JSON.equals(message.getContentType())) {
            return;
        }
        try {
            // This expects an SDPMessageImpl. Any other message type throws ClassCastException,
            // which the catch below logs.
            JSONObject json = new JSONObject(((SDPMessageImpl) message).getRawMessage());
            if ("psp_subscribe".equals(json.optString("type"))) {
                OfficialAccountDetail detail = new OfficialAccountDetail();
                // getString throws when "uri" is absent, so a notice without a uri saves nothing.
                // A missing name is stored as "".
                detail.setUri(json.getString("uri"));
                detail.setPsp_name(json.optString("name"));
                // The row is keyed by uri, so subscribing again overwrites the name. Weight, type,
                // conv_id and psp_id are left at their defaults in the saved object.
                ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).saveOrUpdate(detail);
            }
        } catch (Exception e) {
            com.nd.smartcan.commons.util.logger.Logger.w("IMSysMsgListener", "bad notice " + e);
        }
    }
}
