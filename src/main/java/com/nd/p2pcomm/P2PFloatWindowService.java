/*
 * Keeps a one-to-one voice or video call running while its main screen is closed, and draws a
 * small draggable overlay window for that call over other apps. Static entry points (start,
 * connect, show, dismiss, destroy) update shared static state (the peer info, the alive flag, the
 * AV-init flag) and send an intent whose action onStartCommand dispatches. onCreate runs only when
 * peer info is already set; it registers a network observer and a call-status observer and builds
 * the FloatWindow. Call-status messages and, after the connect action, media-call events are
 * reposted to the main thread and forwarded to the FloatWindow. onDestroy unregisters everything,
 * clears the peer info and broadcasts that the call screen closed.
 */
package com.nd.p2pcomm;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.justalk.cloud.sample.android.R;
import com.nd.android.conf.utils.DensityUtils;
import com.nd.android.conf.utils.network.constants.ConnectivityStatus;
import com.nd.android.conf.utils.network.event.WifiSignalStrengthChanged;
import com.nd.android.conf.utils.network.presenter.ConfNetworkObserverPresenter;
import com.nd.android.conf.utils.network.presenter.IConfNetworkObserverPresenter;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.video.call.sdk.state.TelecomLink;
import com.nd.android.video.launch.MultimediaManager;
import com.nd.android.video.sdk.event.ITelCallEvent;
import com.nd.android.video.sdk.manager.IInitListener;
import com.nd.android.video.sdk.manager.ITelCallManager;
import com.nd.common.VoipToneUtils;
import com.nd.common.android.BaseFragmentActivity;
import com.nd.common.widget.snacktoast.RemindUtils;
import com.nd.p2pcomm.activity.P2PCommMainActivity;
import com.nd.p2pcomm.bean.P2PCommPeerInfo;
import com.nd.video.VideoCompHelp;
import com.nd.video.utils.DebugUtils;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

public class P2PFloatWindowService extends Service {
    public static final String TAG = "P2PFloatWindowService";
    /**
     * Static so that static helpers such as isFloatShow can see it without a service reference;
     * created in onCreate, then destroyed and nulled in onDestroy.
     */
    private static FloatWindow sFloatWindow;
    /**
     * The four action strings are matched with equals in onStartCommand, and each static entry
     * point sends one of them.
     */
    private static String ACTION_SHOW_FLOAT_WINDOW = "P2PFloatWindowService:ACTION_SERVICE_SHOW";
    private static String ACTION_HIDE_FLOAT_WINDOW = "P2PFloatWindowService:ACTION_HIDE_FLOATWINDOW";
    private static String ACTION_START_SERVICE = "P2PFloatWindowService:ACTION_START_SERVICE";
    private static String ACTION_CONNECT_SERVICE = "P2PFloatWindowService:ACTION_CONNECT_SERVICE";
    /**
     * Peer info for the current call, shared by the service and FloatWindow; always replaced
     * through setSInfo. onCreate stops the service when this is null.
     */
    private static P2PCommPeerInfo sInfo = null;
    /**
     * whether the float window may be shown or hidden
     */
    private static boolean needShow = true;
    /**
     * Set to true only by connect; start, destroy and onDestroy set it back to false. It is
     * exposed through isAVInit().
     */
    private static boolean isAVInit = false;
    /**
     * True from start or connect until destroy, a busy, no-response or disconnect status, or
     * onDestroy. show() does nothing while it is false.
     */
    private static AtomicBoolean sIsAlive = new AtomicBoolean(false);
    /**
     * All observer and listener work is posted here because FloatWindow changes views and the
     * window layout, which must happen on the main thread.
     */
    private Handler mMainThreadHandle = new Handler(Looper.getMainLooper());

    /**
     * Always posts rather than running inline, even on the main thread, so the runnable runs after
     * the current message finishes. A null runnable is ignored.
     */
    private void runOnMainThread(Runnable r) {

        if(mMainThreadHandle == null || r == null) {
            return;
        }

        mMainThreadHandle.post(r);
    }

    /**
     * SystemClock.elapsedRealtime() taken when the call is answered, which is the clock
     * Chronometer.setBase expects. It is zero until the first answer and is static so that it
     * survives a replacement of sInfo.
     */
    private static long VoipStartElapsedRealtime = 0;

    /**
     * Swaps in new peer info and stamps it with the stored answer time. This way a fresh info
     * object passed to show() keeps the running call's start time. Passing null clears the current
     * call.
     */
    private static void setSInfo(P2PCommPeerInfo sinfo) {

        P2PFloatWindowService.sInfo = sinfo;

        if (P2PFloatWindowService.sInfo != null) {
            sInfo.setVoipStartMillis(VoipStartElapsedRealtime);
        }
    }

