/*
 * Wraps an Android MediaPlayer to play one audio URL at a time and reports progress to an
 * OnAudioListener. open resets the player, sets the source and prepares asynchronously, and
 * onPrepared then starts playback on its own. While playing, a Timer task posts a message every
 * second to a Handler, which calls onPlaying with position and duration on the Handler's thread.
 * currentState mirrors the player so start, pause and seekTo can refuse calls made in the wrong
 * state, and the MediaPlayer callbacks keep it current. After release the timer and player are
 * gone, so the instance cannot be reused.
 */
package com.nd.sdp.android.webstorm.mediaplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class NDAudioPlayer implements OnBufferingUpdateListener, OnCompletionListener,
		OnPreparedListener, OnErrorListener, OnInfoListener,
		OnSeekCompleteListener {
	private final String TAG = "NDAudioPlayer_Android";

	// / 音频文件
	private String audioUrl;

	// / 音频播放器
	public MediaPlayer mediaPlayer;

	// / 事件监听器
	private OnAudioListener listener;

	private Timer playingTimer;
	private PlayingTask playingTask;

	private Context context;

	/**
	 * 用于接受播放过程中播放状态更新的消息
	 */
	private Handler handler = new Handler() {
		// Runs on the thread that built this player, because the Handler takes that thread's
		// Looper; the null check covers a tick that arrives after release.
		@Override
		public void handleMessage(Message msg) {
			if (listener != null && mediaPlayer != null) {
				listener.onPlaying(mediaPlayer.getCurrentPosition(),
						mediaPlayer.getDuration());
			}
		}
	};

	// 当前播放器状态
	private int currentState = MEDIA_PLAYER_STATE_IDLE;
	/**
	 * Values held in currentState: ERROR after onError; IDLE after open's reset, stop, completion
	 * or release; PREPARING, PREPARED, STARTED and PAUSED as playback moves on.
	 */
	public static final int MEDIA_PLAYER_STATE_ERROR = 0;
	public static final int MEDIA_PLAYER_STATE_IDLE = 1;
	public static final int MEDIA_PLAYER_STATE_PREPARING = 4;
	public static final int MEDIA_PLAYER_STATE_PREPARED = 8;
	public static final int MEDIA_PLAYER_STATE_STARTED = 16;
	public static final int MEDIA_PLAYER_STATE_PAUSED = 32;

	public NDAudioPlayer(Context context) {

		playingTimer = new Timer();
		this.context = context;


		// If creating the MediaPlayer throws, the error is only logged and mediaPlayer stays null,
		// which most methods here check for.
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
	}

	public void replay() {
		Log.e(TAG, "replay");
		// While playing, a seek to 0 restarts in place; otherwise the last URL is opened again,
		// which prepares and then starts through onPrepared.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.seekTo(0);
		} else {
			open(audioUrl);
		}
	}

	/**
	 * 开始播放
	 */
	public boolean start() {
		Log.d(TAG, "start");
		// Allowed only from PREPARED or PAUSED; during PREPARING it returns false and playback
		// begins later from onPrepared.
		if (mediaPlayer != null
				&& (currentState == MEDIA_PLAYER_STATE_PREPARED || currentState == MEDIA_PLAYER_STATE_PAUSED)) {
			mediaPlayer.start();
			currentState = MEDIA_PLAYER_STATE_STARTED;
			// Starts the one-second progress ticks that drive listener.onPlaying.
			startPlayingTask();
			if (listener != null) {
				listener.onStart();
			}
			return true;
		}
		return false;
	}

	/**
	 * 跳转到特定时间
	 * 
	 * @param msec
	 *            跳转时间(单位毫秒)
	 * @return
	 */
	public boolean seekTo(int msec) {
		Log.d(TAG, "seekTo:" + msec);
		// Returns false while idle or preparing; the seek itself finishes asynchronously, and
		// onSeekComplete only logs.
		if (mediaPlayer != null && currentState != MEDIA_PLAYER_STATE_IDLE
				&& currentState != MEDIA_PLAYER_STATE_PREPARING) {
			mediaPlayer.seekTo(msec);
			return true;
		}
		return false;
	}

	/**
	 * 暂停播放
	 */
	public boolean pause() {
		Log.d(TAG, "pause");
		// Only a started player can pause; cancelTask stops the progress ticks so onPlaying is not
		// sent while paused.
		if (mediaPlayer != null && currentState == MEDIA_PLAYER_STATE_STARTED) {
			mediaPlayer.pause();
			currentState = MEDIA_PLAYER_STATE_PAUSED;
			cancelTask();
			if (listener != null) {
				listener.onPause();
			}
			return true;
		}
		return false;
	}

	/**
	 * 停止播放
	 */
	public boolean stop() {
		Log.d(TAG, "stop");
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			cancelTask();
			// Leaves the player IDLE, so start returns false until open prepares a source again.
			currentState = MEDIA_PLAYER_STATE_IDLE;
			if (listener != null) {
				listener.onStop();
			}
			return true;
		}
		return false;
	}

	/**
	 * 获取是否播放中
	 * 
	 * @return
	 */
	public boolean isPlaying() {
		Log.d(TAG, "isPlaying");
		if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	/**
	 * 获取当前播放时间
	 * 
	 * @return
	 */
	public int getCurrentPosition() {
		if (mediaPlayer != null) {
			return mediaPlayer.getCurrentPosition();
		}
		// Returns 0 once the player has been released.
		return 0;

	}

	/**
	 * 打开音频
	 * 
	 * @param audioUrl
	 */
	public void open(String audioUrl) {
		Log.e(TAG, "open audioUrl=" + audioUrl);
		// Stored before any player call, so replay can reopen this URL even if this open fails.
		this.audioUrl = audioUrl;

		try {
			// reset() returns the player to idle, so setDataSource is accepted whatever the prior
			// state. If setDataSource throws, the state stays IDLE and the listener hears onError.
			mediaPlayer.reset();
			currentState = MEDIA_PLAYER_STATE_IDLE;
			mediaPlayer.setDataSource(audioUrl);
			prepare();
		} catch (Exception e1) {
			e1.printStackTrace();
			if (listener != null) {
				listener.onError();
			}
		}
	}

	/**
	 * 准备资源，异步准备
	 */
	private void prepare() {
		Log.d(TAG, "preparing");
		currentState = MEDIA_PLAYER_STATE_PREPARING;
		// Returns at once; success arrives in onPrepared and failure in onError.
		this.mediaPlayer.prepareAsync();
	}

	private void startPlayingTask() {
		// Cancels any running task first so only one task ticks at a time; a new TimerTask is made
		// each time because a cancelled one cannot be scheduled again.
		cancelTask();

		playingTask = new PlayingTask();
		// Delay 0 and period 1000 ms: the listener hears onPlaying at once and then about once a
		// second.
		playingTimer.schedule(playingTask, 0, 1000);

	}

	private void cancelTask() {
		if (playingTask != null) {
			playingTask.cancel();
			playingTask = null;
		}
	}

	/**
	 * 初始化ＭediaPlayer
	 */
	private void initMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer = null;
		}
	}

	// / 播放器监听器回调
	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.e(TAG, "onPrepared");
		// Set before calling start, since start accepts only PREPARED or PAUSED.
		currentState = MEDIA_PLAYER_STATE_PREPARED;
		if (listener != null) {
			listener.onPrepared(mp);
		}
		// 准备完成后自动开始播放
		this.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e(TAG, "onCompletion");
		// After completion the state is IDLE, so start returns false; replay reopens the URL
		// instead.
		currentState = MEDIA_PLAYER_STATE_IDLE;
		cancelTask();

		if (listener != null) {
			listener.onCompletion();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
		Log.e(TAG, "onBufferingUpdate");
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		Log.e(TAG, "onError what=" + what + ", extra=" + extra);
		currentState = MEDIA_PLAYER_STATE_ERROR;
		cancelTask();

		if (listener != null) {
			listener.onError();
		}
		// Returning false tells MediaPlayer the error was not handled, so it then calls
		// onCompletion, which moves the state from ERROR to IDLE and notifies the listener again.
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
		Log.e(TAG, "onInfo what=" + what + ", extra=" + extra);
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.e(TAG, "onSeekComplete");
	}

	/**
	 * 复位
	 */
	public void reset() {
		// Resets only the MediaPlayer; unlike open and release it leaves currentState and the
		// progress task as they are.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
	}

	/**
	 * 资源释放
	 */
	public boolean release() {
		Log.d(TAG, "release");
		cancelTask();
		// A cancelled Timer cannot schedule tasks again, so this player cannot play after release.
		playingTimer.cancel();
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = MEDIA_PLAYER_STATE_IDLE;
			return true;
		}
		return false;
	}

	private class PlayingTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's background thread and only posts an empty message, so the
			// listener is called on the Handler's thread.
			handler.sendEmptyMessage(0);
		}

	}

	public void setListener(OnAudioListener listener) {
		this.listener = listener;
	}

	public int getCurrentState() {
		return currentState;
	}

}
