/*
 * Runs one TCP connection to the IM service. connect starts a reader thread that opens the socket,
 * sends a login request, then reads frames until the stream ends or fails. Responses are matched
 * to waiting packets by sequence number through the shared pending pool, and message and receipt
 * pushes go to the notification object. Frames are written in order by a single writer thread.
 * Whichever path first removes a packet from the pool settles it: a response, a write error, a
 * disconnect or a timeout. A packet is therefore answered or failed at most once.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.google.protobuf.ByteString;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.send.JsonRequestPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.timer.CheckPacketOvertTimeExecutor;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 到 IM 服务的一条 TCP 连接: 连接后登录, 收包线程把回应交给等待中的包、把推送交给通知对象,
 * 包按顺序在发送线程写出, 超时的包重发
 */
public class TransportManager implements IPacketTransportObserver {
    public static final int METHOD_LOGIN = 1;
    public static final int METHOD_SEND_MESSAGE = 2;
    public static final int METHOD_GET_CONVERSATION = 3;
    public static final int METHOD_MESSAGE_PUSH = 4;
    /** 已读到会话中的某条消息 {conv, msgid} */
    public static final int METHOD_READ = 5;
    /** 推送: 会话的另一成员已读 {conv, reader, msgid, time} */
    public static final int METHOD_RECEIPT_PUSH = 6;
    /** 群消息各有几人未读 {conv, msgids} -> {items: [{msgid, unread}]} */
    public static final int METHOD_RECEIPT_SUMMARY = 7;
    /** 一条群消息已读、未读的成员 {conv, msgid} -> {read, unread} */
    public static final int METHOD_RECEIPT_MEMBERS = 8;
    private static final int CONNECT_TIMEOUT = 10000;

    /**
     * A single thread, so frames from concurrent send calls are written whole and in the order
     * they were submitted.
     */
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor();
    private final CheckPacketOvertTimeExecutor mOverTimeChecker = new CheckPacketOvertTimeExecutor();
    private volatile Socket mSocket;
    private volatile String mCurrentUri;
    private volatile IMConnectionLayerStatus mStatus = IMConnectionLayerStatus.Disconnected;
    private volatile ITransportNotification mNotification;

    public String getCurrentURI() {
        return mCurrentUri;
    }

    public IMConnectionLayerStatus getStatus() {
        return mStatus;
    }