    /**
     * Marks the call alive and not AV-initialised, then stores the info. With non-null info it
     * starts the service with the start action, which sends the start-activity broadcast. With
     * null info no intent is sent, although the alive flag has already been set.
     */
    public static void start(Context ctx, P2PCommPeerInfo sInfo) {
        sIsAlive.set(true);
        DebugUtils.logd(TAG, "#start " + (sInfo == null));
        isAVInit = false;


        setSInfo(sInfo);

        if (P2PFloatWindowService.sInfo != null) {

            DebugUtils.loges(TAG, "开始本次通话: " + P2PFloatWindowService.sInfo.toString());

            Intent intent = new Intent(ctx, P2PFloatWindowService.class);
            intent.setAction(ACTION_START_SERVICE);
            ctx.startService(intent);
        } else {
            DebugUtils.loges(TAG, "start error sInfo==null");
        }
    }

    /**
     * Same as start, but it marks AV as initialised and sends the connect action. That action
     * registers the media-call listener and initialises the call manager for audio or video.
     */
    public static void connect(Context ctx, P2PCommPeerInfo info) {
        DebugUtils.logd(TAG, "#connect " + (info == null));
        isAVInit = true;
        sIsAlive.set(true);
        P2PFloatWindowService.setSInfo(info);
        if (P2PFloatWindowService.sInfo != null) {
            DebugUtils.loges(TAG, "#connect: " + P2PFloatWindowService.sInfo.toString());

            Intent intent = new Intent(ctx, P2PFloatWindowService.class);
            intent.setAction(ACTION_CONNECT_SERVICE);
            ctx.startService(intent);

        } else {
            DebugUtils.loges(TAG, "#connect error sInfo==null");
        }
    }

    /**
     * Clears both flags before stopService, so isAlive() already returns false before onDestroy
     * runs. Stopping a service that is not running has no effect.
     */
    public static void destroy(Context ctx) {
        sIsAlive.set(false);
        isAVInit = false;
        Intent intent = new Intent(ctx, P2PFloatWindowService.class);
        ctx.stopService(intent);
    }

    /**
     * Returns early if the window is already up or no call is alive. The info is replaced before
     * the needShow check, so it is updated even when no show intent is sent.
     */
    public static void show(Context ctx, P2PCommPeerInfo sInfo) {

        if (isFloatShow()) return;
        if (!isAlive()) return;
        DebugUtils.logd(TAG, "#show " + (sInfo == null));

        setSInfo(sInfo);
        if (needShow) {

            if (P2PFloatWindowService.sInfo != null) {
                Intent intent = new Intent(ctx, P2PFloatWindowService.class);
                intent.setAction(ACTION_SHOW_FLOAT_WINDOW);
                ctx.startService(intent);
            }
        }
    }

    /**
     * Sends the hide action only while needShow is set. After a call ends the flag is false, so
     * this does not start the service again.
     */
    public static void dismiss(Context ctx) {
        DebugUtils.logd(TAG, "#dismiss ");
        if (needShow) {
            Intent intent = new Intent(ctx, P2PFloatWindowService.class);
            intent.setAction(ACTION_HIDE_FLOAT_WINDOW);
            ctx.startService(intent);
        }
    }

    /**
     * Runs once per service instance, before its first onStartCommand. Therefore sInfo must be set
     * before the first startService, and every static entry point that starts the service sets it
     * first.
     */
    @Override
    public void onCreate() {
        DebugUtils.logd(TAG, "onCreate");
        super.onCreate();
        Context ctx = getApplicationContext();
        if (ctx != null && P2PFloatWindowService.sInfo != null) {
            // The previous call's onDestroy cleared needShow, so each new service instance enables
            // it again.
            enableNeedShowFlag();
            mConfNetworkObserverPresenter = new ConfNetworkObserverPresenter(ctx);
            mConfNetworkObserverPresenter.register(netDetectionWorker);
            sFloatWindow = new FloatWindow(ctx);

            // The observer receives accept, busy, no-response and disconnect statuses from the
            // call link.
            _SyncDocManager.instance.getTelecomLink().addCallStatusObserver(observer);
        } else {
            DebugUtils.loges(TAG, "ctx == null || sInfo == null");
            stopSelf();
        }
    }

    /**
     * super returns the default restart mode. If the system restarts the service it can pass a
     * null intent, which is only logged here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        if (intent == null) {
            DebugUtils.loges(TAG, "onStartCommand error : intent == null");
        } else {
            DebugUtils.logd(TAG, "onStartCommand Action=" + intent.getAction());
            if (ACTION_START_SERVICE.equals(intent.getAction())) {
                BaseFragmentActivity.sendStartActivityBroadcast(this);
            } else if (ACTION_CONNECT_SERVICE.equals(intent.getAction())) {
                // The listener is registered before init so that no media event raised by init is
                // missed. registerMtcEvent reuses one listener object across calls.
                registerMtcEvent();
                // If init reports FAIL, the user sees a message and stopSelf triggers onDestroy,
                // which removes the listener and uninitialises the manager.
                MultimediaManager.getInstance().getmTelCallManager().init(sInfo.isVideo(), new IInitListener() {
                    @Override
                    public void result(IInitListener.Result result, Object object) {
                        if (result == IInitListener.Result.OK) {
                            DebugUtils.logd(TAG, "init success");
                        } else if (result == IInitListener.Result.FAIL) {
                            DebugUtils.loges(TAG, "init fail");
                            RemindUtils.instance.showMessage(P2PFloatWindowService.this, R.string.p2p_fail_init);
                            P2PFloatWindowService.this.stopSelf();
                        }
                    }
                });
            } else if (ACTION_SHOW_FLOAT_WINDOW.equals(intent.getAction())) {

                // The window is null when onCreate stopped the service because peer info was
                // missing.
                if (sFloatWindow != null) {
                    sFloatWindow.show();
                }

            } else if (ACTION_HIDE_FLOAT_WINDOW.equals(intent.getAction())) {

                if (sFloatWindow != null) {
                    sFloatWindow.dismiss();
                }

            }
        }
        return result;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The overlay view for the call. It implements both callback interfaces so the service can
     * forward status and media events to it, always on the main thread.
     */
    static class FloatWindow implements View.OnTouchListener,IIMObserverFloatWindowCallback,ITelCallEventFloatWindowCallback{

