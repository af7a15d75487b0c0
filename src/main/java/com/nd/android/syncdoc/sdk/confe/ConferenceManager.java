/*
 * Client for the conference server: each request is a blocking call through the get, post, put and
 * delete helpers, wrapped by run into a ConfHttpUtils action that hands its ConfHttpResponse to a
 * ConfHttpListener. addConference instead returns an RxJava Observable that runs on the io
 * scheduler when subscribed. The static curConference is shared by all instances: addConference
 * sets it, outConference and clear drop it, and _SyncDocManager reads it to address file notices.
 * setEvnBaseUrl must run before any request, since every URL starts with BASE_URL.
 */
package com.nd.android.syncdoc.sdk.confe;

import android.content.Context;

import com.google.gson.Gson;
import com.nd.android.conf.sdk.comm.bean.CnfSocialCmdResult;
import com.nd.android.conf.sdk.comm.bean.ConferenceMsgFactory;
import com.nd.android.conf.sdk.comm.bean.ConferenceMsgType;
import com.nd.android.syncdoc.sdk.utils.ConfHttpUtils;
import com.nd.conference.bean.Conference;
import com.nd.conference.bean.ConferenceAllInfo;
import com.nd.conference.bean.MyConferenceDatas;
import com.nd.conference.bean.UpdateCallParaInfo;
import com.nd.conference.dao.BaseDao;
import com.nd.filesystem.bean.BindingBean;
import com.nd.filesystem.bean.PdfTransferFile;
import com.nd.filesystem.bean.PdfTransferResult;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.video.receiveevent.impl.ReceiveEvent_RcvSyncDocMsg;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 会议服务器接口：会议的创建、加入与退出，文件，通话记录与心跳。结果在UI线程回调。
 */
public class ConferenceManager extends BaseDao<Object> {

    private static String BASE_URL;

    /**
     * The conference this user is in, set by a successful addConference.
     */
    private static volatile Conference curConference;

    public static void setEvnBaseUrl(String baseUrl) {
        // Example: base "B" gives "B/api/", so createConference posts to "B/api/conferences".
        // Until this is called BASE_URL is null and URLs begin with "null".
        BASE_URL = baseUrl + "/api/";
    }

    public Conference getCurConference() {
        return curConference;
    }

    public boolean isMeeting() {
        return curConference != null;
    }

    public void clear() {
        curConference = null;
    }

    private interface Call<T> {
        /**
         * Lets each request body throw DaoException, which run turns into an ERROR response.
         */
        T call() throws DaoException;
    }

    /**
     * Success gives OK with the call's value, which may be null; a DaoException gives ERROR with
     * its message. Other exceptions are not caught here.
     */
    private static <T> void run(final Call<T> call, ConfHttpListener listener) {
        ConfHttpUtils.excuteAction(new ConfHttpUtils.Action<T>() {
            @Override
            public ConfHttpResponse<T> doAction() {
                try {
                    return new ConfHttpResponse<T>(ConfHttpResponse.RESULT.OK, null, call.call());
                } catch (DaoException e) {
                    return new ConfHttpResponse<T>(ConfHttpResponse.RESULT.ERROR, e.getMessage(), null);
                }
            }
        }, listener);
    }

    /**
     * 创建会议，结果为会议id
     */
    public void createConference(final String name, final String gid, final String convid, ConfHttpListener listener) {
        run(new Call<String>() {
            @Override
            public String call() throws DaoException {
                Map<String, Object> body = new HashMap<String, Object>();
                body.put("name", name);
                body.put("gid", gid);
                body.put("convid", convid);
                Conference conference = post(BASE_URL + "conferences", body, null, Conference.class);
                // A missing response body yields an OK response with a null id.
                return conference == null ? null : conference.getConference_id();
            }
        }, listener);
    }

