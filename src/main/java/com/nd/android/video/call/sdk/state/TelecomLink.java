/*
 * Runs the signaling state machine for one peer-to-peer voice or video call. Incoming push
 * commands go through onReceiveMsg, which filters them and passes them to the current state
 * object. Local actions (doCall, doAccept, doDisc), media events and timeouts are passed to the
 * current state the same way. The states call back into changeLinkState, the timer start/stop
 * methods, sendMsg and notifyCallStatus, and they share linkParameter, currentUid and one Timer.
 * Outgoing messages are serialized with Gson and handed to AppFactory events; observers receive
 * CallStatusData updates.
 */
package com.nd.android.video.call.sdk.state;

import android.content.Context;

import com.google.gson.Gson;
import com.justalk.cloud.sample.android.R;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.video.call.sdk.state.bean.TeleP2PBaseMsg;
import com.nd.android.video.call.sdk.state.bean.TelecomMsgFactory;
import com.nd.android.video.call.sdk.state.bean.TelecomMsgType;
import com.nd.android.video.call.sdk.state.net.P2PHeartbeatManager;
import com.nd.android.video.call.sdk.state.observer.ICallingCallback;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.video.triggerevent.AppFactoryDataAnalysis;
import com.nd.video.utils.DebugUtils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class TelecomLink {
    public static final String TAG = "TelecomLink";

    /**
     * Status codes carried as the cmd of CallStatusData to call-status observers;
     * WaitingAcceptState, for example, reports CALL_STATUS_ACCEPT.
     */
    public static final int CALL_STATUS_NONE = -1;//空
    public static final int CALL_STATUS_ACCEPT = 1; //事务消息：成功建立通话（TeleP2PCallSuccessNtf）
    public static final int CALL_STATUS_BUSY = 2;   //被叫者忙
    public static final int CALL_STATUS_NO_RSP = 3;  //被叫者无响应
    public static final int CALL_STATUS_DISC = 4;
    public static final int CALL_STATUS_ACCEPT_BY_OTHER = 5;


    private Context context;

    private TeleLinkParameter linkParameter = null;

    /**
     * Filled once by initMsgSet from the String constants of TelecomMsgType; onReceiveMsg returns
     * false for any command not in it.
     */
    private HashSet<String> supportMsgSet = new HashSet<>();

    /**
     * Each state is created once, holds a back-reference to this link and is reused; isCalling
     * compares curState against idleState by identity.
     */
    private TelecomState idleState = new IdleState(this);
    private TelecomState callingState = new CallingState(this);
    private TelecomState waitingAcceptState = new WaitingAcceptState(this);
    private TelecomState ringingState = new RingingState(this);
    private TelecomState waitingCommState = new WaitingCommState(this);
    private TelecomState calledState = new CalledState(this);

    /**
     * Every event is delegated to whichever object this points to, so changing it changes how all
     * later messages, actions and timeouts are handled.
     */
    private TelecomState curState = idleState;

    /**
     * A plain Observable only notifies when its changed flag is set, so this override sets it on
     * each call and every notifyObservers reaches all observers.
     */
    private Observable callStatusObservale = new Observable() {
        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
    };
    /**
     * One timer thread runs all four timeouts and also the heartbeats; clearLinkInfo cancels it
     * and creates a new one, because a cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();

    /**
     * Each field holds the pending task so the matching stop method can cancel it; null means no
     * timeout is pending.
     */
    private TimerTask callingTimer;
    private TimerTask acceptNtfTimer;
    private TimerTask waitingCommTimer;
    private TimerTask ringingTimer;

    private ICallingCallback callingCallback;
    private String currentUid;

    private P2PHeartbeatManager p2PHeartbeatManager;

    /**
     * ###############音视频状态机###################
     */
    public enum LinkStatus {
        IDLE,
        CALLING,
        WAITINGACCEPT,
        RINGING,
        WAITINGCOMM,//TeleP2PCallAcceptNtf
        CALLED
    }

    public enum Device {
        pc,
        android,
        ios,
        web
    }

    public TelecomLink(Context context) {
        this.context = context;
        initMsgSet();
    }

    private static final String EVENT_SEND_BOX_MSG_PERSONAL = "send_box_message";
    public static final String EVENT_SEND_SYNCDOC_MSG_PERSONAL = "send_customIMMessage_personal";

    private static final String EVENT_QUERY_IM_SERVER_TIME = "query_im_server_time";//查询服务器时间

    public enum VideoTYPE {
        CALLER_CANCEL,//主叫在挂断电话
        CALLEE_CANCEL,//被叫未接听(主叫主动取消)
        CALLEE_REFUSE,//被叫者拒绝
        CALLEE_NO_RSP,//被叫无响应
        CALLEE_BUSY,//被叫忙
        CALL_NO_CONNECT,//未连接（主叫）
        CALL_DATA_CONNECT_FAILED,//双方成功开启，媒体链路未连接建立
        CALL_CMP,//通话时长
        CALL_NONE,//空
    }

    /**
     * Builds the chat card markup for a finished or failed call. The summary comes from string
     * resources, or from the built-in Chinese text when ctx is null. Returns null for CALL_NONE,
     * and sendBoxMessage then sends nothing.
     */
    private static String getMsgBody(Context ctx, VideoTYPE type, String from, String to, boolean isVideo,
                                     long cost) {
        DebugUtils.logd(TAG, type.toString());
        String summary;
        switch (type) {
            case CALLER_CANCEL:
                summary = ctx == null ? "呼叫已取消" : ctx.getString(R.string.im_call_cancel);
                break;
            case CALLEE_CANCEL:
                summary = ctx == null ? "呼叫未接听" : ctx.getString(R.string.im_callee_cancel);
                break;
            case CALLEE_REFUSE:
                summary = ctx == null ? "呼叫被拒绝" : ctx.getString(R.string.im_callee_refuse);
                break;
            case CALLEE_NO_RSP:
                summary = ctx == null ? "呼叫无响应" : ctx.getString(R.string.im_callee_no_rsp);
                break;
            case CALLEE_BUSY:
                summary = ctx == null ? "被叫繁忙" : ctx.getString(R.string.im_callee_busy);
                break;
            case CALL_NO_CONNECT:
                summary = ctx == null ? "呼叫无应答" : ctx.getString(R.string.im_call_no_connect);
                break;
            case CALL_DATA_CONNECT_FAILED:
                summary = ctx == null ? "呼叫未接听" : ctx.getString(R.string.im_callee_cancel);
                break;
            case CALL_CMP: {
                // Splits seconds for the %02d:%02d format; for example cost 125 gives minute 2 and
                // second 5, shown as 02:05.
                long minute = cost / 60;
                long second = cost % 60;
                if (isVideo) {
                    summary = String.format(Locale.getDefault(),
                            ctx == null ? "视频时长    %02d:%02d" : ctx.getString(R.string.im_video_time),
                            minute, second);
                } else {
                    summary = String.format(Locale.getDefault(),
                            ctx == null ? "通话时长    %02d:%02d" : ctx.getString(R.string.im_connection_time),
                            minute, second);
                }
                break;
            }
            // Only CALL_NONE reaches this branch.
            default:
                DebugUtils.loges(TAG, "getMsgBody type is unknow");
                return null;
        }

        //cmp://com.nd.social.videoconference/autoredail?uid1=<caller>&amp;uid2=<callee>&amp;isVideo=1
        String urlCmp = String.format(Locale.US,
                "cmp://com.nd.social.videoconference/autoredail?uid1=%s&amp;uid2=%s&amp;isVideo=%d", from, to,
                isVideo ? 1 : 0);

        StringBuilder sb = new StringBuilder();
        // The summary appears twice, once as the card's data-summary attribute and once as visible
        // text, and the same link is set on both the card and its call button.
        sb.append("<box data-summary=\"").append(summary).append("\" ").append(" style=\"background-color:#f5f5f5\"")
                .append(" data-href=\"").append(urlCmp).append("\">");
        sb.append("<div class=\"row\">");
        sb.append("<div class=\"col-1\">");
        sb.append("<img src=\"");
        // The card icon depends only on whether the call was video.
        if (isVideo) {
            sb.append("http://files.example/v0.1/download?dentryId=5a4f4322-7f1a-40c9-a46f-104db27e8349");
        } else {
            sb.append("http://files.example/v0.1/download?dentryId=611c53f0-cf0b-44ba-84a8-86de693e3221");
        }
        sb.append("\" class=\"img-square\" mime=\"png\" width=\"50px\" height=\"50px\"/>");
        sb.append("</div>");
        sb.append("<div class=\"col-5\">").append("<span style=\"font-size:1.2em\">").append(summary + "    ")
                .append("</span>");
        sb.append("<button class=\"btn-default\" style=\"font-size:1.2em\" data-href=\"").append(urlCmp).append("\">")
                .append(ctx == null ? "呼叫" : ctx.getString(R.string.im_call));
        sb.append("</button></div>");
        sb.append("</div></box>");

        return sb.toString();
    }

    public void addCallStatusObserver(Observer observer) {
        callStatusObservale.addObserver(observer);
    }

    public void deleteCallStatusObserver(Observer observer) {
        callStatusObservale.deleteObserver(observer);
    }


    /**
     * Package-private so the state classes can report status changes to registered observers.
     */
    void notifyCallStatus(CallStatusData data) {
        callStatusObservale.notifyObservers(data);
    }

    /**
     * Fires after 15 s. The body is posted to the _SyncDocManager executor, so the state handler
     * runs there rather than on the Timer thread.
     */
    void startCallingTimer() {
        callingTimer = new TimerTask() {
            @Override
            public void run() {
                _SyncDocManager.instance.execute(new Runnable() {
                    @Override
                    public void run() {
                        DebugUtils.logd(TAG, "startCallingTimer time out");
                        CallingTimerOut();
                    }
                });
            }
        };
        timer.schedule(callingTimer, 15 * 1000);
    }

    /**
     * Cancels and clears the reference, so a second stop call does nothing.
     */
    void stopCallingTimer() {
        if (null != callingTimer) {
            callingTimer.cancel();
            callingTimer = null;
        }
    }

    /**
     * Fires after 45 s and, unlike the calling and ringing timeouts, runs the state handler
     * directly on the Timer thread.
     */
    void startAcceptNtfTimer() {
        acceptNtfTimer = new TimerTask() {
            @Override
            public void run() {
                DebugUtils.logd(TAG, "startAcceptNtfTimer time out");
                AcceptNtfTimerOut();
            }
        };
        timer.schedule(acceptNtfTimer, 45 * 1000);
    }

    void stopAcceptNtfTimer() {
        if (null != acceptNtfTimer) {
            acceptNtfTimer.cancel();
            acceptNtfTimer = null;
        }
    }

    /**
     * Fires after 15 s and runs its handler directly on the Timer thread.
     */
    void startWaitingCommTimer() {
        waitingCommTimer = new TimerTask() {
            @Override
            public void run() {
                DebugUtils.logd(TAG, "startWaitingCommTimer time out");
                WaitingCommTimerOut();
            }
        };
        timer.schedule(waitingCommTimer, 15 * 1000);
    }

    void stopWaitingCommTimer() {
        if (null != waitingCommTimer) {
            waitingCommTimer.cancel();
            waitingCommTimer = null;
        }
    }

    /**
     * Fires after 45 s and is posted to the _SyncDocManager executor like the calling timeout.
     */
    void starRingingTimer() {
        ringingTimer = new TimerTask() {
            @Override
            public void run() {
                _SyncDocManager.instance.execute(new Runnable() {
                    @Override
                    public void run() {
                        RingingTimerOut();
                    }
                });
            }
        };
        timer.schedule(ringingTimer, 45 * 1000);
    }

    void stopRingingTimer() {
        if (null != ringingTimer) {
            ringingTimer.cancel();
            ringingTimer = null;
        }
    }

    public void setCallingCallback(ICallingCallback callingCallback) {
        this.callingCallback = callingCallback;
    }

    /**
     * Does nothing when no callback has been set.
     */
    void notifyCalling(String selfUid, String peerUid, int callType) {
        if (null != callingCallback) {
            callingCallback.rcvCalling(selfUid, peerUid, callType);
        }
    }

    /**
     * Reads every declared static field of TelecomMsgType through reflection. f.get(null) throws
     * NullPointerException for an instance field and IllegalAccessException for a field it cannot
     * read; both are caught, so such fields and non-String values are skipped.
     */
    private void initMsgSet() {
        Class pType = TelecomMsgType.class;
        Field[] flist = pType.getDeclaredFields();
        for (Field f : flist) {
            try {
                Object o = f.get(null);
                if (o instanceof String) {
                    supportMsgSet.add((String) o);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only the caller side runs heartbeats. The manager is created lazily once and reused, and it
     * gets the shared timer. linkParameter must already be set, because it is dereferenced without
     * a check.
     */
    public void createHeartbeats() {
        if (linkParameter.isCaller()) {
            if (null == p2PHeartbeatManager) {
                p2PHeartbeatManager = new P2PHeartbeatManager();
            }
            p2PHeartbeatManager.createHeartbeats(this, timer);

        }

    }

    /**
     * Same precondition as createHeartbeats: linkParameter must be non-null.
     */
    public void finishHeartbeats() {
        if (linkParameter.isCaller() && null != p2PHeartbeatManager) {
            p2PHeartbeatManager.finishHeartbeats(getLinkParameter());
        }
    }

    /**
     * Payload sent to call-status observers: cmd is one of the CALL_STATUS_* codes, and data is a
     * string such as the peer call id.
     */
    public static class CallStatusData {
        private int cmd;
        private String data;

        public CallStatusData(int cmd, String data) {
            this.cmd = cmd;
            this.data = data;
        }

        public int getCmd() {
            return cmd;
        }

        public String getData() {
            return data;
        }
    }

    /**
     * Entering CALLING, WAITINGACCEPT, RINGING or WAITINGCOMM starts that state's timeout, but no
     * timer is stopped here, so a state must stop its own timeout before moving on. IDLE starts
     * nothing, and CALLED stamps the start time that getStartMs returns.
     */
    public synchronized void changeLinkState(LinkStatus status) {
        DebugUtils.logd(TAG, "状态机处于：" + status.toString());
        switch (status) {
            case IDLE:
                curState = idleState;
                break;
            case CALLING: {
                startCallingTimer();
                curState = callingState;
                break;
            }

            case WAITINGACCEPT: {

                startAcceptNtfTimer();
                curState = waitingAcceptState;
                break;
            }

            case RINGING:
                starRingingTimer();
                curState = ringingState;
                break;
            case WAITINGCOMM:
                startWaitingCommTimer();
                curState = waitingCommState;
                break;
            case CALLED:
                if (linkParameter != null)
                    linkParameter.setStartMs(System.currentTimeMillis());
                curState = calledState;
                break;
            default:
                DebugUtils.loges(TAG, "changeLinkState error status:" + status);
                break;

        }


    }

    /**
     * 通话状态机
     *
     * @return false 为空闲
     */
    public synchronized boolean isCalling() {
        // True in every state other than idle, including ringing and waiting states, not only
        // during an active conversation.
        return curState != idleState;
    }

    public String getCurrentUid() {
        return currentUid;
    }

    /**
     * Also passed to TelecomMsgFactory so that the messages it builds carry this user as sender.
     */
    public void setCurrentUid(String currentU) {
        this.currentUid = currentU;
        TelecomMsgFactory.setSelfUid(currentU);
    }

    /**
     * 收到推送消息
     *
     * @param cmd 消息类型
     * @param msg 消息内容
     * @return 返回false 则表示为不支持的推送事务消息
     */
    public boolean onReceiveMsg(String cmd, String msg) {

        boolean ret = true;
        TeleP2PBaseMsg msgObj;


        if (cmd == null) {
            DebugUtils.loges(TAG, "onReceiveMsg cmd is null");
        } else if (!supportMsgSet.contains(cmd)) {
            ret = false;
        } else {
            msgObj = TelecomMsgFactory.createMsg(cmd, msg);


            // Checks run in order: parse result, sender uid, our own echo (same uid with sender
            // type 1), then session id, and the session id is compared only while a link is
            // active.
            if (msgObj == null || msgObj.getFrom().getUid() == null) {
                DebugUtils.loges(TAG, "onReceiveMsg 接收到错误格式的消息:" + msg);
            } else if (msgObj.getFrom().getUid().equals(currentUid) && msgObj.getFrom().getType() == 1) {
                DebugUtils.loges(TAG, "onReceiveMsg 接收到自己发送的包后丢弃");
            } else if (null != linkParameter && !linkParameter.getSessionid().equals(msgObj.getSessionid())) {
                DebugUtils.loges(TAG, "onReceiveMsg sessionid 不一致");
            } else {
                int msgType = -1;
                // Maps the command string to an index and then dispatches on that index; a
                // supported command that is not one of these five gets -1 and is only logged.
                switch (cmd) {
                    case "TELE_P2P_CALL_REQ":
                        msgType = 0;
                        break;
                    case "TELE_P2P_CALL_RSP":
                        msgType = 1;
                        break;
                    case "TELE_P2P_CALL_ACCEPT_NTF":
                        msgType = 2;
                        break;

                    case "TELE_P2P_CALL_SUCCESS_NTF":
                        msgType = 3;
                        break;
                    case "TELE_P2P_CALL_DISC_NTF":
                        msgType = 4;
                        break;
                    default:
                        break;
                }
                switch (msgType) {
                    case 0:
                        // Drops a call request from our own uid whatever its sender type, unlike
                        // the earlier echo check, which also needs type 1.
                        if (!msgObj.getFrom().getUid().equals(currentUid)) {
                            rcvCallQeq(msgObj);
                        }
                        break;
                    case 1://TELE_P2P_CALL_RSP
                        rcvCallQsp(msgObj);
                        break;
                    case 2://TELE_P2P_CALL_ACCEPT_NTF
                        rcvCallAcceptNtf(msgObj);
                        break;
                    case 3://TELE_P2P_CALL_SUCCESS_NTF
                        rcvCallSuccessNtf(msgObj);
                        break;
                    case 4://TELE_P2P_CALL_DISC_NTF
                        rcvCallDiscNtf(msgObj);
                        break;
                    default:
                        DebugUtils.loges(TAG, "未能识别该条");
                }
            }
        }
        return ret;
    }

    //接收到TELE_P2P_CALL_REQ事务
    private void rcvCallQeq(TeleP2PBaseMsg teleP2PBaseMsg) {
        // Each receiving method forwards to curState, so the same message can start a call, be
        // ignored or end one depending on the state.
        curState.rcvCallQeq(teleP2PBaseMsg);
    }

    //接收到TELE_P2P_CALL_RSP事务
    private void rcvCallQsp(TeleP2PBaseMsg teleP2PBaseMsg) {
        curState.rcvCallQsp(teleP2PBaseMsg);
    }

    //接收到TELE_P2P_CALL_ACCEPT_NTF事务
    private void rcvCallAcceptNtf(TeleP2PBaseMsg teleP2PBaseMsg) {
        curState.rcvCallAcceptNtf(teleP2PBaseMsg);
    }

    //接收到TELE_P2P_CALL_SUCCESS_NTF事务
    private void rcvCallSuccessNtf(TeleP2PBaseMsg teleP2PBaseMsg) {
        curState.rcvCallSuccessNtf(teleP2PBaseMsg);
    }

    //接收到TELE_P2P_CALL_DISC_NTF事务
    private void rcvCallDiscNtf(TeleP2PBaseMsg teleP2PBaseMsg) {
        curState.rcvCallDiscNtf(teleP2PBaseMsg);
    }

    public void doCall(String uid, int callType) {
        // Logs the current state's class name, which shows which state handled the action.
        DebugUtils.logd(TAG,
                null != curState ? curState.getClass().getSimpleName() + "doCall" : "doCall");
        if (null != curState) {
            curState.doCall(uid, callType);
        }
    }

    public void doAccept() {
        DebugUtils.logd(TAG,
                null != curState ? curState.getClass().getSimpleName() + "doAccept" : "doAccept");
        if (null != curState) {
            curState.doAccept();
        }
    }

    public void doDisc() {
        DebugUtils.logd(TAG, null != curState ? curState.getClass().getSimpleName() + "doDisc" : "doDisc");
        if (null != curState) {
            curState.doDisc();
        }
    }


    public long getStartMs() {
        // With no link, the current time is returned, so a duration computed from it comes out as
        // zero.
        return null == linkParameter ? System.currentTimeMillis() : linkParameter.getStartMs();
    }

    public boolean isConnected() {
        // Also true in WaitingCommState, that is, after the accept notice but before the media
        // link reports connected.
        return curState instanceof CalledState || curState instanceof WaitingCommState;
    }

    public boolean isCalled() {
        return curState instanceof CalledState;
    }

    public boolean isVideo() {
        return null == linkParameter ? false : linkParameter.isVideo();
    }

    public boolean isCaller() {
        return null == linkParameter ? false : linkParameter.isCaller();
    }

    /**
     * The timeout goes to the state current when it fires, not to the one that started it, so a
     * timeout that is not stopped reaches the next state.
     */
    private void CallingTimerOut() {
        curState.CallingTimerOut();
    }

    private void AcceptNtfTimerOut() {
        curState.AcceptNtfTimerOut();
    }

    private void WaitingCommTimerOut() {
        curState.WaitingCommTimerOut();
    }

    private void RingingTimerOut() {
        curState.RingingTimerOut();
    }

    /**
     * External media-link events, handled by the current state like signaling messages.
     */
    public void CommConnected() {
        curState.CommConnected();
    }

    public void CommDisconnect() {
        curState.CommDisconnect();
    }

    public TeleLinkParameter getLinkParameter() {
        return linkParameter;
    }

    public void setLinkParameter(TeleLinkParameter linkParameter) {
        this.linkParameter = linkParameter;
    }


    /**
     * Serializes with Gson, records an analytics event for a success or disconnect notice, and
     * sends to the message's own recipient uid.
     */
    public void sendMsg(TeleP2PBaseMsg teleMsg) {
        if (teleMsg != null) {
            String msg = new Gson().toJson(teleMsg);
            if (teleMsg.getCmd().equals("TELE_P2P_CALL_SUCCESS_NTF")) {
                AppFactoryDataAnalysis.triggerEvent(context, "vcc_voip_call", "成功接听");
            } else if (teleMsg.getCmd().equals("TELE_P2P_CALL_DISC_NTF")) {
                AppFactoryDataAnalysis.triggerEvent(context, "vcc_voip_call", "主动挂断");
            }
            sendMsg(teleMsg.getTo().getUid(), msg);
        }
    }

    /**
     * Like the public overload but sent to an explicit uid and without analytics events.
     */
    void sendMsg(String uid, TeleP2PBaseMsg teleMsg) {
        if (teleMsg != null) {
            String msg = new Gson().toJson(teleMsg);
            DebugUtils.logd(TAG,msg);
            sendMsg(uid, msg);
        }
    }

    private void sendMsg(String uid, String msg) {
        // A null uid or message is dropped silently.
        if (msg == null || uid == null) {
            return;
        }
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("uid", uid);
        mapScriptable.put("msg", msg);
        DebugUtils.logd(TAG, "sendMsg : uid = " + uid + " msg " + msg);
        AppFactory.instance().triggerEvent(context, EVENT_SEND_SYNCDOC_MSG_PERSONAL, mapScriptable);
    }


    long queryIMServerTime() {
        // Synchronous event call; returns 0 when there is no result. Otherwise it reads "time"
        // from the first returned map, which must unbox to a long.
        MapScriptable pMap[] = AppFactory.instance().triggerEventSync(context, EVENT_QUERY_IM_SERVER_TIME, null);
        long serverTime;
        if (null == pMap) {
            DebugUtils.loges(TAG, "queryIMServerTime error");
            serverTime = 0;
        } else {
            serverTime = (long) pMap[0].get("time");
        }
        return serverTime;
    }

    /**
     * @param seconds 通话时长（秒）
     */
    public void sendBoxMessage(VideoTYPE type, final String phone, boolean video, long seconds) {
        // The duration analytics event is sent even when the body is null, and seconds is narrowed
        // to int for it.
        String body = getMsgBody(context, type, currentUid, phone, video, seconds);

        AppFactoryDataAnalysis.triggerEventValue(context, "vcc_voip_duration", "时长", null, (int) seconds);

        if (body != null) {
            MapScriptable mapScriptable = new MapScriptable();
            mapScriptable.put("uid", phone);
            mapScriptable.put("msg", body);
            DebugUtils.logd(TAG,
                    null == curState ? "send box msg:" + body : "状态机是：" + curState.getClass().getSimpleName() + " send box msg:" + body);
            AppFactory.instance().triggerEvent(context, EVENT_SEND_BOX_MSG_PERSONAL, mapScriptable);
            // The conference call record below is updated only when the card body was built and a
            // link is still set.
            int isVideo = video ? 0 : 1;
            int reason = getReason(type);

            if (null != linkParameter) {
                _SyncDocManager.instance.getConferenceManager().updateCallPara(0, currentUid, phone,
                        Device.android.ordinal(), isVideo, seconds, reason, linkParameter.getPeerUser().getType(), null);
            }
        }
    }

    /**
     * Maps an end reason to the numeric code passed to updateCallPara. CALLEE_CANCEL and
     * CALLEE_REFUSE share 4, and CALL_NONE falls to the default 1 with an error log.
     */
    public int getReason(VideoTYPE type) {
        int reason;
        switch (type) {
            case CALLER_CANCEL:
                reason = 3;
                break;
            case CALLEE_CANCEL:
                reason = 4;
                break;
            case CALLEE_REFUSE:
                reason = 4;
                break;
            case CALLEE_NO_RSP:
                reason = 2;
                break;
            case CALLEE_BUSY:
                reason = 6;
                break;
            case CALL_NO_CONNECT:
                reason = 1;
                break;
            case CALL_DATA_CONNECT_FAILED:
                reason = 5;
                break;
            case CALL_CMP:
                reason = 0;
                break;
            default:
                reason = 1;
                DebugUtils.loges(TAG, "getMsgBody type is unknow");
                break;

        }
        return reason;
    }

    /**
     * Resets uid and link, removes every observer (so callers must register again), and cancels
     * all pending timeouts and heartbeats by replacing the timer. curState is not changed here.
     */
    public void clearLinkInfo(boolean isLogout) {
        currentUid = null;
        setLinkParameter(null);
        callStatusObservale.deleteObservers();
        timer.cancel();
        timer = new Timer();

    }

    public String getSessionID() {
        // Returns an empty string rather than null when no call is set up.
        return null == linkParameter ? "" : linkParameter.getSessionid();
    }

    public Context getContext() {
        return context;
    }


    public TelecomState getCurState() {
        return curState;
    }
}
