/*
 * Plays call tones from raw resources and drives the vibrator, sharing one MediaPlayer and one
 * AudioManager across an enum singleton. Every play method goes through playTone. playTone runs
 * initEngine, which creates the player or stops and resets it, obtains the AudioManager and
 * requests transient focus on the ring stream. It then checks the ringer mode, starts the sound
 * when allowed, and starts vibration in every case. release tears everything down. It runs when a
 * one-shot tone completes, when focus is lost permanently, or when a caller invokes it. playTone,
 * release, checkVolume and closedAfd are synchronized on the instance.
 */
package com.nd.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;

import com.justalk.cloud.sample.android.R;
import com.nd.video.utils.DebugUtils;

import java.io.IOException;

public enum VoipToneUtils {
	instance;
	
	private static String TAG = "VoipToneUtils";
	private AssetFileDescriptor afd;
	private MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	private Vibrator vibrator;
	/**
	 * Captured after each reset so a completion event from an earlier session is ignored.
	 */
	private long currentSessionID;
	
	
	public interface IPlayCallback{
		public void onCompletion(MediaPlayer mp);
	}
	
	/**
	 * The same stream type is used for the player, the focus request and the volume check.
	 */
	private int STREAM_TYPE = AudioManager.STREAM_RING;
	
	private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
			