    /**
     * 加入会议：服务器把当前用户加为成员，结果为会议的全部信息；已在该会议中时为CANCELED
     */
    public Observable<ConfHttpResponse> addConference(final String cid) {
        // Nothing is sent until subscription; the work then runs on an io thread and emits one
        // response before completing, so the subscriber chooses the thread that observes it.
        return Observable.create(new Observable.OnSubscribe<ConfHttpResponse>() {
            @Override
            public void call(Subscriber<? super ConfHttpResponse> subscriber) {
                ConfHttpResponse<ConferenceAllInfo> response;
                // Read once into a local, so the check uses one value of the volatile field.
                Conference current = curConference;
                // Already in this conference: no request is sent and the result is CANCELED.
                if (current != null && cid.equals(current.getConference_id())) {
                    response = new ConfHttpResponse<ConferenceAllInfo>(ConfHttpResponse.RESULT.CANCELED, null, null);
                } else {
                    try {
                        ConferenceAllInfo info = post(BASE_URL + "conferences/" + cid + "/members", new HashMap<String, Object>(), null, ConferenceAllInfo.class);
                        if (info != null) {
                            // Joining another conference replaces the current one; a failed or
                            // empty response leaves it as it was.
                            curConference = info.getConference();
                        }
                        response = new ConfHttpResponse<ConferenceAllInfo>(ConfHttpResponse.RESULT.OK, null, info);
                    } catch (DaoException e) {
                        response = new ConfHttpResponse<ConferenceAllInfo>(ConfHttpResponse.RESULT.ERROR, e.getMessage(), null);
                    }
                }
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 退出会议，结果为会议id
     */
    public void outConference(final String cid, ConfHttpListener listener) {
        Conference current = curConference;
        // Local state is dropped before the server call, so even a failed request leaves this user
        // out of the conference locally; an id other than the current conference's leaves
        // curConference alone.
        if (current != null && cid.equals(current.getConference_id())) {
            curConference = null;
        }
        run(new Call<String>() {
            @Override
            public String call() throws DaoException {
                delete(BASE_URL + "conferences/" + cid + "/members", null, String.class);
                // The server's reply is discarded; the listener gets the cid back.
                return cid;
            }
        }, listener);
    }

    /**
     * 把媒体会议绑定到会议cid
     */
    public void binding(final String vconfUri, final String vconfId, final String cid, ConfHttpListener listener) {
        run(new Call<BindingBean>() {
            @Override
            public BindingBean call() throws DaoException {
                Map<String, Object> body = new HashMap<String, Object>();
                body.put("vconf_uri", vconfUri);
                body.put("vconf_id", vconfId);
                return put(BASE_URL + "conferences/" + cid + "/binding", body, null, BindingBean.class);
            }
        }, listener);
    }

    /**
     * 我的会议，按名称content筛选，分页
     */
    public void getMyConferenceList(final String content, final int limit, final int offset, ConfHttpListener listener) {
        run(new Call<MyConferenceDatas>() {
            @Override
            public MyConferenceDatas call() throws DaoException {
                // A null filter is sent as empty. Example: content null, limit 10, offset 20 gives
                // conferences/mine?name=&$offset=20&$limit=10.
                return get(BASE_URL + "conferences/mine?name=" + android.net.Uri.encode(content == null ? "" : content)
                        + "&$offset=" + offset + "&$limit=" + limit, null, MyConferenceDatas.class);
            }
        }, listener);
    }

    public void uploadFileToCnf(final String name, final String md5, final String cid, ConfHttpListener listener) {
        run(new Call<String>() {
            @Override
            public String call() throws DaoException {
                Map<String, Object> body = new HashMap<String, Object>();
                body.put("name", name);
                body.put("md5", md5);
                // The body carries only name and md5; the server's text is passed through as the
                // result.
                return post(BASE_URL + "conferences/" + cid + "/files", body, null, String.class);
            }
        }, listener);
    }

    public void getPdfTransferFile(final PdfTransferFile file, ConfHttpListener listener) {
        run(new Call<PdfTransferResult>() {
            @Override
            public PdfTransferResult call() throws DaoException {
                Map<String, Object> body = new HashMap<String, Object>();
                body.put("dentry_id", file.getDentryId());
                body.put("md5", file.getMd5());
                body.put("name", file.getName());
                // The conference id comes from the file itself, not from curConference.
                return post(BASE_URL + "conferences/" + file.getConference_id() + "/transfers", body, null, PdfTransferResult.class);
            }
        }, listener);
    }

    /**
     * 通话记录：会议confNum为0时是点对点通话
     */
    public void updateCallPara(int confNum, String fromUser, String toUser, int fromDevice, int type, long duration,
                               int reason, int toDevice, ConfHttpListener listener) {
        final UpdateCallParaInfo info = new UpdateCallParaInfo();
        info.conference_id = confNum;
        info.from_user = fromUser;
        info.to_user = toUser;
        info.from_device = fromDevice;
        info.type = type;
        info.duration = duration;
        info.reason = reason;
        info.to_device = toDevice;
        run(new Call<String>() {
            @Override
            public String call() throws DaoException {
                // The whole UpdateCallParaInfo object is the request body.
                return post(BASE_URL + "callrecords", info, null, String.class);
            }
        }, listener);
    }

    /**
     * 创建点对点心跳，结果为心跳id
     */
    public void createHeartbeat(final int pid, final String fromDevice, final String toUser, final String toDevice, ConfHttpListener listener) {
        run(new Call<String>() {
            @Override
            public String call() throws DaoException {
                Map<String, Object> body = new HashMap<String, Object>();
                body.put("pid", pid);
                body.put("from_device", fromDevice);
                body.put("to_user", toUser);
                body.put("to_device", toDevice);
                String rsp = post(BASE_URL + "heartbeats", body, null, String.class);
                try {
                    // A reply that is not JSON or has no hid field becomes a DaoException and so
                    // an ERROR response.
                    return new org.json.JSONObject(rsp).getString("hid");
                } catch (org.json.JSONException e) {
                    throw new DaoException(e.getMessage());
                }
            }
        }, listener);
    }

    public void keepHeartbeat(final String hid, ConfHttpListener listener) {
        run(new Call<String>() {
            @Override
            public String call() throws DaoException {
                // Sends an empty body to the heartbeat whose id createHeartbeat returned.
                return put(BASE_URL + "heartbeats/" + hid, new HashMap<String, Object>(), null, String.class);
            }
        }, listener);
    }

    public void finishHeartbeat(final String hid, ConfHttpListener listener) {
        run(new Call<String>() {
            @Override
            public String call() throws DaoException {
                // Ends that heartbeat; the server's text is the result.
                return delete(BASE_URL + "heartbeats/" + hid, null, String.class);
            }
        }, listener);
    }

    /**
     * 会议互动（送花、鼓掌等）：经会话群消息发给会议成员
     */
    public void sendSocialCmd(Context ctx, String convid, String uid, String conferenceId, String gid, int action) {
        // conferenceId must be a decimal integer, or parseInt throws NumberFormatException before
        // anything is sent. The sequence number comes from the shared ConferenceMsgFactory.
        CnfSocialCmdResult cmd = new CnfSocialCmdResult(ConferenceMsgType.CNF_SOCIAL_ACTION_NTF, uid, convid, null,
                ConferenceMsgFactory.instance.getSeqNo(), Integer.parseInt(conferenceId));
        cmd.setAction(action);
        // Sent straight through ReceiveEvent_RcvSyncDocMsg rather than the IInitSyncDocObserver
        // that _SyncDocManager uses.
        ReceiveEvent_RcvSyncDocMsg.sendIMMsg(ctx, convid, gid, new Gson().toJson(cmd));
    }
}
