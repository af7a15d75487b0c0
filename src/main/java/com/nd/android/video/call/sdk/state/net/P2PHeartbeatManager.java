/*
 * Registers, keeps alive and ends a server-side heartbeat for a peer-to-peer call.
 * createHeartbeats asks the conference manager for a heartbeat id on an IO thread and retries
 * failures. It then stores the id in the link parameters and schedules a keep-alive task on the
 * caller's timer; if creation keeps failing, it hangs up the link. finishHeartbeats cancels a
 * pending creation and the keep-alive task, then asks the server to end the stored id. The pending
 * subscription and the current timer task are the state the two calls share.
 */
package com.nd.android.video.call.sdk.state.net;

import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.confe.ConfHttpListener;
import com.nd.android.syncdoc.sdk.confe.ConfHttpResponse;
import com.nd.android.video.call.sdk.state.TeleLinkParameter;
import com.nd.android.video.call.sdk.state.TelecomLink;
import com.nd.p2pcomm.bean.HeartbeatsCreateBean;
import com.nd.video.utils.DebugUtils;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * <p>Title: P2PHeartbeatManager</p>
 * <p>Description: 点对点心跳管理</p>
 *
 */
public class P2PHeartbeatManager {
    private final static String TAG = "P2PHeartbeatManager";
    private Subscription createHBSubscription = null;
    /**
     * Keep-alive interval in milliseconds: the first keep-alive is sent 20 s after the id arrives,
     * then one every 20 s.
     */
    public final static long HEART_BEAT_RANGE = 20000;
    private TimerTask heartbeatsTimer;


