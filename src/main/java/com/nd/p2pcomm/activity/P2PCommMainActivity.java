/*
 * Hosts the screen for a one-to-one voice or video call and keeps it in step with a floating call
 * window. Peer details come from the launch intent or saved state into a P2PCommPresenter, which
 * is the single shared holder of call state. Two fragments are loaded: a panel shown until the
 * link connects, and a main view shown afterwards. Call, device and message callbacks arrive
 * through the presenter and are posted to the main-thread handler, then passed on to the
 * fragments. Local broadcasts finish the page after a short delay, and a later start broadcast can
 * cancel that.
 */
package com.nd.p2pcomm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.justalk.cloud.sample.android.R;
import com.nd.android.conf.utils.dialog.FloatWndPresenter;
import com.nd.android.conf.utils.voice.event.IDeviceEvent;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.common.VoipToneUtils;
import com.nd.common.android.BaseFragmentActivity;
import com.nd.common.widget.snacktoast.RemindUtils;
import com.nd.conference.dialog.StrongRemindDialog;
import com.nd.p2pcomm.P2PFloatWindowService;
import com.nd.p2pcomm.bean.P2PCommPeerInfo;
import com.nd.p2pcomm.fragment.P2PCallMainBaseFragment;
import com.nd.p2pcomm.fragment.P2PCommBaseFragment;
import com.nd.p2pcomm.presenter.P2PCommContract;
import com.nd.p2pcomm.presenter.impl.P2PCommPresenter;
import com.nd.video.triggerevent.AppFactoryDataAnalysis;
import com.nd.video.utils.AvatarManger;
import com.nd.video.utils.DebugUtils;