        public static final String TAG = "FloatWindow";

        private Context mContext;
        private final WindowManager mWindowManager;
        /**
         * One params object is reused by addView and by every drag update.
         */
        private final WindowManager.LayoutParams mParams;
        private View mRootView;

        private View mStateView;
        private Chronometer mChronometer;
        private ImageView mIcon;
        private RelativeLayout mVideoStreamView;

        /**
         * Full size for the remote preview. The small params, 35 by 50 dp, are for the local
         * preview.
         */
        private RelativeLayout.LayoutParams mLargeParam;
        private RelativeLayout.LayoutParams mSmallParam;

        private long mStartTimestamp;
        /**
         * mTouchX and mTouchY hold the finger's screen position; mTouchStartX and mTouchStartY
         * hold its offset inside the view at ACTION_DOWN.
         */
        private float mTouchX, mTouchY;
        private float mTouchStartX, mTouchStartY;
        /**
         * Static and shared by every instance; the constructor resets it. isFloatShow reads it
         * together with the null check on sFloatWindow.
         */
        private static AtomicBoolean showing = new AtomicBoolean(false);

        public FloatWindow(Context ctx) {
            mContext = ctx;
            mWindowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            mParams = new WindowManager.LayoutParams();
            // A system-level window type draws above other apps and needs the overlay permission.
            // NOT_TOUCH_MODAL passes touches outside the view to windows behind, and NOT_FOCUSABLE
            // leaves key focus with the app underneath.
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            mParams.flags =
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // With RIGHT gravity, x counts inward from the right edge, so x is a right margin.
            // updateViewPosition converts touch positions to match.
            mParams.gravity = Gravity.TOP | Gravity.RIGHT;
            mParams.x = mContext.getResources().getDimensionPixelSize(R.dimen.p2p_float_margin_right);
            mParams.y = mContext.getResources().getDimensionPixelSize(R.dimen.p2p_float_margin_top);
            mParams.alpha = 1.0f;
            mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.format = PixelFormat.RGBA_8888;

            showing.set(false);

            initViews();
        }

        /**
         * The view is added only on the first call while hidden, and the audio or video layout is
         * chosen from sInfo. The touch listener is set again on every call.
         */
        public void show(){
            if (!showing.get()) {
                showing.set(true);
                mWindowManager.addView(mRootView, mParams);
                if (sInfo.isVideo()) {
                    showVideoModel();
                } else {
                    showAudioModel();
                }
            }
            mRootView.setOnTouchListener(this);
        }

        /**
         * removeView runs only if the view was added, because WindowManager throws for a view that
         * is not attached.
         */
        public void dismiss(){
            mRootView.setOnTouchListener(null);
            if (showing.get()) {
                mWindowManager.removeView(mRootView);
                destroyVideoView();
            }
            showing.set(false);
        }

        /**
         * Clears the video container and then shows ANSWER if the media layer is initialised and
         * talking, or WAITTING otherwise.
         */
        private void showAudioModel() {
            mStateView.setVisibility(View.VISIBLE);
            mVideoStreamView.setVisibility(View.GONE);
            mVideoStreamView.removeAllViews();
            if (VideoCompHelp.isVoipInit() && MultimediaManager.getInstance().getmTelCallManager().isTalking()) {
                transAudioState(FloatWindow.FloatStatus.ANSWER);
            } else {
                transAudioState(FloatWindow.FloatStatus.WAITTING);
            }
        }

        /**
         * Display states for audio calls. transAudioState ignores any other value.
         */
        public interface FloatStatus {
            // 语音-待机
            int WAITTING = 0x01;
            // 语音-接通
            int ANSWER = 0x02;
            // 语音-未接通
            int NO_ANSWER = 0x03;
            // 语音-结束通话
            int END = 0x04;
        }

