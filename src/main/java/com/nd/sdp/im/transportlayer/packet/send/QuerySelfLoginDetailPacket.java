/*
 * Sends a request for the current user's login state on all terminals and turns the reply into a
 * list of LoginDetailItem for the notification listener. getBody builds an empty protobuf request
 * aimed at the current user's URI and wraps it for transport. onServerResponse parses the reply
 * and passes each entry through convertLoginDetails, which reads the platform and a JSON detail
 * string, then hands the list to mNotification. Entries whose detail is empty or malformed are
 * dropped rather than failing the whole reply.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.LoginDetail;
import com.nd.sdp.core.aidl.LoginDetailItem;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询该用户所有终端登录的情况
 */
public class QuerySelfLoginDetailPacket extends SDPBaseSendPacket {
    private static final String TAG = QuerySelfLoginDetailPacket.class.getSimpleName();

    /**
     * The request has no fields of its own, so a copy only needs the retry count carried over.
     */
    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        QuerySelfLoginDetailPacket newPacket = new QuerySelfLoginDetailPacket();
        newPacket.copyRetryTime(this);
        return newPacket;
    }

    @Override
    public void onSendFailed() {

    }

    @Override
    public byte[] getBody() {
        // 打印日志
        printPacketInfo();

        // Without a current URI there is no user resource to target, so no body is built and null
        // is returned.
        String currentUri = TransportLayerFactory.getInstance().getTransportManager().getCurrentURI();
        if (TextUtils.isEmpty(currentUri)) {
            return null;
        }

        Package.Uri resUri = CreateCommonRes.createUriResourceUser(currentUri);

        //ProtoBuffer包构造
        Sync.QuerySelfLoginDetailRequest querySelfLoginDetailRequest =
                Sync.QuerySelfLoginDetailRequest.newBuilder().build();

        // The request message carries the serialized empty QuerySelfLoginDetailRequest, the fixed
        // method id and this packet's sequence number.
        Package.RequestMsg resMsg = Package.RequestMsg.newBuilder()
                // 将method id传入
                .setMethodId(20505)
                .setSeq(getSeq())
                .setData(querySelfLoginDetailRequest.toByteString()).build();

        // One target (the user URI) and one message; the body is then framed by PacketHelper for
        // the transport.
        Package.Body content = Package.Body.newBuilder().addTargets(resUri).addMsgs(resMsg.toByteString()).build();

        return PacketHelper.genTransportByteStream(content.toByteArray());
    }

    @Override
    public void onServerResponse(MsgData recvMsgData) {
        // A null response is ignored and no notification is raised.
        if (recvMsgData != null) {
            // 打印返回日志
            printResponseInfo(recvMsgData);

            try {
                // If the bytes do not parse, the stack trace is printed and the listener is not
                // called for this reply.
                Sync.QuerySelfLoginDetailResponse response =
                        Sync.QuerySelfLoginDetailResponse.parseFrom(recvMsgData.getData());
                List<Sync.LoginDetail> detailList = response.getLoginDetailList();
                List<LoginDetailItem> loginDetailItemList = convertLoginDetails(detailList);

                mNotification.onQuerySelfLoginDetail(loginDetailItemList);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    // 将Sync协议的LoginDetail转为外层可识别的类
    private List<LoginDetailItem> convertLoginDetails(List<Sync.LoginDetail> detailList) {
        // Always returns a list, never null; a null or empty input gives an empty list.
        List<LoginDetailItem> ret = new ArrayList<LoginDetailItem>();
        if (detailList == null || detailList.isEmpty()) {
            return ret;
        }
        for (Sync.LoginDetail syncLoginDetail : detailList) {
            LoginDetailItem item = new LoginDetailItem();
            item.setPlatform(syncLoginDetail.getPlatformType());

            Gson gson = new Gson();
            try {
                // Only the detail JSON can fail here; a JsonSyntaxException drops this entry and
                // the loop moves on to the next one.
                LoginDetail detail = gson.fromJson(syncLoginDetail.getDetail(), LoginDetail.class);
                // 空的详情串解析结果为null，跳过
                if (detail == null) {
                    continue;
                }
                // The login time is scaled by 1000, e.g. 1500000000 becomes 1500000000000; the
                // 1000L makes the product a long.
                detail.setLoginTime(detail.getLoginTime() * 1000L);
                item.setLoginDetail(detail);
                ret.add(item);
            } catch (JsonSyntaxException e) {
                Log.e(TAG, "Login detail json: " + syncLoginDetail.getDetail(), e);
            }
        }
        return ret;
    }

}