public class P2PCommMainActivity extends BaseFragmentActivity implements
		P2PCommContract.IIMObserverUICallback,
		P2PCommContract.ITelCallEventUICallback,
		P2PCommContract.ITelDeviceEventUICallback, P2PCommContract.IActivityUICallback {

	/**
	 * Log tag passed to each DebugUtils.logd call in this class.
	 */
	private String TAG = "P2PCommMainActivity";

	/**
	 * Delay in milliseconds between a finish broadcast and the actual finish; it is the window in
	 * which a newer start broadcast can still cancel it.
	 */
	public static final int ACTIVITY_FINISH_DELAY_LONG_TIME = 1500;

	/**
	 * 在 {@link #onSaveInstanceState(Bundle)} 中保存P2PCommPeerInfo所用的键
	 */
	public final static String KEY_SAVE_P2PCOMMPEERINFO = "KEY_SAVE_P2PCOMMPEERINFO";

	/**
	 * Intent extra keys. startThisActivity writes them and restorePeerInfoFromIntent reads them
	 * back into the presenter's peer info.
	 */
	public final static String INTENT_PEER_NUMBER = "INTENT_NUMBER";
	public final static String INTENT_PEER_DISPLAYNAME = "INTENT_PEERDISPLAYNAME";
	public final static String INTENT_IS_VIDEO = "INTENT_IS_VIDEO";
	public final static String INTENT_IS_CALLER = "INTENT_IS_CALLER";
	public final static String INTENT_START_MILLIS = "INTENT_START_MILLIS";

	/**
	 * Local broadcast actions that schedule and cancel the delayed finish; each is matched by its
	 * own receiver registered in onCreate.
	 */
	public static final String ACTION_FINISH_PAGE = "P2PCommMainActivity:ACTION_FINISH_PAGE";
	public static final String ACTION_START_PAGE = "P2PCommMainActivity:ACTION_START_PAGE";
	/**
	 * Intent actions, not broadcasts: restorePeerInfoFromIntent shows a network dialog when the
	 * activity is started with one of these.
	 */
	public static final String ACTION_OFF_LINE = "P2PCommMainActivity_ACTION_OFF_LINE";
	public static final String ACTION_MOBILE_CONNECTED = "P2PCommMainActivity_ACTION_MOBILE_CONNECTED";

	/**
	 * Send time of the last finish or start broadcast seen; startReceiver compares against it to
	 * ignore start broadcasts older than the last one recorded.
	 */
	public long receiveBroadcastTime = 0l;

	/**
	 * Records the broadcast's send time, if any, then schedules the finish. Without the extra the
	 * stored time is left unchanged.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_FINISH_PAGE)) {
				if (intent.hasExtra("INTENT_BROADCAST_SEND_TIME")) {
					receiveBroadcastTime = intent.getLongExtra("INTENT_BROADCAST_SEND_TIME", 0l);
				}
				postDelayFinish();
			}
		}
	};

	/**
	 * Cancels a pending finish only when this start broadcast is strictly newer than the last one
	 * recorded. Example: finish sent at 1000, start at 1200, 1200 > 1000, so the finish is
	 * cancelled; a late-delivered start stamped 900 leaves the finish in place.
	 */
	private BroadcastReceiver startReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_START_PAGE)) {

				/** 当收到新的call请求时，去掉结束线程 */
				DebugUtils.logd(TAG, "receive new call ,remove finishRunable");

				// A start broadcast without the time extra keeps 0 here, so it cancels nothing
				// unless the stored time is negative.
				long tempReceiveBroadcastTime = 0L;
				if (intent.hasExtra("INTENT_BROADCAST_SEND_TIME")) {
					tempReceiveBroadcastTime = intent.getLongExtra("INTENT_BROADCAST_SEND_TIME", 0l);
				}

				if (tempReceiveBroadcastTime > receiveBroadcastTime) {
					handler.removeCallbacks(finishRunable);
				}

				// The stored time is overwritten even when the start was older, so the next
				// comparison is made against this broadcast.
				receiveBroadcastTime = tempReceiveBroadcastTime;
			}
		}
	};

	/**
	 * Posted by postDelayFinish and removed by startReceiver; the isFinishing check keeps a second
	 * queued run from calling finish again.
	 */
	private Runnable finishRunable = new Runnable() {
		@Override
		public void run() {
			if (P2PCommMainActivity.this != null && !P2PCommMainActivity.this.isFinishing()) {
				P2PCommMainActivity.this.finish();
			}
		}
	};

	/**
	 * Created in initDataUponLoadXML; onCreate, the event callbacks and onDestroy all rely on it
	 * being set by then.
	 */
	private P2PCommPresenter mP2PCommPresenter;

	/**
	 * Containers the fragments are loaded into; showLayout toggles the matching FrameLayouts.
	 */
	private final int ID_COMM_MAIN_LAYOUT = R.id.mainLayout;
	private final int ID_COMM_PANEL_LAYOUT = R.id.panelLayout;

	/**
	 * Shown before the link connects. Created once in loadFragment and reused on later reloads.
	 */
	private P2PCommBaseFragment voipPanelFragment;

	/**
	 * Shown once the call is connected; call events are forwarded here only when it is a
	 * P2PCallMainBaseFragment.
	 */
	private P2PCommBaseFragment voipMainFragment = null;

	/**
	 * Kept as a field for the permission check started in onCreate.
	 */
	private FloatWndPresenter mFloatWndPresenter;

	private FrameLayout mainLayout;
	private FrameLayout panelLayout;

	private FrameLayout p2pcommAvatarBg;

	/**
	 * Bound to the main looper, so runnables posted by runOnUIThread and postDelayFinish run on
	 * the UI thread whatever thread posts them.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public boolean initDataUponLoadXML(Bundle savedInstanceState) {
		boolean result = true;

		mP2PCommPresenter = new P2PCommPresenter(this);

		Intent intent = getIntent();
		if (intent != null) {
			restorePeerInfoFromIntent(intent);
		} else if (savedInstanceState != null) {
			P2PCommPeerInfo tempInfo = savedInstanceState
					.getParcelable(KEY_SAVE_P2PCOMMPEERINFO);
			mP2PCommPresenter.setP2PCommPeerInfo(tempInfo);
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Shows a network dialog for the offline and mobile-connected actions, then copies each
	 * present extra into the presenter's peer info. An absent extra leaves the earlier value in
	 * place, so a partial intent from onNewIntent updates only what it carries.
	 */
	private void restorePeerInfoFromIntent(Intent xIntent) {
		if (xIntent.getAction() != null) {
			if (ACTION_OFF_LINE.equals(xIntent.getAction())) {
				// Offline case: the single button closes the floating window, finishes the page
				// and releases call tones, in that order.
				RemindUtils.instance
						.showMaterialDialog(
								P2PCommMainActivity.this,
								R.string.conf_device_net_title,
								R.string.conf_device_net_error,
								R.string.conf_device_quit,
								new RemindUtils.IOnClickListener() {
									@Override
									public void onClick() {
										P2PFloatWindowService
												.destroy(P2PCommMainActivity.this);
										P2PCommMainActivity.this.finish();
										VoipToneUtils.instance.release();
									}
								}, -1, null);
			} else if (ACTION_MOBILE_CONNECTED.equals(xIntent.getAction())) {
				// Mobile-network case: the first button has no listener and only dismisses; the
				// second quits the same way as the offline dialog.
				RemindUtils.instance
						.showMaterialDialog(
								P2PCommMainActivity.this,
								R.string.conf_device_net_title,
								R.string.conf_device_connect_un_wifi,
								R.string.conf_device_net_iget,
								null,
								R.string.conf_device_quit,
								new RemindUtils.IOnClickListener() {
									@Override
									public void onClick() {
										P2PFloatWindowService
												.destroy(P2PCommMainActivity.this);
										P2PCommMainActivity.this.finish();
										VoipToneUtils.instance.release();
									}
								});
			}
		}

		// 界面类初始化的数据，传入mP2PCommPresenter
		if (xIntent.hasExtra(INTENT_IS_VIDEO)) {
			// getP2PCommPeerInfo must return a non-null object here, since each setter is called
			// on it directly.
			mP2PCommPresenter.getP2PCommPeerInfo().setVideo(
					xIntent.getBooleanExtra(INTENT_IS_VIDEO, false));
		}
		if (xIntent.hasExtra(INTENT_IS_CALLER)) {
			mP2PCommPresenter.getP2PCommPeerInfo().setCaller(
					xIntent.getBooleanExtra(INTENT_IS_CALLER, false));
		}
		if (xIntent.hasExtra(INTENT_PEER_NUMBER)) {
			mP2PCommPresenter.getP2PCommPeerInfo().setNumber(
					xIntent.getStringExtra(INTENT_PEER_NUMBER));
		}
		if (xIntent.hasExtra(INTENT_PEER_DISPLAYNAME)) {
			mP2PCommPresenter.getP2PCommPeerInfo().setPeerName(
					xIntent.getStringExtra(INTENT_PEER_DISPLAYNAME));
		}
		if (xIntent.hasExtra(INTENT_START_MILLIS)) {
			mP2PCommPresenter.getP2PCommPeerInfo().setVoipStartMillis(
					xIntent.getLongExtra(INTENT_START_MILLIS, 0l));
		}
	}

	/**
	 * Registers the presenter and both broadcast receivers, then checks the floating-window
	 * permission; onDestroy undoes the registrations.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DebugUtils.logd(TAG, "P2PCommMainActivity onCreate");
		// Window flags are added before super.onCreate so they are set before the layout is
		// loaded.
		getWindow().addFlags(128);
		getWindow().addFlags(4194304);
		super.onCreate(savedInstanceState);

		// mP2PCommPresenter is only assigned in initDataUponLoadXML, so that must have run before
		// this line.
		mP2PCommPresenter.register(this);

		LocalBroadcastManager
				.getInstance(this)
				.registerReceiver(finishReceiver,
						new IntentFilter(ACTION_FINISH_PAGE));
		LocalBroadcastManager
				.getInstance(this)
				.registerReceiver(startReceiver, new IntentFilter(ACTION_START_PAGE));

		/** 添加悬浮提示框的权限检测 */
		mFloatWndPresenter = new FloatWndPresenter(this, new IDeviceEvent() {
			@Override
			public boolean onReceive(int hasFloatWndPermission) {

				// Any value other than 1 is treated as permission denied and shows a notice; both
				// dialog callbacks just call the default behaviour.
				if (hasFloatWndPermission != 1) {
					// /悬浮权限禁止，弹框提示
					MaterialDialog.Builder builder = new MaterialDialog.Builder(
							P2PCommMainActivity.this)
							.title(R.string.conf_common_notify)
							.content(getResources().getString(R.string.conf_dialog_permission))
							.positiveText(R.string.conf_common_confirm)
							.callback(new MaterialDialog.ButtonCallback() {

								@Override
								public void onPositive(MaterialDialog dialog) {
									super.onPositive(dialog);
								}

								@Override
								public void onNegative(MaterialDialog dialog) {
									super.onNegative(dialog);
								}
							}).positiveColorRes(R.color.color13);
					builder.show();
				}

				return false;
			}
		});

		mFloatWndPresenter.doCheck();

		StrongRemindDialog.notifyClose(this);

	}

	/**
	 * A launch that reaches the existing activity lands here; extras are reread and the views and
	 * fragments reloaded so the screen shows the new call.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		DebugUtils.logd(TAG, "P2PCommMainActivity onNewIntent");
		super.onNewIntent(intent);
		if (intent != null) {
			restorePeerInfoFromIntent(intent);
		}

		initComponent();
	}

	@Override
	public void initComponent() {
		mainLayout = (FrameLayout) findViewById(R.id.mainLayout);
		panelLayout = (FrameLayout) findViewById(R.id.panelLayout);
		p2pcommAvatarBg = (FrameLayout) findViewById(R.id.p2pcomm_avatar_bg);
		if (p2pcommAvatarBg != null && mP2PCommPresenter != null) {
			displayAvatarBackground(mP2PCommPresenter.getP2PCommPeerInfo().getNumber(), p2pcommAvatarBg);
		}

		loadFragment();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.p2pcomm_activity_main;
	}

	@Override
	protected void onResume() {
		DebugUtils.logd(TAG, "P2PCommMainActivity onResume");
		// The floating window is hidden while the full screen is visible; onPause shows it again.
		super.onResume();
		P2PFloatWindowService.dismiss(getApplication());
	}

	@Override
	protected void onPause() {
		DebugUtils.logd(TAG, "P2PCommMainActivity onPause");

		FloatWndPresenter mTempCheck = new FloatWndPresenter(P2PCommMainActivity.this,
				new IDeviceEvent() {
					@Override
					public boolean onReceive(int hasFloatWndPermission) {
						P2PCommPeerInfo innerP2PCommPeerInfo = mP2PCommPresenter.getP2PCommPeerInfo();
						boolean canInitFace = true;
						if (hasFloatWndPermission != 1) {
							// /悬浮权限禁止，弹框提示

							boolean isVideo = _SyncDocManager.instance.getTelecomLink()
									.isVideo();
							int icon = isVideo ? R.drawable.chat_chat_menu_bottom_icon_video_normal
									: R.drawable.conf_chat_menu_bottom_icon_phone_normal;
							int msgId = isVideo ? R.string.conf_common_video_notification
									: R.string.conf_common_audio_notification;

							FloatWndPresenter
									.remind2Setting(P2PCommMainActivity.this, icon, msgId,
											R.string.no_float_dialog_permission);

							mP2PCommPresenter.registerFloatPermission(false);

							P2PFloatWindowService.show(getApplication(), innerP2PCommPeerInfo);

							canInitFace = false;
						} else {
							mP2PCommPresenter.registerFloatPermission(true);
							P2PFloatWindowService.show(getApplication(), innerP2PCommPeerInfo);
						}
						return canInitFace;
					}

				});

		mTempCheck.doCheck();

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		DebugUtils.logd(TAG, "P2PCommMainActivity onDestroy");

		LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(startReceiver);
		mP2PCommPresenter.unregister();

		if (canOperateFragment(voipPanelFragment)) {
			voipPanelFragment.callRemoveFragment(this);
		}
		if (canOperateFragment(voipMainFragment)) {
			voipMainFragment.callRemoveFragment(this);
		}

		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		DebugUtils.logd(TAG, "P2PCommMainActivity onSaveInstanceState");

		if (outState != null) {
			outState.putParcelable(KEY_SAVE_P2PCOMMPEERINFO,
					mP2PCommPresenter.getP2PCommPeerInfo());

			// 使用本类的classLoader，以便还原时能读取P2PCommPeerInfo
			outState.setClassLoader(this.getClass().getClassLoader());
		}
	}

	/**
	 * Shows a blurred avatar for the given id as the background of the view.
	 */
	protected void displayAvatarBackground(String uid, View view) {
		AvatarManger.instance.displayBlurAvatar(uid, view);
	}

	@Override
	public String getThisActivityName() {
		// Returns null.
		return null;
	}

	@Override
	public boolean hasInnerPart() {
		// Returns true.
		return true;
	}

	/**
	 * Unpacks a peer info object into the full overload; p2PCommPeerInfo must not be null.
	 */
	public static void startThisActivity(Context ctx, String action,
			P2PCommPeerInfo p2PCommPeerInfo) {
		startThisActivity(ctx, action, p2PCommPeerInfo.getNumber(),
				p2PCommPeerInfo.getPeerName(), p2PCommPeerInfo.isVideo(),
				p2PCommPeerInfo.isCaller(), p2PCommPeerInfo.getVoipStartMillis());
	}

	/**
	 * No action and a start time of 0, so restorePeerInfoFromIntent shows no dialog.
	 */
	public static void startThisActivity(Context ctx, String peerNumber,
										 String peerDisplayName, boolean isVideo, boolean isCaller) {
		startThisActivity(ctx, null, peerNumber, peerDisplayName, isVideo,
				isCaller, 0l);
	}

	public static void startThisActivity(Context ctx, String peerNumber,
										 String peerDisplayName, boolean isVideo, boolean isCaller,
										 long millis) {
		startThisActivity(ctx, null, peerNumber, peerDisplayName, isVideo,
				isCaller, millis);
	}

	/**
	 * All overloads end here. The two flags are distinct bits, so adding them equals OR-ing them;
	 * with SINGLE_TOP, a start while this activity is on top goes to onNewIntent instead of a new
	 * instance.
	 */
	public static void startThisActivity(Context ctx, String action,
										 String peerNumber, String peerDisplayName, boolean isVideo,
										 boolean isCaller, long millis) {
		Intent intent = new Intent(ctx, P2PCommMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (action != null) {
			intent.setAction(action);
		}
		intent.putExtra(INTENT_PEER_NUMBER, peerNumber);
		intent.putExtra(INTENT_PEER_DISPLAYNAME, peerDisplayName);
		intent.putExtra(INTENT_IS_VIDEO, isVideo);
		intent.putExtra(INTENT_IS_CALLER, isCaller);
		intent.putExtra(INTENT_START_MILLIS, millis);

		ctx.startActivity(intent);
	}

	/**
	 * The page finishes at once if the floating-window service is not alive. Otherwise both
	 * fragments are created if needed and loaded into their containers, then the main view is
	 * shown when the link is connected, else the panel.
	 */
	public void loadFragment() {
		if (!P2PFloatWindowService.isAlive()) {
			finish();
		} else {
			if (mP2PCommPresenter != null && mP2PCommPresenter.getP2PCommPeerInfo() != null) {
				if (voipPanelFragment == null) {
					// Panel fragment gets the caller flag; the main fragment below is built from
					// the video flag alone.
					voipPanelFragment = P2PCommBaseFragment.newInstance(this,
							mP2PCommPresenter.getP2PCommPeerInfo().isVideo(),
							mP2PCommPresenter.getP2PCommPeerInfo().isCaller(),
							mP2PCommPresenter);
				}
				voipPanelFragment.callLoadFragment(this, ID_COMM_PANEL_LAYOUT);

				if (voipMainFragment == null) {
					voipMainFragment = P2PCommBaseFragment.newInstance(this,
							mP2PCommPresenter.getP2PCommPeerInfo().isVideo(),
							mP2PCommPresenter);
				}
				voipMainFragment.callLoadFragment(this, ID_COMM_MAIN_LAYOUT);

				if (_SyncDocManager.instance.getTelecomLink()
						.isConnected()) {
					showLayout(true);
				} else {
					showLayout(false);
				}
			} else {
				DebugUtils.logd(TAG, "mP2PCommPresenter is null");
			}
		}
	}

	/**
	 * For key code 3 an analytics event is logged and the mini window requested, then the key
	 * still goes to super. Any other key is swallowed with false, skipping super.onKeyDown, while
	 * a call is ringing or connected or the floating service is alive.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == 3) {
			AppFactoryDataAnalysis.triggerEvent(this, "vcc_voip_others", "最小化");
			showMiniWindow();
		} else if (_SyncDocManager.instance.getTelecomLink().isCalling()
				|| _SyncDocManager.instance.getTelecomLink().isConnected()
				|| P2PFloatWindowService.isAlive()) {
			return result;
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	public void whenCallAVConnectedStatus() {
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (canOperateFragment(voipPanelFragment)) {
					voipPanelFragment.whenCallAVConnectedStatus();
				}
				if (canOperateFragment(voipMainFragment)) {
					voipMainFragment.whenCallAVConnectedStatus();
				}
			}
		});
	}

	@Override
	public void whenCalleeAVConnectedStatus() {
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (canOperateFragment(voipPanelFragment)) {
					voipPanelFragment.whenCalleeAVConnectedStatus();
				}
				if (canOperateFragment(voipMainFragment)) {
					voipMainFragment.whenCalleeAVConnectedStatus();
				}
			}
		});
	}

	@Override
	public void callStatusConnecting() {
		DebugUtils.logd(TAG, "P2PCommMainActivity callStatusConnecting");
		runOnUIThread(new Runnable() {

			@Override
			public void run() {
				showLayout(true);
			}
		});
	}

	@Override
	public void callStatusAccept() {
		DebugUtils.logd(TAG, "P2PCommMainActivity callStatusAccept");
		runOnUIThread(new Runnable() {

			@Override
			public void run() {
				showLayout(true);
			}
		});
	}

	@Override
	public void callStatusBusy() {
		DebugUtils.logd(TAG, "P2PCommMainActivity callStatusBusy");
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (canOperateFragment(voipPanelFragment)) {
					voipPanelFragment.callStatusBusy();
				}
				if (canOperateFragment(voipMainFragment)) {
					voipMainFragment.callStatusBusy();
				}
			}
		});
	}

	@Override
	public void callStatusNoRsp() {
		DebugUtils.logd(TAG, "P2PCommMainActivity callStatusNoRsp");
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (canOperateFragment(voipPanelFragment)) {
					voipPanelFragment.callStatusNoRsp();
				}
				if (canOperateFragment(voipMainFragment)) {
					voipMainFragment.callStatusNoRsp();
				}
			}
		});
	}

	@Override
	public void callStatusDisc() {
		DebugUtils.logd(TAG, "P2PCommMainActivity callStatusDisc");
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (canOperateFragment(voipPanelFragment)) {
					voipPanelFragment.callStatusDisc();
				}
				if (canOperateFragment(voipMainFragment)) {
					voipMainFragment.callStatusDisc();
				}
			}
		});
	}

	@Override
	public void callStatusRcvByOther() {
		RemindUtils.instance.showMessage(getApplication(),
				R.string.p2pcomm_answer_by_other);
	}

	/**
	 * A fragment counts as usable when it exists and is not detached.
	 */
	private boolean canOperateFragment(P2PCommBaseFragment fragment) {
		return fragment != null && !fragment.isDetached();
	}

	/**
	 * Afterwards exactly one of the two containers is visible; the checks skip setVisibility when
	 * a view already has the wanted state.
	 */
	private void showLayout(boolean isMainLayout) {
		if (isMainLayout) {
			if (panelLayout.getVisibility() == View.VISIBLE) {
				panelLayout.setVisibility(View.GONE);
			}
			if (mainLayout.getVisibility() != View.VISIBLE) {
				mainLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (panelLayout.getVisibility() != View.VISIBLE) {
				panelLayout.setVisibility(View.VISIBLE);
			}
			if (mainLayout.getVisibility() == View.VISIBLE) {
				mainLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void showMiniWindow() {
		if (mP2PCommPresenter != null) {
			FloatWndPresenter mTempCheck = new FloatWndPresenter(P2PCommMainActivity.this,
					new IDeviceEvent() {
						@Override
						public boolean onReceive(int hasFloatWndPermission) {
							boolean canInitFace = false;
							if (hasFloatWndPermission != 1) {
								RemindUtils.instance.showMessage(getApplicationContext(),
										getResources().getString(R.string.no_float_dialog_permission));
								mP2PCommPresenter.registerFloatPermission(false);
							} else {
								P2PCommPeerInfo info = mP2PCommPresenter.getP2PCommPeerInfo();
								if (info != null) {
									P2PCommMainActivity.this.finish();
									mP2PCommPresenter.registerFloatPermission(true);
									P2PFloatWindowService.show(getApplication(), mP2PCommPresenter.getP2PCommPeerInfo());
									canInitFace = true;
								}
							}
							return canInitFace;
						}
					});

			mTempCheck.doCheck();
		}
	}

	@Override
	public void runOnUIThread(Runnable runnable) {
		if (handler != null && runnable != null) {
			handler.post(runnable);
		}
	}

	@Override
	public void finishPage() {
		finish();
	}

	/**
	 * 返回P2PCommPresenter
	 */
	public P2PCommPresenter getmP2PCommPresenter() {
		return mP2PCommPresenter;
	}

	public void postDelayFinish() {
		DebugUtils.logd(TAG, "postDelayFinish");
		// This gives a later start broadcast ACTIVITY_FINISH_DELAY_LONG_TIME ms to cancel the finish.
		// Each call posts another runnable. One newer start broadcast cancels all of them, because
		// removeCallbacks drops every posting of finishRunable.
		handler.postDelayed(finishRunable, ACTIVITY_FINISH_DELAY_LONG_TIME);
	}

	@Override
	public void onTelCallEvent(final String callId) {
		DebugUtils.logd(TAG, "P2PCommMainActivity onTelCallEvent");
		runOnUIThread(new Runnable() {

			@Override
			public void run() {
				// 显示main画面
				showLayout(true);
				if (canOperateFragment(voipMainFragment)) {
					if (voipMainFragment instanceof P2PCallMainBaseFragment) {
						P2PCallMainBaseFragment _p2PCallMainBaseFragment = (P2PCallMainBaseFragment) voipMainFragment;
						_p2PCallMainBaseFragment.onTelCallEvent(callId);
					}
				}
			}
		});
	}

	@Override
	public void onIncomingEvent(final String callId) {
		DebugUtils.logd(TAG, "P2PCommMainActivity onIncomingEvent");
		runOnUIThread(new Runnable() {

			@Override
			public void run() {
				// 显示main画面
				showLayout(true);
				if (canOperateFragment(voipMainFragment)) {
					if (voipMainFragment instanceof P2PCallMainBaseFragment) {
						P2PCallMainBaseFragment _p2PCallMainBaseFragment = (P2PCallMainBaseFragment) voipMainFragment;
						_p2PCallMainBaseFragment.onIncomingEvent(callId);
					}
				}
			}
		});
	}

	@Override
	public void onDidTermEvent(final String callId, final String pcReason) {
		DebugUtils.logd(TAG, "P2PCommMainActivity onDidTermEvent callId="+callId+", pcReason="+pcReason);
		runOnUIThread(new Runnable() {

			@Override
			public void run() {
				// 显示main画面
				showLayout(true);
				if (canOperateFragment(voipMainFragment)) {
					if (voipMainFragment instanceof P2PCallMainBaseFragment) {
						P2PCallMainBaseFragment _p2PCallMainBaseFragment = (P2PCallMainBaseFragment) voipMainFragment;
						_p2PCallMainBaseFragment.onDidTermEvent(callId, pcReason);
					}
				}
			}
		});
	}

	@Override
	public void onTermedEvent(final String callId, final int code, final String pcReason) {
		DebugUtils.logd(TAG, "P2PCommMainActivity onTermedEvent callId="+callId+", code="+code+", pcReason="+pcReason);
		runOnUIThread(new Runnable() {

			@Override
			public void run() {
				if (canOperateFragment(voipMainFragment)) {
					if (voipMainFragment instanceof P2PCallMainBaseFragment) {
						P2PCallMainBaseFragment _p2PCallMainBaseFragment = (P2PCallMainBaseFragment) voipMainFragment;
						_p2PCallMainBaseFragment.onTermedEvent(callId, code, pcReason);
					}
				}
			}
		});
	}

	@Override
	public void onAnswerEvent(final String callId) {
		DebugUtils.logd(TAG, "P2PCommMainActivity onAnswerEvent");
		runOnUIThread(new Runnable() {

			@Override
			public void run() {
				// 显示main画面
				showLayout(true);
				if (canOperateFragment(voipMainFragment)) {
					if (voipMainFragment instanceof P2PCallMainBaseFragment) {
						P2PCallMainBaseFragment _p2PCallMainBaseFragment = (P2PCallMainBaseFragment) voipMainFragment;
						_p2PCallMainBaseFragment.onAnswerEvent(callId);
					}
				}
			}
		});
	}

	@Override
	public void onConnectEvent(final String callId) {
		DebugUtils.logd(TAG, "P2PCommMainActivity onConnectEvent");
		// elapsedRealtime counts from boot including sleep, so this start time can't be compared
		// with wall-clock millis.
		getmP2PCommPresenter().getP2PCommPeerInfo()
				.setVoipStartMillis(SystemClock.elapsedRealtime());

		runOnUIThread(new Runnable() {

			@Override
			public void run() {
				// 显示main画面
				showLayout(true);
				if (canOperateFragment(voipMainFragment)) {
					if (voipMainFragment instanceof P2PCallMainBaseFragment) {
						P2PCallMainBaseFragment _p2PCallMainBaseFragment = (P2PCallMainBaseFragment) voipMainFragment;
						_p2PCallMainBaseFragment.onConnectEvent(callId);
					}
				}
			}
		});
	}

	@Override
	public void onPeerMuteVideoEvent(final String uid, final boolean mute) {
		DebugUtils.logd(TAG, "P2PCommMainActivity onPeerVolumeEvent");
		runOnUIThread(new Runnable() {

			@Override
			public void run() {
				// 显示main画面
				showLayout(true);
				if (canOperateFragment(voipMainFragment)) {
					if (voipMainFragment instanceof P2PCallMainBaseFragment) {
						P2PCallMainBaseFragment _p2PCallMainBaseFragment = (P2PCallMainBaseFragment) voipMainFragment;
						_p2PCallMainBaseFragment.onPeerMuteVideoEvent(uid, mute);
					}
				}
			}
		});
	}

	@Override
	public void onNetStaChanged(final boolean bVideo, final int iStatus) {
		DebugUtils.logd(TAG, "P2PCommMainActivity onNetStaChanged bVideo=" + bVideo + ", iStatus=" + iStatus);
		runOnUIThread(new Runnable() {

			@Override
			public void run() {
				// 显示main画面
				showLayout(true);
				if (canOperateFragment(voipMainFragment)) {
					if (voipMainFragment instanceof P2PCallMainBaseFragment) {
						P2PCallMainBaseFragment _p2PCallMainBaseFragment = (P2PCallMainBaseFragment) voipMainFragment;
						_p2PCallMainBaseFragment.onNetStaChanged(bVideo, iStatus);
					}
				}
			}
		});
	}

	@Override
	public void onSpeakChangeEvent(final boolean bOpen) {
		runOnUIThread(new Runnable() {

			@Override
			public void run() {
				// 显示main画面
				showLayout(true);
				if (canOperateFragment(voipMainFragment)) {
					if (voipMainFragment instanceof P2PCallMainBaseFragment) {
						P2PCallMainBaseFragment _p2PCallMainBaseFragment = (P2PCallMainBaseFragment) voipMainFragment;
						_p2PCallMainBaseFragment.onSpeakChangeEvent(bOpen);
					}
				}
			}
		});
	}
}
