/*
 * Keeps the contact database's copy of the current user's followed official accounts in step with
 * the official-account service at OAComFactory's base address, and fetches an account's menus and
 * its broadcast history. loadSubscriptions rewrites the stored set and pushes each dropped
 * account's uri through a shared PublishSubject. getMenus needs a stored account for the psp_id in
 * its path, and getGroupSendMessages uses the stored conversation id when there is one. Every
 * database access opens a helper with ContactDbUtil.createDbUtil on the global context.
 */
package nd.sdp.android.im.contact.psp;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.messageCodec.MessageDecoder;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 本地保存的公众号
 */
public final class OfficialAccountWrapper {
    /**
     * A PublishSubject replays nothing, so a subscriber sees only the uris dropped after it
     * subscribes.
     */
    private static final PublishSubject<String> sUnfollowed = PublishSubject.create();

    private OfficialAccountWrapper() {
    }

    public static OfficialAccountDetail getOfficialAccountByUri(String uri) {
        try {
            // The uri is the stored detail's primary key; database errors are logged and give
            // null, which getMenus treats as an account that is not followed.
            return ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findById(OfficialAccountDetail.class, uri);
        } catch (DbException e) {
            Logger.e("OfficialAccountWrapper", String.valueOf(e));
            return null;
        }
    }

    /**
     * 从公众号服务取当前用户关注的公众号(GET {PSP_URL}/users/{uri}/subscriptions -> {"items":[{uri, psp_name, weight, conv_id, type: sub | service}]})
     * 存入本地(不再关注的从本地删去, 并告知 getUnfollowedObservable), 返回与它们的会话 id
     */
    public static synchronized List<String> loadSubscriptions() throws Exception {
        // The whole response is fetched and parsed before any write, so a network or JSON error
        // leaves the stored accounts unchanged.
        JSONArray items = new JSONObject(new ClientResource(OAComFactory.getBaseUrl() + "/users/"
                + IMSDKGlobalVariable.getCurrentUri() + "/subscriptions").get()).getJSONArray("items");
        List<String> conversationIds = new ArrayList<String>();
        List<String> uris = new ArrayList<String>();
        // The stored list is read before the new items are saved, so it holds the previous set to
        // compare against; the method is synchronized so two loads do not interleave these reads
        // and writes.
        List<OfficialAccountDetail> stored = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(OfficialAccountDetail.class);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            OfficialAccountDetail detail = new OfficialAccountDetail();
            // uri and conv_id are required and throw JSONException when missing, which stops the
            // loop with the earlier items already saved; the opt fields fall back to empty text or
            // 0.
            detail.setUri(item.getString("uri"));
            detail.setPsp_name(item.optString("psp_name"));
            detail.setWeight(item.optLong("weight"));
            detail.setConv_id(item.getString("conv_id"));
            detail.setPsp_id(item.optLong("psp_id"));
            // Any type other than sub, including a missing one, is stored as TYPE_SERVICE.
            detail.setType("sub".equals(item.optString("type")) ? OfficialAccountType.TYPE_SUB.name()
                    : OfficialAccountType.TYPE_SERVICE.name());
            ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).saveOrUpdate(detail);
            conversationIds.add(item.getString("conv_id"));
            uris.add(detail.getUri());
        }
        // Each previously stored uri that is not in this response is deleted and announced, so an
        // empty items array removes every stored account; uris.contains is a linear scan.
        for (OfficialAccountDetail old : stored) {
            if (!uris.contains(old.getUri())) {
                ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).delete(OfficialAccountDetail.class, "uri=?", old.getUri());
                sUnfollowed.onNext(old.getUri());
            }
        }
        return conversationIds;
    }

    /**
     * 不再关注的公众号的 uri(登录时取关注列表发现)
     */
    public static Observable<String> getUnfollowedObservable() {
        return sUnfollowed;
    }

    /**
     * 公众号的菜单(GET {PSP_URL}/psps/{psp_id}/menus -> {"items":[OfficialAccountMenu]}); 不是关注的公众号时为空
     */
    public static List<OfficialAccountMenu> getMenus(String uri) throws Exception {
        // The psp_id comes from the stored account, so an account that is not stored yields an
        // empty list without any request.
        OfficialAccountDetail detail = getOfficialAccountByUri(uri);
        if (detail == null) {
            return new ArrayList<>();
        }
        // optJSONArray returns null instead of throwing when items is missing or not an array, and
        // that null is passed to fromJson as it is.
        return OfficialAccountMenu.fromJson(new JSONObject(new ClientResource(OAComFactory.getBaseUrl() + "/psps/"
                + detail.getPsp_id() + "/menus").get()).optJSONArray("items"));
    }

    /**
     * 公众号群发过的消息, 由新到旧, 消息 id 小于 msgId 的(为 0 时从最新的起)至多 count 条
     * (GET {PSP_URL}/psps/{psp_id}/group_msgs?msg_id=&limit= -> {"items":[{msgid, time, content}]})
     */
    public static List<ISDPMessage> getGroupSendMessages(long pspId, String uri, long msgId, int count) throws Exception {
        // msgId and count go into the query unchanged, so msgId 0 with count 20 asks for
        // msg_id=0&limit=20.
        JSONArray items = new JSONObject(new ClientResource(OAComFactory.getBaseUrl() + "/psps/" + pspId
                + "/group_msgs?msg_id=" + msgId + "&limit=" + count).get()).getJSONArray("items");
        List<ISDPMessage> messages = new ArrayList<>();
        // the broadcasts belong to the user's conversation with the account, where they were delivered (else to the account's id)
        OfficialAccountDetail detail = getOfficialAccountByUri(uri);
        String conversationId = detail == null ? String.valueOf(pspId) : detail.getConv_id();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Each item is decoded with the account uri, its own msgid and time, and the
            // conversation id chosen above; items the decoder returns null for are skipped, so
            // fewer than count messages can come back, in the server's order.
            SDPMessageImpl message = MessageDecoder.parseChatContent(item.getString("content"), uri, item.getLong("msgid"),
                    item.getLong("time"), 0, conversationId, true, 0);
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }
}