        /**
         * ANSWER sets the chronometer base to the stored answer time, so it shows now minus answer
         * time. For example, answered at 100000 ms and now at 165000 ms, it displays 01:05.
         */
        public void transAudioState(int state) {
            switch (state) {
                case FloatStatus.WAITTING:
                    mChronometer.setVisibility(View.GONE);
                    mChronometer.stop();
                    mIcon.setImageResource(R.drawable.p2p_float_voice_answer);
                    break;
                case FloatStatus.ANSWER:
                    mChronometer.setVisibility(View.VISIBLE);
                    mChronometer.setBase(sInfo.getVoipStartMillis());
                    mChronometer.start();
                    mIcon.setImageResource(R.drawable.p2p_float_voice_answer);
                    break;
                case FloatStatus.NO_ANSWER:
                    mChronometer.setVisibility(View.VISIBLE);
                    mChronometer.stop();
                    mIcon.setImageResource(R.drawable.p2p_float_voice_end);
                    break;
                case FloatStatus.END:
                    mChronometer.setVisibility(View.GONE);
                    mChronometer.stop();
                    mIcon.setImageResource(R.drawable.p2p_float_voice_end);
                    break;
                default:
                    break;
            }
        }

        /**
         * When the link is connected, the state circle is hidden and the stream area is shown only
         * if float permission is set. The previews are attached either way. When not connected,
         * the video icon is shown.
         */
        private void showVideoModel() {
            mChronometer.setVisibility(View.INVISIBLE);
            if (_SyncDocManager.instance.getTelecomLink().isConnected()) {
                mStateView.setVisibility(View.GONE);
				mIcon.setVisibility(View.GONE);
                if (sInfo.isFloatPermission()){
					mVideoStreamView.setVisibility(View.VISIBLE);
                }else{
                    mVideoStreamView.setVisibility(View.GONE);
                }
                initVideoView();
            } else {
                mVideoStreamView.setVisibility(View.GONE);
				mStateView.setVisibility(View.VISIBLE);
                mIcon.setVisibility(View.VISIBLE);
                mIcon.setImageResource(R.drawable.p2p_float_video_answer);
            }
        }

		/**
		 * After this the context is null, so the window must not be shown again. onDestroy nulls
		 * sFloatWindow right after calling it.
		 */
		public void destroy() {
			dismiss();
			showing.set(false);
			mRootView.setOnTouchListener(null);
			mVideoStreamView.removeAllViews();
			mContext = null;
		}

		@SuppressLint("ClickableViewAccessibility")
        @Override
		public boolean onTouch(View v, MotionEvent event) {

			mTouchX = event.getRawX();
			mTouchY = event.getRawY() - getStatusBarHeight();

			switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					// The finger's offset inside the view is kept so the view does not jump under
					// the finger while dragging.
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					mStartTimestamp = System.currentTimeMillis();

					break;
				}
				case MotionEvent.ACTION_MOVE: {
					updateViewPosition();
					break;
				}
				case MotionEvent.ACTION_UP: {

					float mLastX = event.getX();
					float mLastY = event.getY();

					// a short touch with little movement counts as a click
					boolean click = !((Math.abs(mLastX - mTouchStartX) + Math.abs(mLastY - mTouchStartY)) > 5)
							&& (System.currentTimeMillis() - mStartTimestamp < 150);

					if (click) {
						backToP2PTalk();
					}

					break;
				}
			}