    public void createHeartbeats(TelecomLink link,Timer mTimer) {

        TeleLinkParameter linkParameter = link.getLinkParameter();
        DebugUtils.logd("P2PHeartbeatManager", "创建点对点心跳");
        createHBSubscription = Observable.create( new Observable.OnSubscribe<String>(){
            @Override
            public void call(final Subscriber<? super String> subscriber) {

                if(subscriber == null || subscriber.isUnsubscribed()){
                    return;
                }
                    // The heartbeat kind follows the link: video links use the video id and others
                    // the audio id, while the peer's uid names the other end.
                    _SyncDocManager.instance.getConferenceManager().createHeartbeat(linkParameter.isVideo() ? HeartbeatsCreateBean.HEART_BEAT_PID_VIDEO : HeartbeatsCreateBean.HEART_BEAT_PID_AUDIO, "android", linkParameter.getPeerUser().getUid(),"", new ConfHttpListener() {
                        @Override
                        public void onResponse(ConfHttpResponse response) {
                            if(subscriber.isUnsubscribed()){
                                return;
                            }
                            // Only an OK code emits the id; any other code raises an error, which
                            // the retry below turns into a new request.
                            if(response.getCode() == ConfHttpResponse.RESULT.OK)
                            {
                                DebugUtils.logd(TAG, "创建点对点心跳成功，hid = :" + response.getResp());
                                subscriber.onNext((String)response.getResp());
                            }
                            else
                            {
                                DebugUtils.loges(TAG, linkParameter.getPeerUser().getUid() +" : 创建点对点心跳失败 , Code=:" + response.getCode() + ", Resp : " + response.getResp());
                                //创建心跳失败
                                subscriber.onError(new Exception("error"));
                            }

                        }
                    });

            }
        }).retry(new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer aInteger, Throwable throwable) {
                DebugUtils.loges(TAG, "创建点重试中，次数 = :" + aInteger);
                // RxJava passes the attempt count starting at 1, so failures 1 to 3 resubscribe
                // and the fourth is passed on, giving four requests at most.
                if (aInteger > 3) {
                    return false;
                } else {
                    return true;
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                createHBSubscription = null;
            }

            @Override
            public void onError(Throwable e) {
                // After the retries run out the link is hung up; calling onCompleted here only
                // clears the stored subscription.
                DebugUtils.loges(TAG, "点对点心跳失败,准备挂断 : currentTime = " + System.currentTimeMillis());

                //创建点对点心跳失败
                link.doDisc();
                onCompleted();
            }

            @Override
            public void onNext(String hid) {

                DebugUtils.logd(TAG, "点对点心跳成功,准备开启定时器 : currentTime = " + System.currentTimeMillis());

                //开启心跳定时
                linkParameter.setHid(hid);
                // The id is stored just before the timer starts, because each keep-alive and
                // finishHeartbeats read it from the link parameters.
                starHeartbeatsTimer(linkParameter,mTimer);

                onCompleted();
            }
        });
    }


    public void finishHeartbeats(final TeleLinkParameter linkParameter) {
        DebugUtils.loges(TAG, "开始结束点对点心跳");

        // The field is copied to a local first, so the check and the unsubscribe act on the same
        // subscription even if onCompleted clears the field meanwhile.
        Subscription pendingCreate = createHBSubscription;
        if(pendingCreate != null && !pendingCreate.isUnsubscribed())
        {
            pendingCreate.unsubscribe();
        }
        createHBSubscription = null;

        //停止心跳定时
        stopHeartbeatsTimer();

        Observable.create(new Observable.OnSubscribe<String>(){
            @Override
            public void call(final Subscriber<? super String> subscriber) {

                if(subscriber == null || subscriber.isUnsubscribed()){
                    return;
                }

                // With no stored id there is nothing to end on the server; the source returns
                // without emitting, so no request and no retry happen.
                if(linkParameter == null || linkParameter.getHid() == null || linkParameter.getHid().length()<=0)
                {
                    return;
                }

                _SyncDocManager.instance.getConferenceManager().finishHeartbeat(linkParameter.getHid(), new ConfHttpListener() {
                    @Override
                    public void onResponse(ConfHttpResponse response) {
                        if(response.getCode() == ConfHttpResponse.RESULT.OK)
                        {
                            DebugUtils.logd(TAG, "结束点对点心跳，response = :" + response.getResp());
                            subscriber.onNext((String)response.getResp());
                        }
                        else
                        {
                            subscriber.onError(new Exception("error"));
                        }

                    }
                });

            }
        }).retry(new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer aInteger, Throwable throwable) {
                DebugUtils.loges(TAG, "结束点对点心跳重试中，次数 = :" + aInteger);
                // Same limit as creation: at most four end requests before the error is only
                // logged.
                if (aInteger > 3) {
                    return false;
                } else {
                    return true;
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugUtils.loges(TAG, "结束点对点心跳失败 , currentTime = " + System.currentTimeMillis());
                        onCompleted();
                    }

                    @Override
                    public void onNext(String hid) {
                        DebugUtils.logd(TAG, "结束点对点心跳成功 , currentTime = " + System.currentTimeMillis());
                        onCompleted();
                    }
                });
    }


    //开始定时器
    private void starHeartbeatsTimer(final TeleLinkParameter linkParameter, Timer mTimer)
    {
        heartbeatsTimer = new TimerTask() {
            @Override
            public void run() {
                DebugUtils.logd(TAG, "心跳计数器:currentTime = " + System.currentTimeMillis());
                if (linkParameter != null) {
                    // No listener is passed, so the keep-alive result is ignored and a failure
                    // here is not retried.
                    _SyncDocManager.instance.getConferenceManager().keepHeartbeat(linkParameter.getHid(), null);
                }
            }
        };

        mTimer.schedule(heartbeatsTimer, HEART_BEAT_RANGE, HEART_BEAT_RANGE);
    }

    private void stopHeartbeatsTimer()
    {
        DebugUtils.logd(TAG, "结束心跳计数器:currentTime = " + System.currentTimeMillis());
        if(heartbeatsTimer != null)
        {
            // Only this task is cancelled; the Timer passed in by the caller is left running.
            heartbeatsTimer.cancel();
            heartbeatsTimer = null;
        }
    }
}
