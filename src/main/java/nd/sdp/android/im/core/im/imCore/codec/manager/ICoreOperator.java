/*
 * Contract of the IM core layer, covering the core service's lifecycle, login and logout,
 * connection status, read receipts, login-detail queries, message sending and generic JSON
 * requests to the IM service.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.packet.send.JsonRequestPacket;

import org.json.JSONObject;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * IM 核心层: 核心服务的启停、连接与收发
 */
public interface ICoreOperator {
    void startCoreService();

    void bindCoreService();

    void unbindCoreService();

    void stopCoreService();

    void startIM();

    void stopIM();

    IMConnectionLayerStatus getConnectionStatus();

    /**
     * Reports the given message as read in its conversation.
     */
    void markReadConvMessage(IMessage message);

    void querySelfLoginDetail();

    void sendMessage(SDPMessageImpl message);

    /**
     * 向 IM 服务发出一个请求(TransportManager.METHOD_*), 回应在收包线程交给 response
     */
    void request(int method, JSONObject data, JsonRequestPacket.IResponse response);
}