			return true;
		}

		@SuppressLint("InflateParams")
		private void initViews() {
			// Inflated with no parent because the root is added to the window manager directly.
			mRootView = LayoutInflater.from(mContext).inflate(R.layout.p2p_call_float, null);
			mStateView = mRootView.findViewById(R.id.float_circle);
			mChronometer = (Chronometer) mStateView.findViewById(R.id.float_chronometer);
			mIcon = (ImageView) mStateView.findViewById(R.id.float_icon);
			mVideoStreamView = (RelativeLayout) mRootView.findViewById(R.id.float_video_stream);

			mLargeParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mSmallParam = new RelativeLayout.LayoutParams(DensityUtils.dip2px(mContext, 35), DensityUtils.dip2px(mContext, 50));
			mChronometer.setVisibility(View.GONE);
		}

		@SuppressWarnings("deprecation")
		private int getScreenWidth() {
			// The screen width is needed to turn a left-edge touch position into the right-gravity
			// x offset.
			return mWindowManager.getDefaultDisplay().getWidth();
		}

		private int getStatusBarHeight() {
			Rect rect = new Rect();
			mRootView.getWindowVisibleDisplayFrame(rect);
			return rect.top;
		}

		/**
		 * For example, screen width 1080, view width 200, finger at raw x 700 with a start offset
		 * of 50: the left edge is at 650, so x = 1080 - 200 - 650 = 230 from the right. The update
		 * is skipped while hidden.
		 */
		private void updateViewPosition() {
			if (showing.get()) {
				mParams.x = getScreenWidth() - mRootView.getWidth() - (int) (mTouchX - mTouchStartX);
				mParams.y = (int) (mTouchY - mTouchStartY);
				mWindowManager.updateViewLayout(mRootView, mParams);
			}
		}

		/**
		 * The overlay is dismissed first, then the call screen opens with the call details. The
		 * answer time is passed along so the screen continues the same timer.
		 */
		private void backToP2PTalk() {
			dismiss();
			P2PCommMainActivity.startThisActivity(mContext, sInfo.getNumber(), sInfo.getPeerName(), sInfo.isVideo(),
					sInfo.isCaller(), sInfo.getVoipStartMillis());
		}

		private ImageView floatEmptyImage;

		/**
		 * Created once and reused. -1 is MATCH_PARENT, so the camera-closed image fills the slot
		 * of the remote preview.
		 */
		private ImageView getFloatEmptyImage() {
			if (floatEmptyImage == null) {
				floatEmptyImage = new ImageView(mContext);
				floatEmptyImage.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
				floatEmptyImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				floatEmptyImage.setPadding(15, 15, 15, 15);
				floatEmptyImage.setImageResource(R.drawable.conf_video_cameraclose_normal);
			}

			return floatEmptyImage;
		}

		/**
		 * Child index 0 holds the remote preview or the placeholder, and index 1 holds the local
		 * preview. onPeerMuteVideoEvent relies on this order.
		 */
		private void initVideoView() {
			if (VideoCompHelp.isVoipInit()) {
				ITelCallManager telCallManager = MultimediaManager.getInstance().getmTelCallManager();
				if (telCallManager != null) {
					mVideoStreamView.removeAllViews();
					if (telCallManager.isPeerCameraAvailable()) {
						telCallManager.remotePreview(mVideoStreamView, mLargeParam, 0, false);
					} else {
						DebugUtils.logw("FloatWindow", "remote camera is closed!!!");
						mVideoStreamView.addView(getFloatEmptyImage(), 0);
					}

					if (telCallManager.isCameraAvailable()) {
						telCallManager.localPreview(mVideoStreamView, mSmallParam, 1, true);
					} else {
						DebugUtils.logw("FloatWindow", "loacal camera is closed!!!");
					}
				}
			}
		}

		private void destroyVideoView() {
		}

		/**
		 * When the call is accepted while the overlay is up, the layout is rebuilt for the current
		 * mode.
		 */
		@Override
		public void callStatusAccept(TelecomLink.CallStatusData data) {
			if( showing.get() ) {
				DebugUtils.logd( TAG, "call:" + sInfo.getJusCallNumber() );
				if (sInfo.isVideo()) {
					showVideoModel();
				} else {
					showAudioModel();
				}
			}
		}

		@Override
		public void callStatusBusy(TelecomLink.CallStatusData data) {
			if( showing.get() ) {

			}
		}

		@Override
		public void callStatusNoRsp(TelecomLink.CallStatusData data) {
			if( showing.get() ) {

			}
		}

		@Override
		public void callStatusDisc(TelecomLink.CallStatusData data) {

		}

		/**
		 * For video calls, the local preview is attached at index 1 once the media layer is
		 * initialised.
		 */
		@Override
		public void onTelCallEvent(String callId) {
			if( showing.get() ) {
				if (sInfo.isVideo()) {
					if (VideoCompHelp.isVoipInit()) {
						MultimediaManager.getInstance().getmTelCallManager().localPreview(mVideoStreamView, mSmallParam, 1, true);
					}
				}
			}
		}

		@Override
		public void onIncomingEvent(String callId) {
			if( showing.get() ) {
				if (sInfo.isVideo()) {
					if (VideoCompHelp.isVoipInit()) {
						MultimediaManager.getInstance().getmTelCallManager().localPreview(mVideoStreamView, mSmallParam, 1, true);
					}
				}
			}
		}

		/**
		 * Only audio calls show END; for video calls this event changes nothing in the overlay.
		 */
		@Override
		public void onDidTermEvent(String callId, String pcReason) {
			if( showing.get() ) {

				if (!sInfo.isVideo()) {

					transAudioState(FloatWindow.FloatStatus.END);
				}
			}
		}

		@Override
		public void onTermedEvent(String callId, int code, String pcReason) {
			if( showing.get() ) {

			}
		}

		@Override
		public void onAnswerEvent(String callId) {
			if( showing.get() ) {

			}
		}

		/**
		 * For video calls, the remote preview is attached at index 0. For audio calls, ANSWER
		 * starts the timer from the stored answer time.
		 */
		@Override
		public void onConnectEvent(String callId) {
			if( showing.get() ) {
				if (sInfo.isVideo()) {
					if (VideoCompHelp.isVoipInit()) {
						MultimediaManager.getInstance().getmTelCallManager().remotePreview(mVideoStreamView, mLargeParam, 0, false);
					}
				}else {
					transAudioState(FloatStatus.ANSWER);
				}
			}
		}

		/**
		 * Acts only when both slots are filled (more than one child). It swaps index 0 between the
		 * placeholder and a new remote preview. It does not check whether the overlay is showing.
		 */
		@Override
		public void onPeerMuteVideoEvent(String uid, boolean isMute) {
			if (mVideoStreamView.getChildCount() > 1) {
				if (isMute) {
					mVideoStreamView.removeViewAt(0);
					mVideoStreamView.addView(getFloatEmptyImage(),0);
				} else {
					mVideoStreamView.removeViewAt(0);
					MultimediaManager.getInstance().getmTelCallManager().remotePreview(mVideoStreamView, mLargeParam, 0, false);
				}
			}
		}

		@Override
		public void onNetStaChanged(boolean bVideo, int iStatus) {

		}
	}

    /**
     * Created once on the first connect action and reused afterwards; removed from the manager in
     * onDestroy.
     */
    private ITelCallEvent mtcEvent = null;

    /**
     * Each callback logs and then reposts to the main thread, so FloatWindow touches views on the
     * main thread whatever thread the call manager calls from.
     */
    private void registerMtcEvent() {
        DebugUtils.logd(TAG, "registerMtcEvent");
        if (mtcEvent == null) {
            mtcEvent = new ITelCallEvent() {

                @Override
                public void onTelCallEvent(String callId) {
                    DebugUtils.loges(TAG, "onTelCallEvent callId=" + callId + ",getMediaDeviceInfo:" + VoipToneUtils.instance.getMediaDeviceInfo(P2PFloatWindowService.this));

                    runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (sFloatWindow != null) {
                                sFloatWindow.onTelCallEvent(callId);
                            }
                        }
                    });

                }

                @Override
                public void onIncomingEvent(String callId) {
                    DebugUtils.loges(TAG, "onIncomingEvent callId=" + callId + ",getMediaDeviceInfo:" + VoipToneUtils.instance.getMediaDeviceInfo(P2PFloatWindowService.this));

                    runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (sFloatWindow != null) {
                                sFloatWindow.onIncomingEvent(callId);
                            }

                        }

                    });

                }

                @Override
                public void onDidTermEvent(String callId, String pcReason) {
                    DebugUtils.loges(TAG, "onDidTermEvent callId=" + callId + ", pcReason=" + pcReason + ",getMediaDeviceInfo:" + VoipToneUtils.instance.getMediaDeviceInfo(P2PFloatWindowService.this));
                    runOnMainThread(new Runnable() {

                        @Override
                        public void run() {

                            // When the media call ends, the call link is also disconnected, before
                            // the overlay shows END.
                            _SyncDocManager.instance.getTelecomLink().doDisc();

                            if (sFloatWindow != null) {
                                sFloatWindow.onDidTermEvent(callId, pcReason);
                            }

                        }

                    });


                }

                @Override
                public void onTermedEvent(String callId, int code, String pcReason) {
                    DebugUtils.loges(TAG, "onTermedEvent callId:" + callId + ", code:" + code + ", pcReason:" + pcReason
                            + ",getMediaDeviceInfo:" + VoipToneUtils.instance.getMediaDeviceInfo(P2PFloatWindowService.this));

                    runOnMainThread(new Runnable() {

                        @Override
                        public void run() {

                            if (sFloatWindow != null) {
                                sFloatWindow.onTermedEvent(callId, code, pcReason);
                            }

                            // After termination needShow is cleared, so later show and dismiss
                            // calls send no intents.
                            disableNeedShowFlag();

                        }

                    });


                }

                @Override
                public void onAnswerEvent(String callId) {
                    DebugUtils.loges(TAG, "onAnswerEvent callId=" + callId + ",getMediaDeviceInfo:" + VoipToneUtils.instance.getMediaDeviceInfo(P2PFloatWindowService.this));

                    // The answer time is stamped right away, outside the posted runnable. It is
                    // written into the current info, and setSInfo copies it into any info passed
                    // in later.
                    P2PFloatWindowService.VoipStartElapsedRealtime = SystemClock.elapsedRealtime();
                    sInfo.setVoipStartMillis(VoipStartElapsedRealtime);
                    runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            VoipToneUtils.instance.restoryMicrophone(P2PFloatWindowService.this);

                            if (sFloatWindow != null) {
                                sFloatWindow.onAnswerEvent(callId);
                            }
                        }

                    });


                }

                @Override
                public void onConnectEvent(String callId) {
                    DebugUtils.loges(TAG, "onConnectEvent callId=" + callId + ",getMediaDeviceInfo:" + VoipToneUtils.instance.getMediaDeviceInfo(P2PFloatWindowService.this));

                    runOnMainThread(new Runnable() {

                        @Override
                        public void run() {

                            if (sFloatWindow != null) {
                                sFloatWindow.onConnectEvent(callId);
                            }

                        }

                    });
                }

                @Override
                public void onPeerMuteVideoEvent(String uid, boolean mute) {
                    DebugUtils.logw(TAG, "onPeerMuteVideoEvent uid=" + uid + ",mute=" + mute);

                    runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (sFloatWindow != null) {
                                sFloatWindow.onPeerMuteVideoEvent(uid, mute);
                            }
                        }
                    });
                }

                @Override
                public void onNetStaChanged(boolean bVideo, int iStatus) {
                    DebugUtils.logw(TAG, "onPeerMuteVideoEvent bVideo=" + bVideo + ",iStatus=" + iStatus);

                    runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (sFloatWindow != null) {
                                sFloatWindow.onNetStaChanged(bVideo, iStatus);
                            }
                        }
                    });


                }

            };
        }
        MultimediaManager.getInstance().getmTelCallManager().addTelCallListener(mtcEvent);
    }

    /**
     * Opens the call screen in offline mode. It is posted 5 s after OFFLINE; a WIFI_CONNECTED
     * status or onDestroy removes it, so a Wi-Fi reconnect or the call's end within 5 s cancels it.
     */
    private Runnable offLineRunnable = new Runnable() {
        @Override
        public void run() {
            P2PCommMainActivity.startThisActivity(P2PFloatWindowService.this, "P2PCommMainActivity_ACTION_OFF_LINE", sInfo);
        }

    };

    private IConfNetworkObserverPresenter mConfNetworkObserverPresenter;
    /**
     * OFFLINE schedules the offline screen after 5 s, and WIFI_CONNECTED cancels it.
     * MOBILE_CONNECTED opens the call screen at once with its own action. Wi-Fi without internet
     * only shows a toast.
     */
    private ConfNetworkObserverPresenter.INetDetectionWorker netDetectionWorker = new ConfNetworkObserverPresenter.INetDetectionWorker() {
        @Override
        public void onConnectivityStatusChanged(ConnectivityStatus connectivityStatus) {
            if (ConnectivityStatus.OFFLINE == connectivityStatus) {
                DebugUtils.logd(TAG, "ConnectivityStatus.OFFLINE");
                mMainThreadHandle.postDelayed(offLineRunnable, 5000);
            } else if (ConnectivityStatus.MOBILE_CONNECTED == connectivityStatus) {
                DebugUtils.logd(TAG, "ConnectivityStatus.MOBILE_CONNECTED");
                P2PCommMainActivity.startThisActivity(P2PFloatWindowService.this, "P2PCommMainActivity_ACTION_MOBILE_CONNECTED", sInfo);
            } else if (ConnectivityStatus.WIFI_CONNECTED_HAS_NO_INTERNET == connectivityStatus) {
                DebugUtils.logd(TAG, "ConnectivityStatus.WIFI_CONNECTED_HAS_NO_INTERNET");
                RemindUtils.instance.showSnackToast( getApplication(), getResources().getString(R.string.conf_device_net_unwork), DensityUtils.dip2px(getApplicationContext(), 0));
            } else if (ConnectivityStatus.WIFI_CONNECTED == connectivityStatus) {
                DebugUtils.logd(TAG, "ConnectivityStatus.WIFI_CONNECTED");
                mMainThreadHandle.removeCallbacks(offLineRunnable);
                RemindUtils.instance.showSnackToast( getApplication(), getResources().getString(R.string.conf_device_connect_wifi), DensityUtils.dip2px(getApplicationContext(), 0));
            }
        }

        @Override
        public void onWifiSignalStrengthChanged(WifiSignalStrengthChanged wifiSignalStrengthChanged) {
        }
    };

    /**
     * The argument is cast to call-status data, and a null value is ignored. All handling runs on
     * the main thread.
     */
    private Observer observer = new Observer() {

        @Override
        public void update(Observable o, Object arg) {

            final TelecomLink.CallStatusData data = (TelecomLink.CallStatusData) arg;
            if (data != null) {

                runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        DebugUtils.loges(TAG, "observer receive data : cmd=" + data.getCmd() + ";data=" + data.getData());
                        switch (data.getCmd()) {
                            case TelecomLink.CALL_STATUS_ACCEPT:
                                // 接受

                                VoipToneUtils.instance.playToneAccept(P2PFloatWindowService.this.getApplication(), null);

                                // The number returned by the link is stored before it is used to
                                // place the media call.
                                sInfo.setJusCallNumber(data.getData());
                                //收到回包后发起VOIP呼叫
                                String sessionID = _SyncDocManager.instance.getTelecomLink().getSessionID();

                                boolean connectSuccess = MultimediaManager.getInstance().getmTelCallManager().call(sInfo.getJusCallNumber(),
                                        sInfo.getName(), sInfo.getPeerName(), sInfo.isVideo(), sessionID);
                                DebugUtils.loges(TAG, "call accept , sessionID: " + sessionID + ", sInfo: " + sInfo.toString() + ",connectSuccess: " + connectSuccess);


                                //VOIP建立失败时，强制挂断IM
                                if( connectSuccess == false ) {
                                    _SyncDocManager.instance.getTelecomLink().doDisc();

                                }

                                if (sFloatWindow != null) {
                                    sFloatWindow.callStatusAccept(data);
                                }
                                break;
                            case TelecomLink.CALL_STATUS_BUSY:
                                // 忙线

                                sIsAlive.set(false);

                                needShow = false;
                                if (P2PFloatWindowService.sInfo != null && sInfo.isCaller()) {

                                    VoipToneUtils.instance.playToneBusy(P2PFloatWindowService.this.getApplication(), null);
                                } else {

                                    VoipToneUtils.instance.playToneEndCall(P2PFloatWindowService.this.getApplication(), null);
                                }

                                if(VideoCompHelp.isVoipInit()){
                                    MultimediaManager.getInstance().getmTelCallManager().term();
                                }

                                if (sFloatWindow != null) {
                                    sFloatWindow.callStatusBusy(data);
                                }
                                P2PFloatWindowService.this.stopSelf();
                                break;
                            case TelecomLink.CALL_STATUS_NO_RSP:
                                // 无应答

                                sIsAlive.set(false);

                                needShow = false;

                                if (P2PFloatWindowService.sInfo != null && sInfo.isCaller()) {
                                    VoipToneUtils.instance.playToneNoAnswered(P2PFloatWindowService.this.getApplication(), null);
                                } else {

                                    VoipToneUtils.instance.playToneEndCall(P2PFloatWindowService.this.getApplication(), null);
                                }

                                if(VideoCompHelp.isVoipInit()){
                                    MultimediaManager.getInstance().getmTelCallManager().term();
                                }

                                if (sFloatWindow != null) {
                                    sFloatWindow.callStatusNoRsp(data);
                                }
                                P2PFloatWindowService.this.stopSelf();
                                break;

                            case TelecomLink.CALL_STATUS_DISC:
                                // 挂断

                                sIsAlive.set(false);

                                needShow = false;
                                VoipToneUtils.instance.playToneEndCall(P2PFloatWindowService.this.getApplication(), null);
                                if(VideoCompHelp.isVoipInit()){
                                    MultimediaManager.getInstance().getmTelCallManager().term();
                                }

                                if (sFloatWindow != null) {
                                    sFloatWindow.callStatusDisc(data);
                                }
                                P2PFloatWindowService.this.stopSelf();
                                break;
                            default:
                                DebugUtils.logd(TAG, "unknow=" + data.getCmd());
                                break;
                        }

                    }

                });
            }


        }
    };

    /**
     * Returns false when there is no window, even if the shared showing flag is still set.
     */
    public static boolean isFloatShow() {
        return sFloatWindow == null ? false : FloatWindow.showing.get();
    }

    public static boolean isAlive() {
        return sIsAlive.get();
    }

    public static boolean isAVInit() {

        return isAVInit;
    }



    /**
     * The flags are cleared first. Then the window, the network observer, the pending offline
     * runnable and the status observer are released. Removing the runnable means it cannot open a
     * screen after the call ends.
     */
    @Override
    public void onDestroy() {
        DebugUtils.logd(TAG, "P2PFloatWindowService onDestroy");
        isAVInit = false;
        sIsAlive.set(false);

        if (sFloatWindow != null) {
            sFloatWindow.destroy();
            sFloatWindow = null;
        }

        if (mConfNetworkObserverPresenter != null) {
            mConfNetworkObserverPresenter.unregister();
        }
        mMainThreadHandle.removeCallbacks(offLineRunnable);

        if (observer != null) {
            DebugUtils.logd(TAG, "observer != null");
            _SyncDocManager.instance.getTelecomLink().deleteCallStatusObserver(observer);
            observer = null;
        }

        // The listener is removed and the manager uninitialised only while the media layer is
        // initialised.
        if (VideoCompHelp.isVoipInit()) {
            if (mtcEvent != null) {
                MultimediaManager.getInstance().getmTelCallManager().removeTelCallListener(mtcEvent);
            }
            if (sInfo != null) {
                // uninit needs sInfo.isVideo(), so it has to run before the info is cleared below.
                MultimediaManager.getInstance().getmTelCallManager().uninit(sInfo.isVideo());
            }
        }

        if (sInfo != null) {
            DebugUtils.logd(TAG, "准备把sInfo设置为空");
            setSInfo(null);
        }

        disableNeedShowFlag();

        BaseFragmentActivity.sendClosedActivityBroadcast(this);
        super.onDestroy();

        DebugUtils.logd(TAG, "结束本次通话 ");

    }

    /**
     * allows the float window to be shown
     */
    public void enableNeedShowFlag() {
        needShow = true;
    }

    /**
     * stops the float window from being shown
     */
    public void disableNeedShowFlag() {
        needShow = false;
    }

    /**
     * Mirrors the media-call listener callbacks one to one, so the service can forward each event
     * to the window.
     */
    public interface ITelCallEventFloatWindowCallback {
        void onTelCallEvent(final String callId);
        void onIncomingEvent(final String callId);
        void onDidTermEvent(final String callId, String pcReason);
        void onTermedEvent(final String callId, final int code, String pcReason);
        void onAnswerEvent(final String callId);
        void onConnectEvent(final String callId);
        void onPeerMuteVideoEvent(String uid, boolean mute);
        void onNetStaChanged(boolean bVideo, final int iStatus);
    }

    /**
     * One callback for each call-link status that the observer handles.
     */
    public interface IIMObserverFloatWindowCallback {
        void callStatusAccept(final TelecomLink.CallStatusData data);
        void callStatusBusy(final TelecomLink.CallStatusData data);
        void callStatusNoRsp(final TelecomLink.CallStatusData data);
        void callStatusDisc(final TelecomLink.CallStatusData data);
    }
}