    /**
     * 连接并以 uri 登录; login 为登录数据(平台、登录详情)
     */
    public synchronized void connect(final String host, final int port, String uri, final JSONObject login,
                                     ITransportNotification notification) {
        // Closing first fails every packet still pending from an earlier connection.
        disconnect();
        mCurrentUri = uri;
        // The uri and the notification are set before the status change, so the login packet's
        // getBody and the Connecting callback both see the new values.
        mNotification = notification;
        setStatus(IMConnectionLayerStatus.Connecting);
        // The socket is published before it connects, so a disconnect during the connect can close
        // it.
        final Socket socket = new Socket();
        mSocket = socket;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
                    send(new JsonRequestPacket(METHOD_LOGIN, login, new JsonRequestPacket.IResponse() {
                        @Override
                        public void onResponse(JSONObject response) {
                            setStatus(IMConnectionLayerStatus.Connected);
                            mNotification.onLoginSuccess(response.optLong("time"));
                        }

                        @Override
                        public void onFailed() {
                            // Closing the socket makes the read below fail, which ends this
                            // thread.
                            closeSocket(socket);
                        }
                    }));
                    // Returns only at end of stream; both that and an error fall through to
                    // closeSocket.
                    read(socket.getInputStream());
                } catch (IOException e) {
                    TransportLogUtils.UploadLogW("TransportManager", "connection closed: " + e);
                }
                closeSocket(socket);
            }
        }, "im-transport-reader");
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized void disconnect() {
        Socket socket = mSocket;
        // Cleared before closing, so closeSocket treats this socket as current and reports
        // Disconnected.
        mSocket = null;
        if (socket != null) {
            closeSocket(socket);
        }
        IAckingPacketPool pool = TransportLayerInnerFactory.getInstance().getAckingPacketPool();
        // Iterates a snapshot and fails a packet only if this call removed it, so a response or
        // timeout arriving at the same time is not settled twice.
        for (SDPBaseSendPacket packet : pool.getPacketPoolCopy()) {
            if (pool.remove(packet.getSeq()) != null) {
                packet.onSendFailed();
            }
        }
        mOverTimeChecker.shutdown();
    }

    private void closeSocket(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // 已关闭
        }
        // A stale reader closing an old socket leaves a newer connection alone. For example,
        // connect(A) then connect(B): disconnect nulls mSocket, so closing A reports Disconnected,
        // and then B becomes current. When A's reader later ends, mSocket is B, so nothing
        // changes.
        if (mSocket == socket || mSocket == null) {
            mSocket = null;
            setStatus(IMConnectionLayerStatus.Disconnected);
        }
    }

    private void setStatus(IMConnectionLayerStatus status) {
        if (mStatus != status) {
            mStatus = status;
            ITransportNotification notification = mNotification;
            if (notification != null) {
                notification.onConnectionStatusChange(status);
            }
        }
    }

    /**
     * 发出包; 没有连接或没有包体时立即失败
     */
    public void send(final SDPBaseSendPacket packet) {
        // Set on every send, resends included, so the packet holds the current connection's
        // notification.
        packet.setNotification(mNotification);
        final Socket socket = mSocket;
        // getBody is skipped when there is no socket. A null body, for example from an empty uri,
        // also fails the packet at once without adding it to the pool.
        final byte[] bytes = socket == null ? null : packet.getBody();
        if (bytes == null) {
            packet.onSendFailed();
            return;
        }
        final IAckingPacketPool pool = TransportLayerInnerFactory.getInstance().getAckingPacketPool();
        // The packet is pooled and timed before the write is queued, so a quick response finds it
        // and the timeout counts from submission.
        pool.add(packet);
        packet.markSent();
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write(bytes);
                    out.flush();
                } catch (IOException e) {
                    if (pool.remove(packet.getSeq()) != null) {
                        packet.onSendFailed();
                    }
                }
            }
        });
        mOverTimeChecker.checkPacketOverTime();
    }

    private void read(InputStream in) throws IOException {
        IAckingPacketPool pool = TransportLayerInnerFactory.getInstance().getAckingPacketPool();
        for (byte[] body = PacketHelper.readTransportBody(in); body != null; body = PacketHelper.readTransportBody(in)) {
            for (ByteString bytes : Package.Body.parseFrom(body).getMsgsList()) {
                Package.RequestMsg msg = Package.RequestMsg.parseFrom(bytes);
                MsgData data = new MsgData(msg.getMethodId(), msg.getSeq(), msg.getData());
                // Pushes carry JSON text; a parse failure is logged and skipped, so one bad push
                // does not end the read loop.
                if (msg.getMethodId() == METHOD_MESSAGE_PUSH || msg.getMethodId() == METHOD_RECEIPT_PUSH) {
                    try {
                        JSONObject push = new JSONObject(data.getData().toStringUtf8());
                        if (msg.getMethodId() == METHOD_RECEIPT_PUSH) {
                            mNotification.onReceiptArrived(push);
                        } else {
                            mNotification.onOneMessageArrived(push);
                        }
                    } catch (Exception e) {
                        TransportLogUtils.UploadLogW("TransportManager", "bad push " + e);
                    }
                    continue;
                }
                // Anything else is a response. An unknown seq, such as a late answer to a packet
                // that already timed out, is dropped.
                SDPBaseSendPacket packet = pool.remove(msg.getSeq());
                if (packet != null) {
                    packet.onServerResponse(data);
                }
            }
        }
    }

    @Override
    public void onPacketSendOverTime(SDPBaseSendPacket packet) {
        // Null means a response, a write error or a disconnect already settled this packet.
        if (TransportLayerInnerFactory.getInstance().getAckingPacketPool().remove(packet.getSeq()) == null) {
            return;
        }
        // The comparison is strictly greater: with MAX_RETRY_TIMES at 3, a count of 3 still
        // resends and a count of 4 fails.
        if (packet.getRetryTimes() > SDPBaseSendPacket.MAX_RETRY_TIMES) {
            packet.onSendFailed();
        } else {
            // The copy keeps the retry count and the response callback but gets a new seq.
            send(packet.genNewPacketCopy());
        }
    }
}
