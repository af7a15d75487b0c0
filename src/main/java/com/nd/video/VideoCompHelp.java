/*
 * Provides static entry points for one-to-one audio/video calls and for multi-party conferences.
 * Page launchers first pass permission and busy checks (admitAccessVoipPage, admitAccessConfPage),
 * then either start the call window or run the conference join. A join goes connect → addConf →
 * goConfActivity: connect logs the multimedia SDK in with retries and registers call and
 * conference listeners, and addConf fetches the conference from the server, creates and binds a
 * media conference when none is bound, then joins it. All state is static and shared by every
 * caller: the connecting flag, the join subscription, the single progress dialog and the cached
 * server settings. Cancelling the progress dialog unsubscribes the join, which makes
 * cancelJoinConf undo it; logOutEvent and destroy tear the SDK down.
 */
package com.nd.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.justalk.cloud.sample.android.R;
import com.nd.android.conf.utils.SPUtils;
import com.nd.android.conf.utils.network.presenter.ConfNetworkObserverPresenter;
import com.nd.android.db.dao.ConfTelephoneCacheDao;
import com.nd.android.db.object.ConfTelephoneCache;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.confe.ConfHttpListener;
import com.nd.android.syncdoc.sdk.confe.ConfHttpResponse;
import com.nd.android.syncdoc.sdk.confe.ConferenceManager;
import com.nd.android.syncdoc.sdk.utils.ConfException;
import com.nd.android.syncdoc.sdk.utils.NameCache;
import com.nd.android.video.launch.MultimediaManager;
import com.nd.android.video.sdk.event.IConfEvent;
import com.nd.android.video.sdk.event.IMultimediaEvent;
import com.nd.android.video.sdk.event.ITelCallEvent;
import com.nd.android.video.sdk.manager.IInitListener;
import com.nd.android.video.sdk.model.ParticipantModel;
import com.nd.common.SupportManager;
import com.nd.common.VoipToneUtils;
import com.nd.common.widget.snacktoast.RemindUtils;
import com.nd.conference.JusTalkManager;
import com.nd.conference.activity.CalleeActivity;
import com.nd.conference.activity.CreateConferenceActivity;
import com.nd.conference.activity.MainConferenceActivity;
import com.nd.conference.activity.MyConferenceActivity;
import com.nd.conference.bean.Conference;
import com.nd.conference.bean.ConferenceAllInfo;
import com.nd.filesystem.bean.BindingBean;
import com.nd.p2pcomm.P2PFloatWindowService;
import com.nd.p2pcomm.activity.P2PCommMainActivity;
import com.nd.p2pcomm.bean.P2PCommPeerInfo;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.video.rxcenter.exception.SdkInitFailException;
import com.nd.video.rxcenter.exception.SdkLoginFailException;
import com.nd.video.utils.DebugUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * All members are static, so callers use them without creating an instance.
 */
public class VideoCompHelp {

    public static final String TAG = "VideoCompHelp";

    /**
     * Milliseconds passed to lock.wait in addConf (60 seconds). It bounds how long the joining
     * thread blocks while a media conference is created and bound.
     */
    private static final long WAIT_LOCK_TIME = 60000;
    /**
     * Fallback values returned by getServerKey, getServerAddress and getServerAddPwd when SPUtils
     * has no stored value under their keys.
     */
    private static final String DEFAULT_JUSTALK_APPKEY = "YOUR_JUSTALK_APPKEY";
    private static final String DEFAULT_KEY_SERVER_ADDRESS = "sudp:ae.justalkcloud.com:9851";
    private static final String DEFAULT_KEY_SERVER_PWD = "YOUR_SERVER_PASSWORD";
    /**
     * Lazily filled caches of the SPUtils values. An empty string counts as unset, so the value is
     * read again on the next call.
     */
    private static String serverKey;
    private static String serverAddress;
    private static String serverAddPwd;
    /**
     * Set by connect while a login run is active. It is cleared on completion or error, but stays
     * set after a successful onNext.
     */
    private static Subscription connSubscription;
    /**
     * The running addConf chain. The cancel action of showConfProgressDialog unsubscribes it,
     * which fires cancelJoinConf through doOnUnsubscribe.
     */
    private static Subscription addConfSubscription;
    /**
     * One join dialog shared by all callers. The onNext in goJoinConference treats a null or
     * hidden dialog as a cancelled join.
     */
    private static ProgressDialog mConfJoinProgressDialog = null;
    /**
     * Conference id that cancelJoinConf reports through sendConfDuring. It starts at "-1" and is
     * replaced after a successful media join, but only when the server-side current conference is
     * known.
     */
    private static String localConfId = "-1";
    /**
     * Listeners created by registerSimpleListener after each login and removed by
     * unregisterSimpleListener. They are kept in fields so the same instances can be removed
     * later.
     */
    private static ITelCallEvent iTelCallEvent = null;
    private static IConfEvent iConfEvent = null;

    /**
     * True from the start of connect until its subscriber gets onNext, onError or onCompleted.
     * While it is true, connect ignores new requests and both admit checks refuse entry.
     */
    static AtomicBoolean connecting = new AtomicBoolean(false);

    /**
     * Callback for connect, invoked on the main thread because of observeOn. onNext receives the
     * message string when the SDK login reports 200.
     */
    public interface IConnectionListener {

        void onCompleted();

        void onError(Throwable e);

        void onNext(String message);
    }

