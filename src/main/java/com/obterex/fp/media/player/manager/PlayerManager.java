/*
 * Drives one ExoMediaPlayer engine at a time and pre-loads HLS streams into a cache.
 * initVideoPlayer builds the engine when none exists and loads the url from a PlayerModel. release
 * tears the engine down and nulls it, so every getter returns 0 and isReleased is true until the
 * next initVideoPlayer. The release flag blocks surface and volume changes on a released engine.
 * The isPlaying flag is set by start and cleared by stop and pause, and it decides whether
 * showDisplay pauses after attaching a surface. Pre-loads run on a cached thread pool and are
 * tracked per url through CacheUtils so they can be cancelled.
 */
package com.obterex.fp.media.player.manager;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Message;
import android.view.Surface;

import com.obterex.fp.media.player.engine.ExoMediaPlayer;
import com.obterex.fp.media.player.interfaces.IMediaPlayer;
import com.obterex.fp.media.player.interfaces.IPlayerManager;
import com.obterex.fp.media.player.model.PlayerModel;
import com.obterex.fp.media.player.utils.CacheUtils;
import com.obterex.fp.media.player.utils.D;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.hls.offline.HlsDownloader;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PlayerManager extends BasePlayerManager {
	private ExoMediaPlayer mediaPlayer;
	private Surface surface;
	/**
	 * Set by release and cleared by initVideoPlayer.
	 */
	private boolean release;
	private ExecutorService threadPool;
	/**
	 * Tracks only calls made through this class; isPlaying() asks the engine instead.
	 */
	private boolean isPlaying = false;

	@Override
	public IMediaPlayer getMediaPlayer() {
		return this.mediaPlayer;
	}

	@Override
	public void initVideoPlayer(Context context, Message msg) {
		if (this.mediaPlayer == null) {
			this.mediaPlayer = new ExoMediaPlayer(context);
		}
		if (this.threadPool == null) {
			this.threadPool = Executors.newCachedThreadPool();
		}
		this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		this.release = false;
		// msg.obj must be a PlayerModel. Any other value throws here, outside the try, so the
		// exception reaches the caller.
		PlayerModel model = (PlayerModel) msg.obj;
		// A failing data source is only logged; the ready listener and initSuccess still run.
		try {
			this.mediaPlayer.setDataSource(context, Uri.parse(model.url), model.headData);
			this.mediaPlayer.setLooping(model.isLooping);
		} catch (Exception e) {
			D.w("PlayerManager.initVideoPlayer error", e);
		}
		// Ready events go to the object returned by VideoPlayerManager.def(), not to the caller of
		// this method.
		this.mediaPlayer.setOnPlayerReadyListener(VideoPlayerManager.def());
		initSuccess(model);
	}

	@Override
	public void showDisplay(Message msg) {
		// A null surface detaches the display; with a released engine, nothing happens.
		if (msg.obj == null && this.mediaPlayer != null && !this.release) {
			this.mediaPlayer.setSurface(null);
			return;
		}
		if (msg.obj != null) {
			// The surface is stored even when it is invalid or the engine is released, but it is
			// attached only when it is valid and the engine is not released.
			this.surface = (Surface) msg.obj;
			if (this.mediaPlayer != null && this.surface.isValid() && !this.release) {
				this.mediaPlayer.setSurface(this.surface);
			}
			// Before start has been called, or after stop or pause, attaching a surface is
			// followed by a pause.
			if (!isPlaying) {
				pause();
			}
		}

	}

	/**
	 * 设置静音或取消静音
	 *
	 * @param needMute true 静音, false 取消静音
	 */
	@Override
	public void setNeedMute(boolean needMute) {
		try {
			if (this.mediaPlayer != null && !this.release) {
				// Volume 0 on both channels mutes and 1 restores full volume. Exceptions from the
				// engine are logged and dropped.
				this.mediaPlayer.setVolume(needMute ? 0 : 1, needMute ? 0 : 1);
			}
		} catch (Exception e) {
			D.w("PlayerManager.setNeedMute error", e);
		}
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setVolume(leftVolume, rightVolume);
		}
	}

	@Override
	public void setSpeed(float speed, boolean soundTouch) {

	}

	@Override
	public void setSpeedPlaying(float speed, boolean soundTouch) {

	}

	@Override
	public void releaseSurface() {
		// Only forgets the stored surface; the engine's display is changed through showDisplay.
		if (this.surface != null) {
			this.surface = null;
		}
	}

	@Override
	public void release() {
		// A second call finds no engine and does nothing.
		if (this.mediaPlayer != null) {
			this.release = true;
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
	}

	@Override
	public int getBufferedPercentage() {
		if (this.mediaPlayer == null) return 0;
		return (int) this.mediaPlayer.getBufferedPercentage();
	}

	@Override
	public long getNetSpeed() {
		if (this.mediaPlayer == null) return 0;
		return this.mediaPlayer.getNetSpeed();
	}

	@Override
	public void start() {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.start();
			isPlaying = true;
		}
	}

	@Override
	public void stop() {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.stop();
			isPlaying = false;
		}
	}

	@Override
	public void pause() {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.pause();
			isPlaying = false;
		}
	}

	@Override
	public int getVideoWidth() {
		if (this.mediaPlayer == null) return 0;
		return this.mediaPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		if (this.mediaPlayer == null) return 0;
		return this.mediaPlayer.getVideoHeight();
	}

	@Override
	public boolean isPlaying() {
		return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
	}

	@Override
	public void seekTo(long time) {
		if (this.mediaPlayer != null) this.mediaPlayer.seekTo(time);
	}

	@Override
	public long getCurrentPosition() {
		if (this.mediaPlayer == null) return 0;
		return this.mediaPlayer.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		if (this.mediaPlayer == null) return 0;
		return this.mediaPlayer.getDuration();
	}

	@Override
	public void preLoad(Context context, String url) {
		// Pre-loading needs no engine. It builds its own HTTP data source, uses the cache from
		// CacheUtils, and creates the pool itself when initVideoPlayer has not run.
		String userAgent = Util.getUserAgent(context, "SdkExoPlayer");
		DefaultDataSourceFactory upstreamFactory = new DefaultDataSourceFactory(context, new DefaultHttpDataSourceFactory(userAgent));
		Cache cache = CacheUtils.getSimpleCacheInstance(context);
		if (this.threadPool == null) {
			this.threadPool = Executors.newCachedThreadPool();
		}
		// download blocks until it finishes or is cancelled, so it runs on the pool rather than on
		// the caller's thread.
		this.threadPool.execute(() -> doCache(url, cache, upstreamFactory));
	}

	@Override
	public void stopPreLoad(String url) {
		// Cancels and unregisters the url's download; a url with nothing registered is ignored.
		HlsDownloader downloader = CacheUtils.getHlsDownloader(url);
		if (downloader != null) {
			downloader.cancel();
			CacheUtils.removeHlsDownloader(url);
		}
	}

	@Override
	public boolean isReleased() {
		return this.mediaPlayer == null;
	}

	private void doCache(String url, Cache cache, DefaultDataSourceFactory upstreamFactory) {
		// A downloader already registered for the url is reused instead of starting a second one.
		HlsDownloader downloader = CacheUtils.getHlsDownloader(url);
		if (downloader == null) {
			// A single stream key with group and track index 0 limits the download to that one
			// stream.
			List<StreamKey> keys = Collections.singletonList(new StreamKey(0, 0));
			DownloaderConstructorHelper constructorHelper = new DownloaderConstructorHelper(cache, upstreamFactory);
			downloader = new HlsDownloader(Uri.parse(url), keys, constructorHelper);
			CacheUtils.addHlsDownloader(url, downloader);
		}
		try {
			// Effectively final copy for the lambda, since downloader may be reassigned above.
			HlsDownloader activeDownloader = downloader;
			// Stop once 300 KB have been pre-loaded
			downloader.download((contentLength, bytesDownloaded, percentDownloaded) -> {
				if (bytesDownloaded >= 307200L) {
					// Logs kilobytes by integer division, so 310000 bytes logs 302.
					D.d("[PlayerManager.doCache.onProgress] preLoad finish " + bytesDownloaded / 1024);
					activeDownloader.cancel();
				}
			});
		} catch (Exception e) {
			// Failures, the cancel at the size limit among them, are logged and unregister the
			// downloader, so a later pre-load of the url starts a new one.
			D.w("PlayerManager.doCache.onProgress error", e);
			CacheUtils.removeHlsDownloader(url);
		}
	}

	/**
	 * Each call returns a new instance; BaseVideoManager.getPlayManager calls it once and keeps
	 * the result.
	 */
	public static IPlayerManager create() {
		return new PlayerManager();
	}
}
