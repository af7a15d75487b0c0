/*
 * A request whose payload is JSON text, answered with JSON text. getBody builds the frame afresh
 * on each send, and both a failed send and an unparsable response end in IResponse.onFailed.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import org.json.JSONObject;

/**
 * 数据为 JSON 的请求(登录、发消息、取会话); 回应交给 IResponse
 */
public class JsonRequestPacket extends SDPBaseSendPacket {

    public interface IResponse {
        void onResponse(JSONObject response);

        void onFailed();
    }

    private final int mMethodId;
    private final JSONObject mData;
    private final IResponse mResponse;
    private final String mUri;

    public JsonRequestPacket(int methodId, JSONObject data, IResponse response) {
        this(methodId, data, response, null);
    }

    /**
     * uri 为空时发给当前用户
     */
    public JsonRequestPacket(int methodId, JSONObject data, IResponse response, String uri) {
        mMethodId = methodId;
        mData = data;
        mResponse = response;
        mUri = uri;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy shares the data, callback and uri, but takes a new seq from the base class.
        JsonRequestPacket copy = new JsonRequestPacket(mMethodId, mData, mResponse, mUri);
        copy.copyRetryTime(this);
        return copy;
    }

    @Override
    public void onSendFailed() {
        mResponse.onFailed();
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();
        // Without its own uri, the packet targets the manager's current user. If both are empty,
        // getBody returns null and the send fails at once.
        String uri = TextUtils.isEmpty(mUri) ? TransportLayerFactory.getInstance().getTransportManager().getCurrentURI() : mUri;
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        // For example, method 2, seq 7 and {"a":1} give one RequestMsg carrying that JSON as
        // UTF-8. It is wrapped in a Body with one user target, then length-framed.
        Package.RequestMsg msg = Package.RequestMsg.newBuilder().setMethodId(mMethodId).setSeq(getSeq())
                .setData(ByteString.copyFromUtf8(mData.toString())).build();
        Package.Body body = Package.Body.newBuilder().addTargets(CreateCommonRes.createUriResourceUser(uri))
                .addMsgs(msg.toByteString()).build();
        return PacketHelper.genTransportByteStream(body.toByteArray());
    }

    @Override
    public void onServerResponse(MsgData recvMsgData) {
        printResponseInfo(recvMsgData);
        try {
            mResponse.onResponse(new JSONObject(recvMsgData.getData().toStringUtf8()));
        } catch (Exception e) {
            // Also reached when the response data is not a JSON object.
            mResponse.onFailed();
        }
    }
}