    /**
     * Redials a peer once the network check passes. param must carry "uid1", "uid2" and "isVideo";
     * a null map ends the callback without doing anything.
     */
    public static void autoRedailVoip(Context context, final Map<String, String> param){
        final ConfNetworkObserverPresenter mConfNetworkObserverPresenter = new ConfNetworkObserverPresenter(context);
        mConfNetworkObserverPresenter.checkNetwork( new ConfNetworkObserverPresenter.ICheckNetWorker() {
            @Override
            public void ok() {
                if (param == null) {
                    return;
                }
                String uid = null;
                boolean isVideo = false;
                // Without a logged-in user there is no way to tell which uid is the peer, so the
                // redial stops here.
                String curUid = _SyncDocManager.instance.getSyncDocLink().getCurrentUid();
                if (StringUtils.isEmpty(curUid)) {
                    DebugUtils.loges(TAG, "autoRedail curUid is empty");
                    return;
                }
                // The peer is whichever uid is not the current user: with current user "100", uid1
                // = "100" and uid2 = "200" give peer "200", while uid1 = "300" gives peer "300".
                // "isVideo" = "0" means audio and any other integer means video. A missing "uid1"
                // makes equals throw and leaves uid null, which the empty check below turns into a
                // return. A missing or non-numeric "isVideo" keeps the chosen uid and falls back
                // to audio.
                try {
                    uid = param.get("uid1");
                    if (uid.equals(curUid)) {
                        uid = param.get("uid2");
                    }
                    int iValue = Integer.parseInt(param.get("isVideo"));// 0:audio 非0:video
                    isVideo = (iValue != 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringUtils.isEmpty(uid)) {
                    DebugUtils.loges(TAG, "autoRedail uid is empty");
                    return;
                }
                // Nicknames for both sides come from NameCache. The call then goes through
                // callVoipWithUI, so the same permission and busy checks apply.
                String selfNickname = NameCache.instance.getUserNickName(curUid);
                String peerNickname = NameCache.instance.getUserNickName(uid);
                DebugUtils.logd(TAG, "autoRedail uid:" + uid + "; isVideo:" + isVideo);
                callVoipWithUI(context, uid, selfNickname, peerNickname, isVideo);
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Outgoing call. Only after admitAccessVoipPage passes does it play the waiting tone, start
     * the float-window service and open the call activity, both with the caller flag set to true.
     */
    public static void callVoipWithUI(final Context ctx, String number, String displayName, String peerDisplayName, boolean isVideo) {
        DebugUtils.logd(TAG, "主叫：number=" + number + ";displayName=" + displayName + ";peerDisplayName=" + peerDisplayName + ";isVideo=" + isVideo);
        if (admitAccessVoipPage(ctx, isVideo)) {
            VoipToneUtils.instance.playToneWaiting(ctx, null);
            P2PFloatWindowService.start(ctx, new P2PCommPeerInfo(number, "", peerDisplayName, true, isVideo));
            P2PCommMainActivity.startThisActivity(ctx, number, peerDisplayName, isVideo, true);
        }
    }

    //用户通知消息里面打开视音频
    public static void calledVoipFromIM(Context ctx, final String peerUid, String peerDisplayName, boolean isVideo) {
        // Incoming-call counterpart of callVoipWithUI. It plays the ring tone instead of the
        // waiting tone and passes false as the caller flag to both the float window and the
        // activity.
        DebugUtils.logd(TAG, "收到" + peerDisplayName + "的呼叫：peerUid=" + peerUid);
        if (admitAccessVoipPage(ctx, isVideo)) {
            VoipToneUtils.instance.playSpring(ctx, null);
            P2PFloatWindowService.start(ctx, new P2PCommPeerInfo(peerUid, "", peerDisplayName, false, isVideo));
            P2PCommMainActivity.startThisActivity(ctx, peerUid, peerDisplayName, isVideo, false);
        }
    }

    //音视频是否已初始化
    public static boolean isVoipInit() {
        // Ready means MultimediaManager exists and has created its call manager.
        // admitAccessVoipPage uses this to skip the busy checks before the first login.
        return MultimediaManager.getInstance() != null && MultimediaManager.getInstance().getmTelCallManager() != null;
    }

    //远程会议是否已初始化
    public static boolean isConferenceInit() {
        // The same test for the conference manager, used by admitAccessConfPage.
        return MultimediaManager.getInstance() != null && MultimediaManager.getInstance().getmConfManager() != null;
    }

    //远程会议 跳转到，我的会议
    public static void goMyConference(Context ctx) {
        MyConferenceActivity.startThisActivity(ctx);
    }

    //退出会议
    public static void exitConference(Context ctx) {
        // A null context does nothing. Exceptions from the broadcast or the float window are
        // logged, not thrown.
        if (ctx != null) {
            try {
                // Sent as a local broadcast, so only receivers inside this app that are registered
                // for "ACTION_BC_CLOSED_CONFERENCE" see it.
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("ACTION_BC_CLOSED_CONFERENCE"));
                JusTalkManager.instance.stopFloatWindow(ctx);
            } catch (Exception e) {
                DebugUtils.loges(TAG, e);
            }
        }
    }

    //退出音视频
    public static void exitVoip(Context ctx) {
        if (ctx != null) {
            try {
                // Closes the float window first, then disconnects the telecom link. Because both
                // share one try block, a failure in the first step skips the second.
                P2PFloatWindowService.destroy(ctx);
                _SyncDocManager.instance.getTelecomLink().doDisc();
            } catch (Exception e) {
                DebugUtils.loges(TAG, e);
            }
        }
    }

    //退出Justalk
    public static void exitSDK() {
        try {
            // Logs out only when the manager exists. Uninitialising the SDK is a separate step,
            // done by destroy.
            if (MultimediaManager.getInstance() != null) {
                MultimediaManager.getInstance().loginout();
            }
        } catch (Exception e) {
            DebugUtils.loges(TAG, e);
        }
    }

    //退出事件
    public static void logOutEvent(Context ctx) {
        // Order: the call and conference listeners are removed first, then the call window and
        // telecom link are closed, then the conference UI, and the SDK logout comes last.
        unregisterSimpleListener();
        exitVoip(ctx);
        exitConference(ctx);
        exitSDK();
    }

    //反初始化SDK
    public static void destroy(Context ctx) {
        // Releases the SDK itself, unlike exitSDK, which only logs out.
        try {
            if (MultimediaManager.getInstance() != null) {
                MultimediaManager.getInstance().uninitSDK();
            }
        } catch (Exception e) {
            DebugUtils.loges(TAG, e);
        }
    }

    //被叫 连接成功后进入会议来电界面
    public static void calledConferenceWithUI(final Context ctx, final String fuser, final String cname, final int cid, final String sessionId) {
        DebugUtils.logd(TAG, "calledConferenceWithUI");
        // The callee screen opens only after the login in connect succeeds. If a connect is
        // already running, connect returns at once and no screen opens. Errors and completion are
        // only logged.
        connect(ctx, new IConnectionListener() {

            @Override
            public void onCompleted() {
                DebugUtils.logd(TAG, "calledConferenceWithUI onNext");
            }

            @Override
            public void onError(Throwable e) {
                DebugUtils.logd(TAG, "calledConferenceWithUI onNext");
            }

            @Override
            public void onNext(String s) {
                DebugUtils.loges(TAG, "calledConferenceWithUI onNext");
                CalleeActivity.startCalleeActivity(ctx, fuser, cname, cid, sessionId);
            }
        });
    }

    //无UI进入音视频
    public static void callWithoutUI(String uid, String selfNickname, String peerNickname, boolean mIsVideo, String baiBangUid) {
        // The SDK must already be logged in: MultimediaManager and its call manager are
        // dereferenced without checks, so isVoipInit should be true. The session ID of the telecom
        // link is passed to the call.
        String sessionID = _SyncDocManager.instance.getTelecomLink().getSessionID();
        MultimediaManager.getInstance().getmTelCallManager().call(uid,selfNickname ,peerNickname , mIsVideo, sessionID);
    }

    //被叫 进入音视频
    public static void called4Voip(Context ctx, String peerUid, String peerDisplayName, boolean isVideo) {
        DebugUtils.logd(TAG, "called4Voip");
        // Follows the same path as calledVoipFromIM, with an extra log line.
        calledVoipFromIM(ctx, peerUid, peerDisplayName, isVideo);
    }

    //挂断通话并关闭小窗
    public static void cancelPopLittleWin(Context ctx) {
        // Ends the call on the SDK side first. The float window is dismissed and its service
        // destroyed only when the window is showing. The SDK call manager must exist.
        MultimediaManager.getInstance().getmTelCallManager().didTerm();
        if (P2PFloatWindowService.isFloatShow()) {
            P2PFloatWindowService.dismiss(ctx);
            P2PFloatWindowService.destroy(ctx);
        }
    }

    /**
     * 是否允许进去视频通话页面
     * return ：跳转到视频页面
     */
    public static boolean admitAccessVoipPage(Context ctx, boolean isVideo) {
        // Permission is checked per media type: a video call needs the video permission and an
        // audio call needs the audio one. A denial shows a message and returns false.
        if ((isVideo && !SupportManager.hasVideoCallPermission(ctx)) || (!isVideo && !SupportManager.hasAudioCallPermission(ctx))) {
            RemindUtils.instance.showMessage(ctx, R.string.vch_call_false_detial);
            return false;
        }

        // Before the SDK is initialised there is no busy state to check, so entry is allowed and
        // the remaining checks are skipped.
        if (!isVoipInit()) {
            DebugUtils.loges(TAG, "admitAccessVoipPage sdk未初始化");
            return true;
        }

        // A login in progress blocks entry. connect clears the flag before calling its listener's
        // onNext, so checks made from that onNext pass this test.
        if (connecting.get()) {
            RemindUtils.instance.showMessage(ctx, R.string.conf_connecting);
            return false;
        }

        // Refusals come in a fixed order: login in progress, then an active conference, then an
        // active call or visible float window. The first match picks the message shown.
        if (MultimediaManager.getInstance().getmConfManager().isInConference()) {
            RemindUtils.instance.showMessage(ctx, R.string.conf_call_untile_finish_conference);
            return false;
        }

        // A visible float window counts as busy even when the SDK reports no call running.
        if (P2PFloatWindowService.isFloatShow() || MultimediaManager.getInstance().getmTelCallManager().isCalling()) {
            RemindUtils.instance.showMessage(ctx, R.string.conf_call_untile_finish_voip);
            return false;
        }

        return true;
    }

    /**
     * 是否允许进去创建会议或者参加会议页面
     * return ：跳转到视频页面
     */
    public static boolean admitAccessConfPage(Context ctx) {

        // Unlike admitAccessVoipPage, a single conference permission covers both creating and
        // joining.
        if (!SupportManager.hasConferencePermission(ctx)) {
            RemindUtils.instance.showMessage(ctx, R.string.vch_join_false_detial);
            return false;
        }

        // Entry is allowed without further checks. The connect call on the join path then
        // initialises the SDK and logs it in.
        if (!isConferenceInit()) {
            DebugUtils.loges(TAG, "admitAccessVoipPage sdk未初始化");
            return true;
        }

        if (connecting.get()) {
            RemindUtils.instance.showMessage(ctx, R.string.conf_connecting);
            return false;
        }

        if (MultimediaManager.getInstance().getmConfManager().isInConference()) {
            RemindUtils.instance.showMessage(ctx, R.string.conf_joinconference_untile_finish_conference);
            return false;
        }

        // The same ordered busy checks as admitAccessVoipPage, with messages specific to joining a
        // conference.
        if (P2PFloatWindowService.isFloatShow() || MultimediaManager.getInstance().getmTelCallManager().isCalling()) {
            RemindUtils.instance.showMessage(ctx, R.string.conf_joinconference_untile_finish_voip);
            return false;
        }

        return true;

    }

    /**
     * 加入会议
     *
     * @param ctx
     */
    public static void goJoinConference(final Context ctx, final String cid, final onJoinListener listener) {
        // A null context does nothing. The network check runs first. On ok, the admit check runs
        // and the private overload joins with video set to true. On cancel, a CalleeActivity
        // caller is treated as refusing the invitation.
        if (ctx != null) {
            final ConfNetworkObserverPresenter mConfNetworkObserverPresenter = new ConfNetworkObserverPresenter(ctx);
            mConfNetworkObserverPresenter.checkNetwork( new ConfNetworkObserverPresenter.ICheckNetWorker() {
                @Override
                public void ok() {
                    if (admitAccessConfPage(ctx)) {
                        goJoinConference(ctx, cid, true, listener);
                    }
                }

                @Override
                public void cancel() {
                    if (ctx instanceof CalleeActivity) {
                        ((CalleeActivity) ctx).onRefuseClick(null);
                    }
                }
            });
        }
    }

    /**
     * Shows the join dialog when the context is an Activity, connects, and starts addConf from the
     * onNext of connect. Since that onNext drops the join when no dialog is showing, a
     * non-Activity context reaches addConf only if a join dialog is already showing.
     */
    private static void goJoinConference(final Context mCtx, final String cid, final boolean bVideo, final onJoinListener listener) {
        if (mCtx != null) {
            if (mCtx instanceof Activity) {
                Activity activity = (Activity) mCtx;
                showConfProgressDialog(activity);
            }
            DebugUtils.logd(TAG, "@goJoinConference");
            connect(mCtx, new IConnectionListener() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failed login ends the attempt: the listener receives onCancel and the
                    // dialog is closed.
                    if (listener != null) {
                        listener.onCancel();
                    }
                    dismissConfProgressDialog();
                    onCompleted();
                }

                @Override
                public void onNext(String s) {
                    // The dialog doubles as the cancel flag. If the user dismissed it during
                    // login, dismissConfProgressDialog has nulled it, and the join is dropped
                    // here.
                    if (mConfJoinProgressDialog == null || !mConfJoinProgressDialog.isShowing()) {
                        DebugUtils.logd(TAG, "@goJoinConference cancle next");
                    } else {
                        // The admit check runs again because state may have changed during login,
                        // for example a call may have started. connecting is already false at this
                        // point.
                        if (admitAccessConfPage(mCtx)) {
                            // The returned subscription is stored so that cancelling the dialog
                            // can stop the join.
                            addConfSubscription = addConf(mCtx, cid, bVideo, listener);
                        } else if (listener != null) {
                            listener.onCancel();
                        }
                    }
                    onCompleted();
                }
            });
        }
    }

    /**
     * 加入会议，必要时先创建菊风会议
     */
    private static Subscription addConf(final Context mCtx, final String cid, final boolean bVideo, final onJoinListener listener) {
        // A two-stage chain. addConference(cid) reports the server result, and flatMap turns it
        // into an Observable that does the media work and emits the ConferenceAllInfo once joined.
        // That code blocks on lock.wait, so it holds whichever thread delivers the server
        // response: for up to 60 s during creation and up to 3 min during the join.
        DebugUtils.logd(TAG, "@addConf");
        //添加会议
        return _SyncDocManager.instance.getConferenceManager().addConference(cid).flatMap(new Func1<ConfHttpResponse, Observable<ConferenceAllInfo>>() {
            @Override
            public Observable<ConferenceAllInfo> call(final ConfHttpResponse response) {
                return Observable.create(new Observable.OnSubscribe<ConferenceAllInfo>() {
                    @Override
                    public void call(final Subscriber<? super ConferenceAllInfo> subscriber) {
                        DebugUtils.logd(TAG, "join conference");
                        // With no server response, the user is sent back to the running meeting if
                        // the conference UI is in float mode, and the chain fails.
                        if (response == null) {
                            if (JusTalkManager.instance.isFloatMode()) {
                                DebugUtils.logd(TAG, "addConf response is null and floatMode");
                                JusTalkManager.instance.backToMeeting(mCtx);
                            }
                            DebugUtils.logd(TAG, "response == null");
                            subscriber.onError(null);
                        } else if (response.getCode() == ConfHttpResponse.RESULT.CANCELED) {
                            DebugUtils.logd(TAG, "ConfHttpResponse.RESULT.CANCELED");
                            // A CANCELED code becomes the "already in a conference" message.
                            subscriber.onError(new ConfException(mCtx.getString(R.string.vch_already_conference)));
                        } else if (response.getCode() != ConfHttpResponse.RESULT.OK) {
                            // Any other non-OK code produces the generic join-failure text, with
                            // the server's errMsg appended after it when one is given.
                            String errMsg;
                            if (response.getErrMsg() == null) {
                                errMsg = mCtx.getString(R.string.vch_conference_join_false);
                            } else {
                                errMsg = mCtx.getString(R.string.vch_conference_join_false) + response.getErrMsg();
                            }
                            DebugUtils.loges(TAG, errMsg);
                            subscriber.onError(new ConfException(errMsg));
                        } else {
                            // An OK response carries a ConferenceAllInfo. A null body falls
                            // through to the final else with the join-failure message.
                            final ConferenceAllInfo conference = (ConferenceAllInfo) response.getResp();
                            if (conference != null) {
                                // One monitor serves both waits below. Each callback path calls
                                // notify, so the waiting thread resumes before its timeout.
                                final Object lock = new Object();
                                final String newName = conference.getConference().getName();
                                // An empty vconf_uri means no media conference is bound yet, so
                                // one is created and bound before joining. Otherwise the existing
                                // uri is joined directly.
                                if (StringUtils.isEmpty(conference.getConference().getVconf_uri())) {
                                    //创建菊风会议
                                    DebugUtils.logd(TAG, "create juscall conference start");
                                    if (subscriber.isUnsubscribed()) {
                                        return;
                                    }
                                    // Creates the media conference using the server conference's
                                    // name and id. The result arrives on the callback while this
                                    // thread waits below.
                                    MultimediaManager.getInstance().getmConfManager().creat(newName, conference.getConference().getConference_id(), true, new IConfEvent.ICreatConf() {
                                        @Override
                                        public void onCreatConfEvent(int resultCode, final String uri, String confNum) {
                                            // Only 200 counts as created. Any other code fails the
                                            // chain and wakes the waiting thread.
                                            if (resultCode != 200) {
                                                subscriber.onError(new ConfException(mCtx.getString(R.string.vch_create_false)));
                                                synchronized (lock) {
                                                    lock.notify();
                                                }
                                            } else {
                                                DebugUtils.logd(TAG, "菊风会议的confUri:" + uri);
                                                // If the user cancelled during creation, binding is
                                                // skipped and the waiting thread is only woken. The
                                                // unsubscribe check after the wait then ends the
                                                // flow.
                                                if (subscriber.isUnsubscribed()) {
                                                    synchronized (lock) {
                                                        lock.notify();
                                                    }
                                                } else {
                                                    // Binding records the new uri and number against cid
                                                    // on the server. On OK, the returned vconf id and
                                                    // uri are copied into conference so that joinConf
                                                    // below uses them.
                                                    _SyncDocManager.instance.getConferenceManager().binding(uri, confNum, cid, new ConfHttpListener() {
                                                        @Override
                                                        public void onResponse(ConfHttpResponse response) {
                                                            if (!response.getCode().equals(ConfHttpResponse.RESULT.OK)) {
                                                                DebugUtils.logd(TAG, "绑定视频会议失" + response.getErrMsg());
                                                                subscriber.onError(new ConfException(mCtx.getString(R.string.vch_bind_video_false)));
                                                                synchronized (lock) {
                                                                    lock.notify();
                                                                }
                                                            } else {
                                                                BindingBean binding = (BindingBean) response.getResp();
                                                                conference.getConference().setVconf_id(binding.getVconf_id());
                                                                conference.getConference().setVconf_uri(binding.getVconf_uri());
                                                                synchronized (lock) {
                                                                    lock.notify();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    });

                                    // Waits at most WAIT_LOCK_TIME. On timeout or interrupt it
                                    // falls through to the checks below with whatever vconf_uri
                                    // the conference holds at that point.
                                    synchronized (lock) {
                                        try {
                                            lock.wait(WAIT_LOCK_TIME);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    DebugUtils.logd(TAG, "create juscall conference end");
                                }

                                // Cancellation and a busy telecom call are checked after the wait,
                                // just before joining. A call in progress fails the chain with the
                                // "now calling" message.
                                if (subscriber.isUnsubscribed()) {
                                    return;
                                }
                                if (_SyncDocManager.instance.getTelecomLink().isCalling()) {
                                    subscriber.onError(new ConfException(mCtx.getString(R.string.conf_now_calling)));
                                    return;
                                }
                                if (subscriber.isUnsubscribed()) {
                                    return;
                                }
                                //进入菊风会议
                                int confId = MultimediaManager.getInstance().getmConfManager().joinConf(conference.getConference().getVconf_uri(), conference.getConference().getConference_id(), new IConfEvent.IJoinConf() {
                                    @Override
                                    public void onJoinConfEvent(int result) {
                                        // Only 200 counts as joined.
                                        if (result != 200) {
                                            subscriber.onError(new ConfException(mCtx.getString(R.string.vch_conference_join_false)));
                                            synchronized (lock) {
                                                lock.notify();
                                            }
                                        } else {
                                            // If the join succeeds after the user cancelled, the
                                            // media conference is left again and an error is sent
                                            // to the unsubscribed subscriber.
                                            if (subscriber.isUnsubscribed()) {
                                                synchronized (lock) {
                                                    lock.notify();
                                                }
                                                MultimediaManager.getInstance().getmConfManager().leaveConf();
                                                subscriber.onError(new ConfException("已经取消加入会议"));
                                            } else {
                                                // localConfId becomes the server's current
                                                // conference id when one is set, and otherwise keeps
                                                // its earlier value. saveConfInfo stores it together
                                                // with the join time in milliseconds.
                                                if (_SyncDocManager.instance.getConferenceManager().getCurConference() != null) {
                                                    localConfId = _SyncDocManager.instance.getConferenceManager().getCurConference().getConference_id();
                                                }
                                                JusTalkManager.instance.saveConfInfo(System.currentTimeMillis(), localConfId);
                                                // The only place this Observable emits a value. The
                                                // main-thread subscriber below then opens the
                                                // conference screen.
                                                subscriber.onNext(conference);
                                                synchronized (lock) {
                                                    lock.notify();
                                                }
                                            }
                                        }
                                    }
                                });
                                if (confId < 0) {
                                    subscriber.onError(new ConfException(mCtx.getString(R.string.vch_conference_join_false)));
                                    synchronized (lock) {
                                        lock.notify();
                                    }
                                    return;
                                }
                                DebugUtils.logd(TAG, "join juscall conference:" + confId);
                                // Waits up to 1000*60*3 = 180000 ms, three minutes, for
                                // onJoinConfEvent. After the wait the method returns without
                                // emitting anything more.
                                synchronized (lock) {
                                    try {
                                        lock.wait(1000 * 60 * 3);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // An OK response without a conference body fails the chain with
                                // the join-failure message.
                                subscriber.onError(new ConfException(mCtx.getString(R.string.vch_join_false_detial)));
                                DebugUtils.loges(TAG, mCtx.getString(R.string.vch_join_false_detial));
                            }
                        }
                    }

                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnUnsubscribe(new Action0() {
            // Runs whenever the chain is unsubscribed, for example when the dialog is cancelled.
            // cancelJoinConf then closes the dialog, notifies the listener and leaves the
            // conference unless the UI is in float mode.
            @Override
            public void call() {
                DebugUtils.logw(TAG, "@addConf doOnUnsubscribe cancelJoinConf");
                cancelJoinConf(mCtx, listener);
            }
        }).subscribe(new Subscriber<ConferenceAllInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors arrive here on the main thread. addConfSubscription is cleared, so a
                // later dialog cancel finds nothing to unsubscribe, and any non-empty message is
                // shown to the user.
                DebugUtils.loges(TAG, "onError" + (e != null && e.getMessage() != null ? e.getMessage() : "---------"));
                addConfSubscription = null;
                if (e != null && !StringUtils.isEmpty(e.getMessage())) {
                    RemindUtils.instance.showMessage(mCtx, e.getMessage());
                }
            }

            @Override
            public void onNext(ConferenceAllInfo conferenceAllInfo) {
                addConfSubscription = null;
                // A missing conference is routed through onError so the user sees the join-failure
                // message.
                if (conferenceAllInfo == null || conferenceAllInfo.getConference() == null) {
                    DebugUtils.loges(TAG, "onNext 加入会议错误");
                    onError(new ConfException(mCtx.getString(R.string.vch_conference_join_false)));
                } else {
                    // On success the dialog is closed, onComplete is called, and the conference
                    // screen opens.
                    dismissConfProgressDialog();
                    doListener(listener);
                    goConfActivity(mCtx, conferenceAllInfo);
                }
            }
        });


    }


    /**
     * Undoes a join. The dialog is closed and onComplete is called in every case. In float mode it
     * stops there and leaves the running meeting alone. Otherwise the duration is reported with
     * localConfId, the media conference is left, and if the server has a current conference the
     * server is told to leave it too.
     */
    private static void cancelJoinConf(Context ctx, onJoinListener listener) {
        dismissConfProgressDialog();
        doListener(listener);
        if (JusTalkManager.instance.isFloatMode()) {
            DebugUtils.logd(TAG, "cancelJoinConf isFloatMode");
            return;
        }

        DebugUtils.logd(TAG, "cancelJoinConf exit conference start");
        JusTalkManager.instance.sendConfDuring(localConfId);
        MultimediaManager.getInstance().getmConfManager().leaveConf();
        final ConferenceManager confManager = _SyncDocManager.instance.getConferenceManager();
        Conference curConference = confManager.getCurConference();
        if (curConference == null) {
            DebugUtils.logd(TAG, "cancelJoinConf curConference == null");
            return;
        }

        // The server leave uses the id of the server's current conference, not localConfId.
        confManager.outConference(curConference.getConference_id(), new ConfHttpListener() {
            @Override
            public void onResponse(ConfHttpResponse response) {
                if (response == null)
                    return;
                if (response.getCode() == ConfHttpResponse.RESULT.OK) {
                } else if (response.getCode() == ConfHttpResponse.RESULT.CANCELED) {
                } else if (response.getCode() == ConfHttpResponse.RESULT.ERROR) {
                }
            }
        });
        DebugUtils.logd(TAG, "cancelJoinConf exit conference end");
    }

    /**
     * A null listener is allowed and simply skipped.
     */
    private static void doListener(onJoinListener listener) {
        if (listener != null)
            listener.onComplete();
    }

    /**
     * Closes any join dialog and opens MainConferenceActivity. With a conference, it passes the
     * conference id as "CHAT_CONVERSATION_ID" and the whole object, serialised, under
     * "conferenceall". A null conference opens the screen with no extras.
     */
    public static void goConfActivity(Context mCtx, ConferenceAllInfo conference) {
        DebugUtils.logd(TAG, "goConfActivity conference:" + conference);
        dismissConfProgressDialog();
        Intent intent = new Intent(mCtx, MainConferenceActivity.class);
        if (conference != null) {
            intent.putExtra("CHAT_CONVERSATION_ID", conference.getConference().getConference_id());
            Bundle bundle = new Bundle();
            bundle.putSerializable("conferenceall", conference);
            intent.putExtras(bundle);
        }

        mCtx.startActivity(intent);
    }

    //进会议创建界面
    public static void goCreateConferenceActivity(Context ctx, Map params) {
        // Nothing happens unless admitAccessConfPage passes. "gid", "convid" and "peerUid" are all
        // optional; present values are converted to strings and stripped to digits, so "g-12 34"
        // becomes "1234". Missing keys leave null extras.
        if (admitAccessConfPage(ctx)) {
            String gid = null;
            try {
                // An exception while reading one key is printed and leaves only that value null;
                // the other keys are still read.
                Object ogid = params.get("gid");
                if (ogid != null) {
                    gid = String.valueOf(ogid);
                    gid = gid.replaceAll("\\D+", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String convid = null;
            try {
                Object oconvid = params.get("convid");
                if (oconvid != null) {
                    convid = String.valueOf(oconvid).trim();
                    convid = convid.replaceAll("\\D+", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String peeruid = null;
            try {
                Object opid = params.get("peerUid");
                if (opid != null) {
                    peeruid = String.valueOf(opid).trim();
                    peeruid = peeruid.replaceAll("\\D+", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            Intent intent = new Intent(ctx, CreateConferenceActivity.class);
            intent.putExtra("confid", convid);
            intent.putExtra("confgid", gid);
            intent.putExtra("confpid", peeruid);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context,
            // start the screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }

    /**
     * Starts an outgoing call from a parameter map once the network check passes. A busy telecom
     * link shows a toast and stops, and a missing "peerUid" stops silently. The optional
     * "selfNickname" and "peerNickname" may stay null before callVoipWithUI runs its own checks.
     */
    public static void goVideoPage(final Context context, final boolean mIsVideo, final Map params) {

        DebugUtils.logd(TAG, "VideoCompHelp goVideoPage");

        final ConfNetworkObserverPresenter mConfNetworkObserverPresenter = new ConfNetworkObserverPresenter(context);
        mConfNetworkObserverPresenter.checkNetwork( new ConfNetworkObserverPresenter.ICheckNetWorker() {
            @Override
            public void ok() {
                String uid;
                if (_SyncDocManager.instance.getTelecomLink().isCalling()) {
                    //正在通话 不执行
                    Toast.makeText(context, context.getString(R.string.conf_now_calling), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    uid = null;
                    try {
                        Object oid = params.get("peerUid");
                        if (oid != null) {
                            uid = String.valueOf(oid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (TextUtils.isEmpty(uid)) {
                    return;
                }

                String selfNickname = null;
                if (params.containsKey("selfNickname")) {
                    try {
                        Object nickName = params.get("selfNickname");
                        if (nickName != null) {
                            selfNickname = String.valueOf(nickName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String peerNickname = null;
                try {
                    Object cNickName = params.get("peerNickname");
                    // A missing key or a null value leaves peerNickname null.
                    if (cNickName != null) {
                        peerNickname = String.valueOf(cNickName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callVoipWithUI(context, uid, selfNickname, peerNickname, mIsVideo);
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Join callbacks. onCancel fires when the login fails or the second admit check refuses.
     * onComplete fires on a successful join and from cancelJoinConf.
     */
    public interface onJoinListener {

        void onCancel();

        void onComplete();
    }

    /**
     * Exposes the same flag the admit checks read, for callers outside this class.
     */
    public static boolean isEngineConnecting() {
        return connecting.get();
    }


    /**
     * Logs the multimedia SDK in for the current user and delivers results on the main thread. It
     * returns at once, without calling the listener, when a connect is already running.
     */
    public static void connect(final Context ctx, final IConnectionListener iConnectionListener) {
        if (connecting.get())
            return;
        connecting.set(true);
        connSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // A subscriber that is already unsubscribed before work starts gets an error, and
                // nothing is set up.
                if (subscriber == null || subscriber.isUnsubscribed()) {
                    DebugUtils.loges(TAG, "@connect subscriber fail ， subscriber is null ？" + (subscriber == null));
                    if (subscriber != null) {
                        subscriber.onError(new Exception());
                    }
                    return;
                }

                DebugUtils.logw(TAG, "@connect begin time :" + System.currentTimeMillis());
                final String ndUid = _SyncDocManager.instance.getTelecomLink().getCurrentUid();
                // The SDK user id is the number cached for this uid under "android". Without a
                // valid cache entry the attempt fails, and the retry below runs the whole block
                // again.
                final ConfTelephoneCache confTelephoneCache = ConfTelephoneCacheDao.queryItemByCallID(ndUid, "android");
                if (confTelephoneCache == null || !confTelephoneCache.isVaild()) {
                    subscriber.onError(new Exception("@connect 号码没拿到"));
                    return;
                }

                DebugUtils.logd(TAG, "@connect ndUid = " + ndUid + ";telNo = " + confTelephoneCache.getUserNum());
                // Each attempt sets the user id, app key, server address and login listener again
                // before initSDK runs.
                MultimediaManager.getInstance().setUserId(confTelephoneCache.getUserNum());
                MultimediaManager.getInstance().setAppKeyAndServerAddress(getServerKey(ctx), getServerAddress(ctx));

                MultimediaManager.getInstance().setLoginListener(new IMultimediaEvent() {

                    @Override
                    public void onLoginEvent(int result) {
                        DebugUtils.logd(TAG, "@connect onLoginEvent:" + (result == 200));
                        // Only 200 counts as a successful login: the listener gets onNext, and the
                        // call and conference listeners are registered. Any other code fails the
                        // attempt with SdkLoginFailException.
                        if (result == 200) {
                            subscriber.onNext("_sdk login success");
                            DebugUtils.loges(TAG, "@connect success time :" + System.currentTimeMillis());
                            registerSimpleListener();

                        } else {
                            subscriber.onError(new SdkLoginFailException());
                            DebugUtils.loges(TAG, "@connect fail time :" + System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onloginoutEvent(int result) {
                        DebugUtils.loges(TAG, "@connect onloginoutEvent:" + result);
                    }

                    @Override
                    public void onNetworkStatChangeEvent(int result) {
                        DebugUtils.loges(TAG, "@connect onNetworkStatChangeEvent:" + result);
                    }

                    @Override
                    public void onConnectStatChangedEvent(int result) {
                        DebugUtils.loges(TAG, "@connect onConnectStatChangedEvent:" + result);
                    }

                    @Override
                    public void onErrorEvent(int result) {
                        DebugUtils.loges(TAG, "@connect onErrorEvent:" + result);
                    }
                });

                MultimediaManager.getInstance().initSDK(ctx, new IInitListener() {
                    @Override
                    public void result(IInitListener.Result result, Object object) {
                        DebugUtils.logd(TAG, "@connect sdk init result is " + (result == IInitListener.Result.OK));
                        // Init success is only logged; the login outcome arrives through
                        // onLoginEvent above. A FAIL result fails the attempt.
                        if (result == IInitListener.Result.OK) {
                            DebugUtils.loges(TAG, "initSDK _sdk init success");
                        } else if (result == IInitListener.Result.FAIL) {
                            DebugUtils.loges(TAG, "initSDK _sdk init fail");
                            subscriber.onError(new SdkInitFailException());
                        }
                    }

                });

            }
        }).retry(new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer integer, Throwable throwable) {
                // RxJava passes the attempt count starting at 1, so attempts 1 to 4 are retried
                // and the fifth failure reaches onError, for at most five runs. connecting stays
                // true the whole time.
                if (integer < 5) {
                    DebugUtils.loges(TAG, "@connect sdk init retry ：" + integer);
                    return true;
                }
                return false;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                DebugUtils.logw(TAG, "@connect doOnUnsubscribe");
            }
        }).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                DebugUtils.logd(TAG, "@connect onCompleted");
                // onCompleted and onError both clear connecting and connSubscription before
                // calling the listener.
                connecting.set(false);
                connSubscription = null;
                if (iConnectionListener != null) {
                    iConnectionListener.onCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {
                DebugUtils.logd(TAG, "@connect onError");
                connecting.set(false);
                connSubscription = null;
                if (iConnectionListener != null) {
                    iConnectionListener.onError(e);
                }
            }

            @Override
            public void onNext(String s) {
                DebugUtils.logw(TAG, "@connect onNext time :" + System.currentTimeMillis());
                // Clears connecting before calling the listener, so its onNext can pass the admit
                // checks and start the next step. connSubscription stays set.
                connecting.set(false);
                if (iConnectionListener != null) {
                    iConnectionListener.onNext(s);
                }
            }
        });
    }

    private static void registerSimpleListener() {
        // Starting with unregister nulls both fields, so each call builds fresh listeners and the
        // null checks below always pass. The old listeners are removed from the managers first, so
        // no earlier instance stays attached.
        unregisterSimpleListener();
        if (iTelCallEvent == null) {
            iTelCallEvent = new ITelCallEvent() {
                @Override
                public void onTelCallEvent(String callId) {

                }

                @Override
                public void onIncomingEvent(String callId) {

                }

                @Override
                public void onDidTermEvent(String callId, String pcReason) {

                }

                @Override
                public void onTermedEvent(String callId, int code, String pcReason) {
                    // On call termination the sync-doc layer is told that the communication has
                    // ended.
                    _SyncDocManager.instance.CommDisconnect();
                    DebugUtils.logd(TAG, "callId:" + callId + " , code=" + code + " ,pcReason=" + pcReason);
                }

                @Override
                public void onAnswerEvent(String callId) {
                    // When the call is answered the communication is marked connected.
                    // NullPointerException and IndexOutOfBoundsException from that call are
                    // logged, so the SDK callback does not throw them.
                    try {
                        _SyncDocManager.instance.CommConnected();
                    } catch (NullPointerException e) {
                        DebugUtils.loges(TAG, "onAnswerEvent error NullPointerException:" + e.getMessage());
                    } catch (IndexOutOfBoundsException e) {
                        DebugUtils.loges(TAG, "onAnswerEvent error IndexOutOfBoundsException:" + e.getMessage());
                    }

                }

                @Override
                public void onConnectEvent(String callId) {

                }

                @Override
                public void onPeerMuteVideoEvent(String uid, boolean mute) {

                }

                @Override
                public void onNetStaChanged(boolean bVideo, int iStatus) {

                }
            };
        }
        MultimediaManager.getInstance().getmTelCallManager().addTelCallListener(iTelCallEvent);
        if (iConfEvent == null) {
            iConfEvent = new IConfEvent() {
                @Override
                public void onLeaveConfEvent(String curConfId) {
                    // Leaving a conference reports its duration for the conference id the SDK
                    // passes in.
                    JusTalkManager.instance.sendConfDuring(curConfId);
                }

                @Override
                public void onPartpJoinedEvent(ParticipantModel particpantInfo) {

                }

                @Override
                public void onFirstRemoteVideoDecoded(ParticipantModel particpantInfo) {

                }

                @Override
                public void onPartpLeaveEvent(ParticipantModel particpantInfo) {

                }

                @Override
                public void onPartpInviteEvent(int result) {

                }

                @Override
                public void onConfModeChangedEvent(int mode) {

                }

                @Override
                public void onPartpStatusChangedEvent(ParticipantModel particpantInfo) {

                }

                @Override
                public void onPartpMuteVideoEvent(ParticipantModel particpantInfo, boolean mute) {

                }
            };
        }
        MultimediaManager.getInstance().getmConfManager().addConfListener(iConfEvent);
    }

    private static void unregisterSimpleListener() {
        // Each listener is removed only if it was registered, then nulled, so repeat calls do
        // nothing. MultimediaManager must exist while a listener is set.
        if (iTelCallEvent != null) {
            MultimediaManager.getInstance().getmTelCallManager().removeTelCallListener(iTelCallEvent);
            iTelCallEvent = null;
        }
        if (iConfEvent != null) {
            MultimediaManager.getInstance().getmConfManager().removeConfListener(iConfEvent);
            iConfEvent = null;
        }
    }

    private static String getServerAddress(Context ctx) {
        // Read from SPUtils under "key_server_address", with the default applying when nothing is
        // stored, then cached.
        if (isNull(serverAddress)) {
            serverAddress = (String) SPUtils.get(ctx, "key_server_address", DEFAULT_KEY_SERVER_ADDRESS);
        }
        return serverAddress;
    }

    private static String getServerKey(Context ctx) {
        // Read from SPUtils under "justalk_appkey" on first use and cached for later calls.
        if (isNull(serverKey)) {
            serverKey = (String) SPUtils.get(ctx, "justalk_appkey", DEFAULT_JUSTALK_APPKEY);
        }
        return serverKey;
    }

    private static String getServerAddPwd(Context ctx) {
        // Read from SPUtils under "key_server_pwd" with its default, then cached in the same way.
        if (isNull(serverAddPwd)) {
            serverAddPwd = (String) SPUtils.get(ctx, "key_server_pwd", DEFAULT_KEY_SERVER_PWD);
        }
        return serverAddPwd;
    }

    private static boolean isNull(String string) {
        // Treats an empty string like null, so an empty stored value is read again on each call.
        return string == null || "".equals(string);
    }

    public static void showConfProgressDialog(final Activity activity) {
        DebugUtils.logd(TAG, "showConfProgressDialog");
        // A null or finishing activity gets no dialog, which later makes the onNext in
        // goJoinConference drop the join.
        if (activity == null || activity.isFinishing())
            return;
        WeakReference<Activity> wAct = new WeakReference<>(activity);
        // A dialog that is already showing is reused, so only one join dialog exists at a time.
        if (mConfJoinProgressDialog == null || !mConfJoinProgressDialog.isShowing()) {
            mConfJoinProgressDialog = RemindUtils.instance.showProgressDialog(wAct.get(), R.string.conf_text_join_conference, R.string.conf_common_join_conference_ing, new RemindUtils.IOnCancelListener() {
                @Override
                public void onCancel() {
                    // Cancelling unsubscribes the running join, which triggers cancelJoinConf
                    // through doOnUnsubscribe in addConf. During login there is no subscription
                    // yet; in that case the nulled dialog stops the join in the onNext of
                    // goJoinConference.
                    if (addConfSubscription != null) {
                        addConfSubscription.unsubscribe();
                        addConfSubscription = null;
                    }
                    dismissConfProgressDialog();
                }
            });
        }
    }

    private static void dismissConfProgressDialog() {
        DebugUtils.logd(TAG, "dismissConfProgressDialog");
        try {
            // The field is nulled even when the dialog was not showing, because goJoinConference
            // reads null as a cancelled join.
            if (mConfJoinProgressDialog != null && mConfJoinProgressDialog.isShowing()) {
                mConfJoinProgressDialog.dismiss();
            }
            mConfJoinProgressDialog = null;
        } catch (Exception e) {
            DebugUtils.loges(TAG, e);
        }
    }
}
