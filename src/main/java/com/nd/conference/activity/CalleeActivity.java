/*
 * Incoming conference-invitation screen: it keeps the screen on, rings and vibrates, animates a
 * logo and three expanding ovals, and closes itself after 60 seconds. It is launched by
 * startCalleeActivity with the caller id, conference name, integer conference id and session id.
 * When it is recreated, the same values come from saved state and only the remaining part of the
 * timeout is waited. Refusing replies with result 1. Accepting joins the conference and replies 0
 * once the join completes. If a conference is already running, it first leaves that one and joins
 * from iConfEvent. A reply arriving from elsewhere, or the timeout, closes the screen through
 * clearCallee.
 */
package com.nd.conference.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;
import com.nd.android.conf.sdk.comm.ICnfInviteRepliedListener;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.confe.ConfHttpListener;
import com.nd.android.syncdoc.sdk.confe.ConfHttpResponse;
import com.nd.android.syncdoc.sdk.utils.NameCache;
import com.nd.android.video.launch.MultimediaManager;
import com.nd.android.video.sdk.event.IConfEvent;
import com.nd.android.video.sdk.model.ParticipantModel;
import com.nd.common.VoipToneUtils;
import com.nd.common.widget.snacktoast.RemindUtils;
import com.nd.conference.JusTalkManager;
import com.nd.conference.bean.Conference;
import com.nd.conference.bean.ConferenceAllInfo;
import com.nd.video.VideoCompHelp;
import com.nd.video.utils.DebugUtils;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;

public class CalleeActivity extends Activity {
    public final static String TAG = "CalleeActivity";
	public final static String FROM_ID = "fromid";
	public final static String SESSION_ID = "sessionid";
	public final static String CONFENCE_NAME = "cofName";
	/**
	 * The launch intent carries this id as an int, but saved state stores it as a String.
	 */
	public final static String CONFENCE_ID = "cnid";
	/**
	 * Converted to milliseconds for the Timer: 60 * 1000 = 60000.
	 */
	public final static int TIME_OUT_SECONDS = 60;

	private AudioManager mAudioManager;
	private ImageButton mAcceptButton;
	private ImageView mConfImageView;
	private TextView mConfNameTextView;
	private ImageView mHeadImageView;
	private TextView mConfMsgTextView;
	private ImageView mOval1View;
	private ImageView mOval2View;
	private ImageView mOval3View;

	private TimerTask mTimerTask;

	private Timer mTimer;

	private AnimationSet mLogoAnima;

	private AnimationSet mOval1Animation;

	private AnimationSet mOval2Animation;

	private AnimationSet mOval3Animation;

	private String mFromId;
	private String mSessionId;
	private String mConfName;
	private String mConfId;
	/**
	 * Wall-clock milliseconds when ringing first began. It is kept in saved state so recreation
	 * does not restart the 60-second window.
	 */
	private long startTime;