			@Override
			public void onAudioFocusChange(int focusChange) {
				// Only permanent focus loss releases the player; the transient losses just log, so
				// playback continues.
				switch (focusChange) {
		        case AudioManager.AUDIOFOCUS_GAIN:
		        	DebugUtils.logd(TAG, "AudioManager.AUDIOFOCUS_GAIN");
		            break;

		        case AudioManager.AUDIOFOCUS_LOSS:
		        	DebugUtils.logd(TAG, "AudioManager.AUDIOFOCUS_LOSS");
		        	VoipToneUtils.this.release();
		            break;

		        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		        	DebugUtils.logd(TAG, "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
		            break;

		        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
		        	DebugUtils.logd(TAG, "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
		            break;
				}
			}
		};

	/**
	 * reset returns a reused player to the idle state, which setDataSource requires. Without it, a
	 * second tone on the same player would fail.
	 */
	private void initEngine(final Context ctx){
		if(mediaPlayer ==null){
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(STREAM_TYPE);
		}else{
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
		}
		
		if(audioManager ==null){
			audioManager =(AudioManager) ctx
					.getSystemService(Context.AUDIO_SERVICE);
		}
		
		audioManager.requestAudioFocus(focusListener, STREAM_TYPE, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		
		mediaPlayer.reset();	
		// Read after reset so it matches the session whose completion playTone's listener accepts.
		currentSessionID = mediaPlayer.getAudioSessionId();
	}
	
	private synchronized void playTone(final Context ctx,final int resource,final IPlayCallback callback,final boolean looping,final int vibrateRepeat)  {
		
		try {
			initEngine(ctx);
			// This must follow initEngine: checkVolume returns false while audioManager is null.
			boolean ringFlag = checkVolume();

			DebugUtils.logd(TAG, "playTone " + ringFlag);
			// The previous tone's descriptor is closed before a new one is opened into the same
			// field.
			closedAfd();
			// In silent or vibrate ringer mode no sound is set up, but vibration below still
			// starts.
			if (ringFlag) {
				afd = ctx.getResources().openRawResourceFd(resource);
				if(afd==null){
					return;
				}
				mediaPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				mediaPlayer.setLooping(looping);
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						DebugUtils.logw(TAG, "playTone completion");
						// A looping tone never reaches here with isLooping false. Release and the
						// callback therefore run only for a one-shot tone of the current session.
						if (currentSessionID == mp.getAudioSessionId() && !mp.isLooping()) {
							release();
							if(callback!=null)
								callback.onCompletion(mp);
						}
					}
				});
				
					// prepare is synchronous, so start can follow immediately.
					mediaPlayer.prepare();
					mediaPlayer.start();
			}		
			
			startVibrate(ctx, vibrateRepeat);
		} catch ( Exception e) {
			
			// Any failure is logged only; the callback is not invoked.
			DebugUtils.loges(TAG, e);
		}
	}
	
	private void initVibratorEngine(Context ctx){
		if(vibrator==null){
			vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		}
	}
	
	
	/**
	 * With repeat 0, the pattern {1200,1000,1200,1000} alternates off and on times and repeats
	 * from index 0: wait 1.2 s, vibrate 1 s, and so on until cancelled. Any other value gives one
	 * immediate 200 ms pulse, with repeat forced to -1.
	 */
	public void startVibrate(final Context ctx,int repeat){	
		initVibratorEngine(ctx);
		//震动设置   

			if (vibrator != null&& vibrator.hasVibrator()) { //如果支持震动，就让手机震动
				long[] pattern ;
				if(repeat==0){
					pattern = new long[] { 1200, 1000, 1200, 1000 };//循环，此处模仿来电震动等待时候
				}else{
					pattern = new long[] { 0, 200 }; 
					repeat = -1;
				}
	            vibrator.vibrate(pattern, repeat);   
	        }   
	}   
	
	public void stopVibrate() {  
	        if (vibrator != null) {  
	            vibrator.cancel();  
	        }  
	}
	
	/**
	 * Nulling mediaPlayer and audioManager makes the next initEngine build fresh ones. The finally
	 * block abandons focus, closes the descriptor and stops vibration even if stop throws.
	 */
	public synchronized void release() {
		DebugUtils.logd(TAG,"release()");
		try {
			if (mediaPlayer != null) {
					mediaPlayer.setOnCompletionListener(null);
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
					mediaPlayer.release();
			}
			mediaPlayer = null;
		} catch (IllegalStateException e) {
			DebugUtils.loges(TAG, e);
		} finally {
			if(audioManager !=null){
				audioManager.abandonAudioFocus(focusListener);
				audioManager = null;
			}
			closedAfd();
			stopVibrate();
		}
	}
	
	/**
	 * True only in normal ringer mode with a ring stream whose maximum, not current, volume is
	 * above zero.
	 */
	private synchronized boolean checkVolume(){
		boolean res = false;
		if(audioManager !=null){
			DebugUtils.logd(TAG,"checkVolume() AudioManager.RingerMode="+audioManager.getRingerMode());
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT
					|| audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
				res = false;
			} else if (audioManager.getStreamMaxVolume(STREAM_TYPE) > 0) {
				DebugUtils.logd(TAG,"audioManager.getStreamMaxVolume(STREAM_TYPE) > 0");
				res = true;
			}else {
				DebugUtils.logd(TAG,"other reason");
				res = false;
			}
		}
		return res;
	}
	
	private synchronized void closedAfd(){
		try {
			if(afd!=null){
				afd.close();
			}
		} catch (IOException e) {
			DebugUtils.loges(TAG, e);
		}
	}

	/**
	 * Looping, so completion never fires and the callback is never called that way; continuous
	 * vibration also runs until the caller calls release.
	 */
	public void playSpring(final Context ctx,final IPlayCallback callback) {
		playTone(ctx,R.raw.spring_ring,callback,true, 0);
	}
	
	public void playToneAccept(final Context ctx,IPlayCallback callback) {
		// One-shot tone with a single 200 ms pulse; release and the callback run when it ends.
		playTone(ctx,R.raw.voip_accept_tone,callback,false,1);
	}
	
	public void playToneEndCall(final Context ctx,IPlayCallback callback) {
		playTone(ctx,R.raw.voip_endcall_tone,callback,false,1);
	}
	
	public void playToneBusy(final Context ctx,IPlayCallback callback) {
		playTone(ctx,R.raw.voip_busy,callback,false,1);
	}
	
	public void playToneOffline(final Context ctx,IPlayCallback callback) {
		playTone(ctx,R.raw.voip_offline,callback,false,1);
	}
	
	public void playToneNoAnswered(final Context ctx,IPlayCallback callback) {
		playTone(ctx,R.raw.voip_not_answered,callback,false,1);
	}
	
	public void playToneWaiting(final Context ctx,IPlayCallback callback) {
		// One-shot sound but the repeating vibration pattern, which continues until the tone
		// completes and release cancels it.
		playTone(ctx,R.raw.voip_waiting_tone,callback,false,0);
	}
	
	/**
	 * Also caches the AudioManager in the shared field that release later clears.
	 */
	public void restoryMicrophone(final Context ctx){
		if(audioManager ==null){
			audioManager =(AudioManager) ctx
					.getSystemService(Context.AUDIO_SERVICE);
		}
		if(audioManager.isMicrophoneMute()){
			audioManager.setMicrophoneMute(false);
		}	
	}
	
	/**
	 * Example result: " print device info---> ,isSpeakerphoneOn: false ,isMicrophoneMute: false",
	 * with the stream-mute flags added from API 23, where isStreamMute exists.
	 */
	public String getMediaDeviceInfo(Context context) {
		if(context == null){
			return "getMediaDeviceInfo error";
		}else{
			
			StringBuffer sb = new StringBuffer();
			try {
				if (audioManager == null) {
					audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				}

				boolean isSpeakerMode = false;
				isSpeakerMode = audioManager.isSpeakerphoneOn();
				boolean isMicMute = audioManager.isMicrophoneMute();

				sb.append(" print device info--->");
				sb.append(" ,isSpeakerphoneOn: ").append(isSpeakerMode);
				sb.append(" ,isMicrophoneMute: ").append(isMicMute);
				if (Build.VERSION.SDK_INT >= 23) {
					boolean isRingMute = audioManager.isStreamMute(AudioManager.STREAM_RING);
					boolean isMusicMute = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
					sb.append(" ,isRingMute: ").append(isRingMute);
					sb.append(" ,isMusicMute: ").append(isMusicMute);

				}
			} catch (Exception e) {
				DebugUtils.loges(TAG, e);
				return "---printDeviceState--- error!!!";
			}
			return sb.toString();
		}
		

	}
		
	
}
