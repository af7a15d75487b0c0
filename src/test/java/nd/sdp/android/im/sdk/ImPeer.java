/*
 * Connects to a relay on this machine as one more client, speaking its transport packets directly.
 * A daemon reader thread starts before the login request is sent. It sorts each incoming message
 * by method id into three queues: message pushes and receipt pushes as JSON, and everything else
 * as raw answers. request sends one message and waits for the next answer, while nextPush and
 * nextReceipt wait for the next push of their kind.
 */
package nd.sdp.android.im.sdk;

import com.google.protobuf.ByteString;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.innnerManager.TransportManager;

import org.json.JSONObject;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Another signed-in session on the IM relay (another user, or the same user on another platform), speaking the
 * transport's packets directly.
 */
public final class ImPeer {
    private final Socket mSocket;
    /**
     * Sequence numbers start at 1 << 20 = 1048576 and are incremented before use, so the first
     * request, the login, carries 1048577.
     */
    private final AtomicLong mSeq = new AtomicLong(1 << 20);
    private final BlockingQueue<JSONObject> mPushes = new LinkedBlockingQueue<>();
    private final BlockingQueue<ByteString> mAnswers = new LinkedBlockingQueue<>();
    private final BlockingQueue<JSONObject> mReceipts = new LinkedBlockingQueue<>();

    public ImPeer(int port, String uid, int platform, String detail) throws Exception {
        mSocket = new Socket("127.0.0.1", port);
        Thread reader = new Thread(() -> {
            try {
                // Reads frames until readTransportBody gives null or the stream throws, as it does
                // once close shuts the socket; either way the thread ends quietly.
                for (byte[] frame = PacketHelper.readTransportBody(mSocket.getInputStream()); frame != null;
                     frame = PacketHelper.readTransportBody(mSocket.getInputStream())) {
                    for (ByteString bytes : Package.Body.parseFrom(frame).getMsgsList()) {
                        Package.RequestMsg msg = Package.RequestMsg.parseFrom(bytes);
                        if (msg.getMethodId() == TransportManager.METHOD_MESSAGE_PUSH) {
                            mPushes.add(new JSONObject(msg.getData().toStringUtf8()));
                        } else if (msg.getMethodId() == TransportManager.METHOD_RECEIPT_PUSH) {
                            mReceipts.add(new JSONObject(msg.getData().toStringUtf8()));
                        } else {
                            // Anything that is neither kind of push becomes the answer to the
                            // oldest waiting request, paired only by arrival order, not by seq.
                            mAnswers.add(msg.getData());
                        }
                    }
                }
            } catch (Exception e) {
                // closed
            }
        });
        reader.setDaemon(true);
        reader.start();
        // Login goes through request, whose answer only the reader thread can deliver, which is
        // why the thread is started first.
        request(TransportManager.METHOD_LOGIN, new JSONObject().put("uid", uid).put("platform", platform).put("detail", detail));
    }

    public JSONObject request(int method, JSONObject data) throws Exception {
        Package.RequestMsg msg = Package.RequestMsg.newBuilder().setMethodId(method).setSeq(mSeq.incrementAndGet())
                .setData(ByteString.copyFromUtf8(data.toString())).build();
        mSocket.getOutputStream().write(PacketHelper.genTransportByteStream(
                Package.Body.newBuilder().addMsgs(msg.toByteString()).build().toByteArray()));
        // Answers are taken in arrival order, so calls from two threads at once may receive each
        // other's answers; with no answer within ten seconds poll gives null and toStringUtf8
        // throws a NullPointerException.
        return new JSONObject(mAnswers.poll(10, TimeUnit.SECONDS).toStringUtf8());
    }

    public JSONObject send(String conv, String content) throws Exception {
        return request(TransportManager.METHOD_SEND_MESSAGE, new JSONObject().put("conv", conv).put("content", content));
    }

    public JSONObject nextPush() throws InterruptedException {
        return mPushes.poll(10, TimeUnit.SECONDS);
    }

    /** The peer has read the conversation up to msgid. */
    public JSONObject read(String conv, long msgid) throws Exception {
        return request(TransportManager.METHOD_READ, new JSONObject().put("conv", conv).put("msgid", msgid));
    }

    /** The next read receipt from another member. */
    public JSONObject nextReceipt() throws InterruptedException {
        return mReceipts.poll(10, TimeUnit.SECONDS);
    }

    public void close() throws IOException {
        mSocket.close();
    }
}