	public static void startCalleeActivity(Context context, String fuser,
			String cname, int cid, String sessionId) {
		Intent intent = new Intent(context, CalleeActivity.class);
		intent.putExtra(FROM_ID, fuser);
		intent.putExtra(CONFENCE_NAME, cname);
		intent.putExtra(CONFENCE_ID, cid);
		intent.putExtra(SESSION_ID, sessionId);
		// FLAG_ACTIVITY_NEW_TASK allows the launch from a non-Activity context such as a service.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			DebugUtils.logd(TAG, "savedInstanceState not null");
			// A restored screen with no call in progress closes at once, without reading any
			// state.
			if(!_SyncDocManager.instance.getTelecomLink().isCalling()){
				finish();
				return;
			}
			mFromId = savedInstanceState.getString(FROM_ID);
			mSessionId = savedInstanceState.getString(SESSION_ID);
			mConfName = savedInstanceState.getString(CONFENCE_NAME);
			mConfId = savedInstanceState.getString(CONFENCE_ID);
			startTime = savedInstanceState.getLong("startTime");
			// Elapsed milliseconds since ringing began. For example, 45000 elapsed leaves 60000 -
			// 45000 = 15000 ms to wait below.
			long currTime = System.currentTimeMillis() - startTime;
			// Past the timeout, the screen closes and returns before the listener registration and
			// startAnimation at the end of onCreate.
			if(currTime > TIME_OUT_SECONDS * 1000){
				clearCallee();
				return;
			}
			
			// "0" is what a missing integer id becomes, so it is treated as invalid like a missing
			// caller or session.
			if (mFromId == null || mSessionId == null
					|| "0".equals(mConfId)) {
				finish();
				DebugUtils.loges(TAG,"mFromId == null || mSessionId == null || \"0\".equals(mConfId)");
            	RemindUtils.instance.showMessage(this, R.string.conf_callee_parm_error);
				return;
			}
			initView();
			// 只等待剩余的超时时间
			startTimeOutTask(TIME_OUT_SECONDS * 1000 - currTime);
    		ring(false);
		}else{
			DebugUtils.logd(TAG, "savedInstanceState is null");
			Intent intent=getIntent();
    		if (intent == null) {
    			finish();
    			DebugUtils.loges(TAG,"intent == null");
    			RemindUtils.instance.showMessage(this, R.string.conf_callee_parm_error);
                return;
            }
    		mFromId = intent.getStringExtra(FROM_ID);
            mSessionId = intent.getStringExtra(SESSION_ID);
            mConfName = intent.getStringExtra(CONFENCE_NAME);
            // getIntExtra defaults to 0, which turns into "0" and fails the check below.
            mConfId = String.valueOf(intent.getIntExtra(CONFENCE_ID,0));
            DebugUtils.logd(TAG, "参数:"+mFromId +"  "  +mSessionId +"  " +mConfName +"  " +mConfId);
            if (mFromId == null || mSessionId == null
    				|| "0".equals(mConfId)) {
            	finish();
            	DebugUtils.loges(TAG,"mFromId == null || mSessionId == null || \"0\".equals(mConfId)");
            	RemindUtils.instance.showMessage(this, R.string.conf_callee_parm_error);
                return;
            }
    		initView();
    		mAudioManager = (AudioManager) getApplication().getSystemService(
    				Context.AUDIO_SERVICE);
    		ring(false);
    		
    		startTime = System.currentTimeMillis();
    		startTimeOutTask(TIME_OUT_SECONDS * 1000);
		}
		// Any reply to this invitation closes the screen. The listener is removed again in
		// onDestroy.
		_SyncDocManager.instance.getConferenceLink().setCnfInviteRepliedListener(new ICnfInviteRepliedListener(){

			@Override
			public void onReplied(int what) {
				DebugUtils.logd(TAG, "onReplied");
				clearCallee();
			}
			
		   });
			// Needs the views bound by initView; every early return above skips this call.
			startAnimation();
	}

	@Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        final String fromid = intent.getStringExtra(FROM_ID);
        final String sessionid = intent.getStringExtra(SESSION_ID);
        @SuppressWarnings("unused")
		final String cofName = intent.getStringExtra(CONFENCE_NAME);
        final String cnid = String.valueOf(intent.getIntExtra(CONFENCE_ID,0));
        // Only an invitation for a different conference gets the busy reply, with result code 3. A
        // repeat of the same id is ignored.
        if(!mConfId.equals(cnid)){
        	//忙线
        	_SyncDocManager.instance.getConferenceLink().doInviteResult(fromid, sessionid, 3, getString(R.string.conf_callee_user_busy), cnid);
        }
	}
    


    /**
     * Binds the views and shows the conference name at once. The caller's name is filled in later
     * when NameCache emits it, and a lookup error is only logged.
     */
    private void initView() {
    	setContentView(R.layout.conf_activity_callee);
		mConfImageView = (ImageView) findViewById(R.id.conf_logo_view);
		mConfNameTextView = (TextView) findViewById(R.id.conf_name_view);
		mConfMsgTextView = (TextView) findViewById(R.id.conf_from_view);
		mOval1View = (ImageView) findViewById(R.id.oval1_view);
		mOval2View = (ImageView) findViewById(R.id.oval2_view);
		mOval3View = (ImageView) findViewById(R.id.oval3_view);
		mAcceptButton = (ImageButton) findViewById(R.id.call_menu_audio);
		mConfNameTextView.setText(mConfName == null ? "" : mConfName);
		NameCache.instance.getUserNameObservable(mFromId).subscribe(new Observer<String>() {
			@Override
			public void onNext(final String name) {
				if (mConfMsgTextView != null) {
					mConfMsgTextView.setText(String.format(getResources().getString(R.string.conf_callee_title), name));
				}
			}
			
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable throwable) {
				DebugUtils.loges(TAG, throwable != null ? throwable.getMessage() : "");
			}
		});
	}

	/**
	 * When fromNet is true the device only vibrates; when false it also plays the tone. Both calls
	 * in this class pass false.
	 */
	private void ring(boolean fromNet) {
		if (fromNet) {
			VoipToneUtils.instance.startVibrate(getApplication(), 0);
		} else {
			VoipToneUtils.instance.playSpring(getApplication(), null);
			VoipToneUtils.instance.startVibrate(getApplication(), 0);
		}
	}

	/**
	 * Cancels any earlier timer and task first, so only one timeout is ever pending. The delay is
	 * in milliseconds.
	 */
	public void startTimeOutTask(long delayTimer) {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimerTask = new TimeOutTask();
		mTimer.schedule(mTimerTask, delayTimer);
	}

	/**
	 * Can be called repeatedly; each field is cancelled only if present and then nulled.
	 */
	public void stopTimeOutTask() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Also called from TimeOutTask on the Timer's background thread, not only from the UI thread.
	 */
	public void clearCallee() {
		stopTimeOutTask();
		VoipToneUtils.instance.release();
		finish();
	}

	private class TimeOutTask extends TimerTask {
		@Override
		public void run() {
			clearCallee();
		}
	}

	public void onRefuseClick(View v) {
		// Result code 1 means refused, sent with an empty message.
		_SyncDocManager.instance.getConferenceLink().doInviteResult(mFromId, mSessionId, 1, "", mConfId);
		clearCallee();
	}

	/**
	 * Only onLeaveConfEvent acts. onAcceptClick registers this listener when a conference is
	 * already running, so leaving it triggers joining the invited one.
	 */
	IConfEvent iConfEvent =new IConfEvent(){

		@Override
		public void onPartpJoinedEvent(ParticipantModel parp) {
		}

		@Override
		public void onPartpLeaveEvent(ParticipantModel parp) {
		}
		
		@Override
		public void onLeaveConfEvent(String confID) {
			// Removes itself so that only the first leave event starts a join.
			MultimediaManager.getInstance()
				.getmConfManager()
				.removeConfListener(iConfEvent);
			
			if(null != mConfImageView)
			{
				// Posting through a view moves the join onto the UI thread.
				mConfImageView.post(new Runnable() {					
					@Override
					public void run() {
						VideoCompHelp.goJoinConference(CalleeActivity.this,
								mConfId, new VideoCompHelp.onJoinListener() {
									@Override
									public void onComplete() {
										// The accept reply (result 0) is sent only after the join
										// completes; a cancelled join closes the screen without
										// replying.
										_SyncDocManager.instance.getConferenceLink().doInviteResult(mFromId, mSessionId, 0, "", mConfId);
										mAcceptButton.setEnabled(true);
										finish();										
									}

									@Override
									public void onCancel() {
										mAcceptButton.setEnabled(true);
										finish();
									}
								});
					}
				});
			}
		}

		@Override
		public void onPartpStatusChangedEvent(ParticipantModel parp) {
		}

		@Override
		public void onPartpMuteVideoEvent(ParticipantModel parp, boolean isMute) {
		}
		
		@Override
		public void onFirstRemoteVideoDecoded(ParticipantModel parp) {
			
		}

		@Override
		public void onPartpInviteEvent(int result) {
			
		}

		@Override
		public void onConfModeChangedEvent(int confModeType) {
			
		}
	};
	
	private ConferenceAllInfo conference = null;
	
	public void onAcceptClick(View v) {
		// The button is disabled so a second tap cannot start a second join. Ringing and the
		// timeout stop before anything else.
		mAcceptButton.setEnabled(false);
		VoipToneUtils.instance.release();
		stopTimeOutTask();
		DebugUtils.logd(TAG, "accept");
		
		// 进入会议
		if(VideoCompHelp.isConferenceInit() && MultimediaManager.getInstance().getmConfManager().isInConference())
		{
			// Registered before the current conference is left, so the leave event can start the
			// join.
			MultimediaManager.getInstance().getmConfManager().addConfListener(iConfEvent);
			// In float mode, the current conference is also left on the server, the small window
			// is cancelled when that succeeds, and the local conference manager is uninitialised.
			if (JusTalkManager.instance.isFloatMode()) {
				Conference conference = _SyncDocManager.instance.getConferenceManager().getCurConference();
				if (null != conference) {
					_SyncDocManager.instance.getConferenceManager().outConference(conference.getConference_id(), new ConfHttpListener() {
						@Override
						public void onResponse(ConfHttpResponse response) {
							if (response.getCode() == ConfHttpResponse.RESULT.OK) {
								String cid = (String) (response.getResp());
								VideoCompHelp.cancelPopLittleWin(getApplicationContext());
							}
						}
						
					});
				}
				MultimediaManager.getInstance().getmConfManager().uninit();
			}
			
			// The invited conference is joined from iConfEvent.onLeaveConfEvent, not here.
			VideoCompHelp.exitConference(this);
		}
		else
		{
			// With no conference running, the invited one is joined directly.
			VideoCompHelp.goJoinConference(this, mConfId,
					new VideoCompHelp.onJoinListener() {
						@Override
						public void onComplete() {
							_SyncDocManager.instance.getConferenceLink().doInviteResult(mFromId, mSessionId, 0, "", mConfId);
							finish();
						}

						@Override
						public void onCancel() {
							finish();
						}
					});
		}
		
	}
	

	/**
	 * The logo fades between alpha 1.0 and 0.2 over 2500 ms, reversing forever. Each oval fades
	 * from 0.5 to 0 while scaling to twice its size around its centre over 2400 ms, restarting
	 * forever. Start offsets of 0, 800 and 1600 ms put the three rings a third of a 2400 ms cycle
	 * apart.
	 */
	private void startAnimation() {
		mLogoAnima = new AnimationSet(true);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
		alphaAnimation.setRepeatCount(Animation.INFINITE);

		mLogoAnima.addAnimation(alphaAnimation);

		mLogoAnima.setDuration(2500);
		mLogoAnima.setRepeatCount(Animation.INFINITE);
		mLogoAnima.setRepeatMode(Animation.REVERSE);

		mOval1Animation = new AnimationSet(true);
		AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.5f, 0.0f);
		alphaAnimation2.setRepeatCount(Animation.INFINITE);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF,
		        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setRepeatCount(Animation.INFINITE);

		mOval1Animation.addAnimation(alphaAnimation2);
		mOval1Animation.addAnimation(scaleAnimation);

		mOval1Animation.setDuration(2400);
		mOval1Animation.setRepeatCount(Animation.INFINITE);
		mOval1Animation.setRepeatMode(Animation.RESTART);

		mOval2Animation = new AnimationSet(true);
		AlphaAnimation alphaAnimation3 = new AlphaAnimation(0.5f, 0.0f);
		alphaAnimation3.setRepeatCount(Animation.INFINITE);
		ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f,
		        Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation2.setRepeatCount(Animation.INFINITE);
		mOval2Animation.addAnimation(alphaAnimation3);
		mOval2Animation.addAnimation(scaleAnimation2);
		mOval2Animation.setDuration(2400);
		mOval2Animation.setRepeatCount(Animation.INFINITE);
		mOval2Animation.setRepeatMode(Animation.RESTART);
		mOval2Animation.setStartOffset(800);

		mOval3Animation = new AnimationSet(true);
		AlphaAnimation alphaAnimation4 = new AlphaAnimation(0.5f, 0.0f);
		alphaAnimation4.setRepeatCount(Animation.INFINITE);
		ScaleAnimation scaleAnimation3 = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f,
		        Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation3.setRepeatCount(Animation.INFINITE);
		mOval3Animation.addAnimation(alphaAnimation4);
		mOval3Animation.addAnimation(scaleAnimation3);
		mOval3Animation.setDuration(2400);
		mOval3Animation.setRepeatCount(Animation.INFINITE);
		mOval3Animation.setRepeatMode(Animation.RESTART);
		mOval3Animation.setStartOffset(1600);

		mConfImageView.startAnimation(mLogoAnima);
		mOval1View.startAnimation(mOval1Animation);
		mOval2View.startAnimation(mOval2Animation);
		mOval3View.startAnimation(mOval3Animation);
	}

	/**
	 * The null checks cover onCreate returning before startAnimation ran.
	 */
	private void stopAnimation() {
		if (mLogoAnima != null)
			mLogoAnima.cancel();

		if (mOval1Animation != null)
			mOval1Animation.cancel();

		if (mOval2Animation != null)
			mOval2Animation.cancel();

		if (mOval3Animation != null)
			mOval3Animation.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed, so the screen ends only by accepting, refusing, the timeout
		// or a reply.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onDestroy() {
		// The timer is stopped so it cannot fire after destruction, and the invite listener is
		// cleared so a later reply does not reach this finished screen.
		stopTimeOutTask();
		stopAnimation();
		_SyncDocManager.instance.getConferenceLink().setCnfInviteRepliedListener(null);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(FROM_ID, mFromId);
		outState.putString(SESSION_ID, mSessionId);
		outState.putString(CONFENCE_NAME, mConfName);
		// Stored as a String to match the getString read in onCreate.
		outState.putString(CONFENCE_ID, mConfId);
		outState.putLong("startTime", startTime);
		super.onSaveInstanceState(outState);
	}
	
}
