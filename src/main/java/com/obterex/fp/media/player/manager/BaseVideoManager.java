/*
 * Bridges one player manager to a UI listener. Commands that build or tear down the player
 * (prepare, release, release surface) are queued as messages on a handler bound to the main
 * looper. Playback controls such as start, pause and seekTo call the player manager directly on
 * the caller's thread. Player callbacks arrive through the IMediaPlayer listener methods and are
 * re-posted to the main looper before they reach the weakly held MediaPlayerListener. init must
 * run before any queued command or callback, because each of them goes through mainHandler, and
 * initContext must run before a prepare is handled.
 */
package com.obterex.fp.media.player.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.obterex.fp.media.player.interfaces.IMediaPlayer;
import com.obterex.fp.media.player.interfaces.IPlayerInitSuccessListener;
import com.obterex.fp.media.player.interfaces.IPlayerManager;
import com.obterex.fp.media.player.interfaces.IVideoViewManager;
import com.obterex.fp.media.player.interfaces.MediaPlayerListener;
import com.obterex.fp.media.player.interfaces.VideoProgressListener;
import com.obterex.fp.media.player.model.PlayerModel;
import com.obterex.fp.media.player.utils.D;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class BaseVideoManager implements
		IMediaPlayer.OnPreparedListener,
		IMediaPlayer.OnCompletionListener,
		IMediaPlayer.OnBufferingUpdateListener,
		IMediaPlayer.OnSeekCompleteListener,
		IMediaPlayer.OnErrorListener,
		IMediaPlayer.OnVideoSizeChangedListener,
		IMediaPlayer.OnInfoListener,
		IMediaPlayer.OnPlayerReadyListener,
		IVideoViewManager {
	/**
	 * Message codes read by MediaHandler. setDisplay builds a HANDLER_SET_DISPLAY message but
	 * hands it straight to the player manager instead of the handler.
	 */
	protected static final int
			HANDLER_PREPARE = 0,
			HANDLER_SET_DISPLAY = 1,
			HANDLER_RELEASE = 2,
			HANDLER_RELEASE_SURFACE = 3;
	/**
	 * Bound to the main looper in init. Queued prepares and releases and all listener callbacks
	 * run on it in posting order, and bufferPoint is only read and written there.
	 */
	protected Handler mainHandler;
	protected Context context;
	/**
	 * Held weakly so the manager does not keep the listener alive. A caller must keep its own
	 * reference, or callbacks are silently dropped once the listener is collected.
	 */
	protected WeakReference<MediaPlayerListener> listener;
	protected WeakReference<VideoProgressListener> progressListener;
	protected IPlayerManager playerManager;
	protected IPlayerInitSuccessListener mPlayerInitSuccessListener;
	/**
	 * Highest buffering percent reported so far for the current video; HANDLER_RELEASE resets it
	 * to 0.
	 */
	protected int bufferPoint;
	/**
	 * Cleared to 0 at each prepare and refreshed by onVideoSizeChanged or the setters.
	 */
	protected int currentVideoWidth = 0;
	protected int currentVideoHeight = 0;
	/**
	 * 是否需要静音
	 */
	protected boolean needMute = false;

	/**
	 * Must be called before prepare, releaseMediaPlayer, releaseSurface or any player callback,
	 * since all of them dereference mainHandler.
	 */
	protected void init() {
		mainHandler = new MediaHandler(Looper.getMainLooper());
		playerManager = this.getPlayManager();
	}

	/**
	 * Creates the player manager lazily through PlayerManager.create and keeps returning the same
	 * one. The second null check inside the lock stops two threads that both saw null from each
	 * creating one.
	 */
	protected IPlayerManager getPlayManager() {
		if (playerManager == null) {
			synchronized (this) {
				if (playerManager == null) {
					playerManager = PlayerManager.create();
				}
			}
		}
		return playerManager;
	}

	@Override
	public MediaPlayerListener listener() {
		// Null both when no listener was set and when the weakly held one has been collected.
		if (this.listener == null) return null;
		return this.listener.get();
	}

	@Override
	public void setListener(MediaPlayerListener listener) {
		if (listener == null) {
			this.listener = null;
		} else {
			this.listener = new WeakReference<>(listener);
		}
	}

	@Override
	public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache,
						File cachePath) {
		// A null or empty url is ignored and produces no callback.
		if (TextUtils.isEmpty(url)) return;
		Message msg = Message.obtain();
		msg.what = HANDLER_PREPARE;
		// The model is built on the caller's thread and is consumed later by initVideo on the main
		// looper.
		msg.obj = new PlayerModel(url, mapHeadData, loop, speed, cache, cachePath);
		this.sendMessage(msg);
	}

	@Override
	public IPlayerManager getPlayer() {
		return this.playerManager;
	}

	@Override
	public int getBufferedPercentage() {
		if (this.playerManager == null) return 0;
		return this.playerManager.getBufferedPercentage();
	}

	@Override
	public void releaseMediaPlayer() {
		// Queued rather than run at once, so it takes effect only after any prepare sent earlier.
		Message msg = Message.obtain();
		msg.what = HANDLER_RELEASE;
		this.sendMessage(msg);
	}

	@Override
	public void setCurrentVideoHeight(int height) {
		this.currentVideoHeight = height;
	}

	@Override
	public void setCurrentVideoWidth(int width) {
		this.currentVideoWidth = width;
	}

	@Override
	public int getCurrentVideoWidth() {
		return this.currentVideoWidth;
	}

	@Override
	public int getCurrentVideoHeight() {
		return this.currentVideoHeight;
	}

	@Override
	public void setDisplay(Surface holder) {
		Message msg = Message.obtain();
		msg.what = HANDLER_SET_DISPLAY;
		msg.obj = holder;
		// Unlike prepare and release, this runs on the caller's thread and never passes through
		// mainHandler.
		this.showDisplay(msg);
	}

	private void showDisplay(Message msg) {
		if (this.playerManager != null) {
			this.playerManager.showDisplay(msg);
		}
	}

	@Override
	public void releaseSurface(Surface holder) {
		Message msg = Message.obtain();
		// The handler acts only when holder is non-null.
		msg.what = HANDLER_RELEASE_SURFACE;
		msg.obj = holder;
		sendMessage(msg);
	}

	@Override
	public long getNetSpeed() {
		if (this.playerManager == null) return 0;
		return this.playerManager.getNetSpeed();
	}

	@Override
	public void setSpeed(float speed, boolean soundTouch) {
		if (this.playerManager != null) {
			this.playerManager.setSpeed(speed, soundTouch);
		}
	}

	@Override
	public void setSpeedPlaying(float speed, boolean soundTouch) {
		if (this.playerManager != null) {
			this.playerManager.setSpeedPlaying(speed, soundTouch);
		}
	}

	@Override
	public void start() {
		// Copied to a local so the null check and the call see the same instance. Unlike the other
		// controls, a missing player manager is logged here instead of being ignored silently.
		IPlayerManager player = this.playerManager;
		if (player != null) {
			player.start();
		} else {
			D.w("BaseVideoManager.start: playerManager is null");
		}
	}

	@Override
	public void stop() {
		if (this.playerManager != null) {
			this.playerManager.stop();
		}
	}

	@Override
	public void pause() {
		if (this.playerManager != null) {
			this.playerManager.pause();
		}
	}

	@Override
	public int getVideoWidth() {
		// The getters in this class return 0 or false while no player manager exists.
		if (this.playerManager == null) return 0;
		return this.playerManager.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		if (this.playerManager == null) return 0;
		return this.playerManager.getVideoHeight();
	}

	@Override
	public boolean isPlaying() {
		return this.playerManager != null && this.playerManager.isPlaying();
	}

	@Override
	public void seekTo(long time) {
		if (this.playerManager != null) {
			this.playerManager.seekTo(time);
		}
	}

	@Override
	public long getCurrentPosition() {
		if (this.playerManager == null) return 0;
		return this.playerManager.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		if (this.playerManager == null) return 0;
		return this.playerManager.getDuration();
	}

	@Override
	public void setPlayerInitSuccessListener(IPlayerInitSuccessListener listener){
		mPlayerInitSuccessListener = listener;
	}

	@Override
	public VideoProgressListener getVideoProgressListener() {
		return this.progressListener == null ? null : progressListener.get();
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		// Re-posted so the listener always runs on the main looper, whatever thread the engine
		// calls back on. The listener is looked up again when the runnable runs.
		this.mainHandler.post(() -> {
			if (listener() != null) {
				listener().onPrepared();
			}
		});
	}

	@Override
	public void onPlayerReady() {
		MediaPlayerListener listener = listener();
		if (listener == null) return;
		// The method reference binds the listener fetched above, so that listener is still
		// notified 25 ms later even if the weak reference is cleared in the meantime.
		this.mainHandler.postDelayed(listener::onPlayerReady, 25);
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		D.d("BaseVideoManager.onCompletion");
		this.mainHandler.post(() -> {
			if (listener() != null) {
				listener().onAutoComplete();
			}
		});
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent) {
		this.mainHandler.post(() -> {
			MediaPlayerListener listener = listener();
			if (listener == null) return;
			// Keeps the reported value from going backwards. With bufferPoint at 40, a report of
			// 30 passes 40 on, while a report of 55 passes 55 and raises bufferPoint to 55.
			if (percent > bufferPoint) {
				listener.onBufferingUpdate(percent);
				bufferPoint = percent;
			} else {
				listener.onBufferingUpdate(bufferPoint);
			}
		});
	}

	@Override
	public void onSeekComplete(IMediaPlayer mp) {
		this.mainHandler.post(() -> {
			if (listener() != null) {
				listener().onSeekComplete();
			}
		});
	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
		// Width and height are read from the player, not taken from the callback's arguments. They
		// are stored at once on the callback thread, before the listener is told on the main
		// looper.
		this.currentVideoWidth = mp.getVideoWidth();
		this.currentVideoHeight = mp.getVideoHeight();
		this.mainHandler.post(() -> {
			if (listener() != null) {
				listener().onVideoSizeChanged();
			}
		});
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, String extra) {
		this.mainHandler.post(() -> {
			if (listener() != null) {
				listener().onError(what, extra);
			}
		});
		// Returns true for every error after only scheduling the listener call.
		return true;
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		this.mainHandler.post(() -> {
			if (listener() != null) {
				listener().onInfo(what, extra);
			}
		});
		return true;
	}

	@Override
	public void clearCache(Context context, File path, String url) {
	}

	@Override
	public boolean isCacheFile() {
		return false;
	}

	protected void sendMessage(Message message) {
		this.mainHandler.sendMessage(message);
	}

	/**
	 * 初始化时必须执行
	 *
	 * @param context 上下文
	 */
	public void initContext(Context context) {
		// Keeping the application context stops the manager from holding a shorter-lived context
		// such as an activity. A null argument throws here.
		this.context = context.getApplicationContext();
	}
	
	/**
	 * Runs on the main looper. It clears the cached size, releases any previous player and
	 * reinitialises the same manager from the model in msg. Listeners are attached before
	 * prepareAsync so onPrepared cannot be missed. Any exception is logged and reported to the
	 * listener through onError.
	 */
	private void initVideo(Message msg) {
		D.d("BaseVideoManager.initVideo");
		try {
			// Cleared so the previous video's size is not reported before this video's
			// onVideoSizeChanged.
			this.currentVideoWidth = 0;
			this.currentVideoHeight = 0;
			if (this.playerManager != null) {
				this.playerManager.release();
			}
			// release does not null playerManager, so this returns the same instance, and
			// initVideoPlayer then gives it a new engine.
			this.playerManager = this.getPlayManager();
			// Only a BasePlayerManager accepts the init-success listener.
			if (playerManager instanceof BasePlayerManager) {
				((BasePlayerManager) playerManager).setPlayerInitSuccessListener(mPlayerInitSuccessListener);
			}
			this.playerManager.initVideoPlayer(this.context, msg);
			// Reapplies the stored mute choice to the new engine. It has to follow
			// initVideoPlayer, because before that call the player manager has no engine to set
			// the volume on.
			this.setNeedMute(this.needMute);
			IMediaPlayer mediaPlayer = this.playerManager.getMediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			D.w("BaseVideoManager.initVideo error", e);
			// mp is null here. onError does not read it and forwards MEDIA_ERROR_UNKNOWN with the
			// exception text to the listener.
			this.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, e.toString());
		}
	}
	
	private void releaseSurface(Message msg) {
		// A message whose surface is null is ignored.
		if (this.playerManager != null && msg.obj != null) {
			this.playerManager.releaseSurface();
		}
	}

	public void setNeedMute(boolean needMute) {
		this.needMute = needMute;
		// The flag is stored even when there is no player manager yet, so initVideo can apply it
		// later.
		if (this.playerManager != null) this.playerManager.setNeedMute(needMute);
	}

	private class MediaHandler extends Handler {
		MediaHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_PREPARE:
					initVideo(msg);
					break;
				case HANDLER_RELEASE_SURFACE:
					D.d("BaseVideoManager.MediaHandler.handleMessage: HANDLER_RELEASE_SURFACE");
					releaseSurface(msg);
					break;
				case HANDLER_SET_DISPLAY:
					D.d("BaseVideoManager.MediaHandler.handleMessage: HANDLER_SET_DISPLAY");
					break;
				case HANDLER_RELEASE:
					D.d("BaseVideoManager.MediaHandler.handleMessage: HANDLER_RELEASE");
					// After release, bufferPoint restarts at 0 and mute is turned off. The next
					// prepare therefore starts unmuted unless setNeedMute is called again.
					if (playerManager != null) playerManager.release();
					bufferPoint = 0;
					setNeedMute(false);
					break;
			}
		}
	}
}
