/*
 * Plays sound clips placed on a video timeline, with one MediaPlayer at a time. Each SoundEntity
 * covers a half-open timeline window (gVideoStartTime to gVideoEndTime) and plays a trimmed span
 * of its file (start_time to end_time). seekAudio finds the clip under a timeline time and either
 * seeks the current player or builds a new one through initPlayer; onPrepared then seeks the fresh
 * player to the matching offset and starts it. startPlay runs an AudioClipTimerTask every 250 ms
 * on a daemon timer.
 */
package com.obsavel.videoeditor.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.IBinder;

import com.obsavel.videoeditor.tool.EdLog;

import java.util.ArrayList;
import java.util.Timer;

import org.dradelor.videoeditor.database.SoundEntity;

public class AudioClipService extends Service implements
		OnCompletionListener, OnErrorListener, OnPreparedListener,
		OnSeekCompleteListener {

	private final String tag = "AudioClipService";
	private final IBinder binder;
	MediaPlayer player;
	private Timer timer = null;
	private AudioClipTimerTask task = null;
	private final int intervalMs = 250;
	private ArrayList<SoundEntity> sounds;
	/**
	 * Set while initPlayer builds or prepares a player, so a second setup is refused. Cleared when
	 * onPrepared starts playback, on error, on setup failure, and by stopMediaPlayer and
	 * stopTimerTask.
	 */
	boolean playerBusy = false;
	private AudioPlayMode mode = AudioPlayMode.NORMAL;
	SoundEntity currentSound;
	int position;
	private boolean seeking;

	public AudioClipService() {
		this.binder = new AudioClipBinder(this);
	}

	/**
	 * Returns 1 when a new player was prepared, and 0 if busy or if any setup step threw.
	 * Listeners are attached before prepare.
	 */
	synchronized int initPlayer(SoundEntity s, AudioPlayMode mode) {
		boolean result = false;
		if (!playerBusy) {
			playerBusy = true;
			this.mode = mode;
			EdLog.logInfo(tag, "initPlayer");
			try {
				if (player != null) {
					// Stopping a player that never started may throw. The exception is swallowed
					// here so a fresh player is still created.
					try {
						player.stop();
						player.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
					player = null;
				}
				player = new MediaPlayer();
				player.reset();
				player.setDataSource(s.path);
				// Example: musicset_video 30 gives volume 0.7 on both channels, and 100 mutes the
				// clip.
				player.setVolume((100 - s.musicset_video) / 100.0f,
						(100 - s.musicset_video) / 100.0f);
				currentSound = s;
				player.setLooping(s.isLoop);
				player.setOnCompletionListener(this);
				player.setOnPreparedListener(this);
				player.setOnErrorListener(this);
				player.setOnSeekCompleteListener(this);
				player.prepare();
				result = true;

			} catch (Exception e) {
				e.printStackTrace();
				playerBusy = false;
			}
		}
		return result ? 1 : 0;
	}

	final synchronized void stopMediaPlayer() {
		EdLog.logInfo(this.tag, "stopMediaPlayer");
		playerBusy = false;
		if (null != this.player) {
			currentSound = null;
			this.player.stop();
			this.player.release();
			this.player = null;
		}
	}

	public synchronized void stopTimerTask() {
		EdLog.logInfo(this.tag, "stopTimerTask");

		this.playerBusy = false;
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}

		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public void setPosition(int _Postion) {
		this.position = _Postion;
	}

	public synchronized void setSounds(ArrayList<SoundEntity> _sounds) {
		this.sounds = _sounds;
		this.position = 0;
		if (this.sounds != null) {
			EdLog.logInfo(this.tag, "mSoundClips--->" + this.sounds.size());
			for (SoundEntity d : this.sounds) {
				EdLog.logInfo(this.tag, "mSoundClips--->" + d.gVideoStartTime
						+ "--" + d.start_time + "--" + d.gVideoEndTime);
			}
		}
	}

	public boolean setVolume(float leftVolume, float rightVolume) {
		if (player != null) {
			// Clamps each channel into 0..1, so 1.5 becomes 1 and -0.2 becomes 0. Returns false
			// when there is no player or when setVolume throws.
			if (leftVolume < 0)
				leftVolume = 0;
			else if (leftVolume > 1)
				leftVolume = 1;
			if (rightVolume < 0)
				rightVolume = 0;
			else if (rightVolume > 1)
				rightVolume = 1;
			try {
				this.player.setVolume(leftVolume, rightVolume);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return false;
	}

	public synchronized boolean seekAudio(int time, boolean seeking) {
		EdLog.logInfo(this.tag, "seekAudio");
		this.seeking = seeking;
		this.position = time;
		SoundEntity s = findSoundAt(this.position);
		if (null == s) {
			stopMediaPlayer();
			// Only the returned value changes here; the seeking field keeps the caller's flag.
			seeking = false;
		} else if (s.equals(currentSound)) {
			if (null != player) {
				int duration = s.end_time - s.start_time;
				// Maps the timeline time to an offset inside the trimmed span, wrapping for loops.
				// Example: window starts at 5000, trim 1000..4000, time 12000: 7000 % 3000 = 1000,
				// so seek to 2000. end_time must exceed start_time, because a zero span makes %
				// throw.
				int n = (this.position - s.gVideoStartTime) % duration;
				this.player.seekTo(s.start_time + n);
			}
			
			
		} else {
			// If an earlier setup is still busy, initPlayer refuses and the clip change is
			// skipped.
			initPlayer(s, AudioPlayMode.SEEK);

		}
		return seeking;
	}

	public SoundEntity findSoundAt(int time) {
		if (null != sounds) {
			for (SoundEntity d : sounds) {
				// The first clip in list order whose window holds the time wins. The window's end
				// time itself is excluded.
				if (time >= d.gVideoStartTime && time < d.gVideoEndTime) {
					return d;
				}
			}
		}

		return null;
	}

	public synchronized void startPlay() {
		EdLog.logInfo(this.tag, "startPlay");
		if (sounds != null) {
			stopTimerTask();
			timer = new Timer(true);
			task = new AudioClipTimerTask(this);
			timer.schedule(task, (long) 0, intervalMs);
		}
	}

	public synchronized void pausePlay() {
		EdLog.logInfo(this.tag, "pausePlay");
		// The timer stops before the pause. isPlaying can throw IllegalStateException in a bad
		// player state, which is caught.
		stopTimerTask();
		if (player != null) {
			try {
				if (player.isPlaying()) {
					player.pause();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

		}
	}

	public synchronized void stopPlay() {
		EdLog.logInfo(this.tag, "stopPlay");
		stopTimerTask();
		stopMediaPlayer();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCompletion(MediaPlayer player1) {
		EdLog.logInfo(this.tag, "AudioClipService.onCompletion entry player1:"
				+ player1);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = new MediaPlayer();
	}

	@Override
	public synchronized void onDestroy() {
		EdLog.logInfo(this.tag, "onDestroy");
		stopPlay();

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		EdLog.logInfo(this.tag, "AudioClipService.onError entry player:"
				+ this.player + " what:" + what + " extra:" + extra);
		this.playerBusy = false;
		// Returning false makes MediaPlayer call onCompletion as well.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		EdLog.logInfo(this.tag, "AudioClipService.onPrepared entry player1:"
				+ this.player);
		try {
			if (this.player != null) {
				if (!this.player.isPlaying()) {
					EdLog.logInfo(this.tag,
							"AudioClipService.onPrepared entry player2:"
									+ this.player);
					if (this.currentSound != null) {
						int duration = this.currentSound.end_time
								- this.currentSound.start_time;
						int n = (this.position - this.currentSound.gVideoStartTime)
								% duration;
						this.player.seekTo(this.currentSound.start_time + n);
					}
					// In SEEK mode the player starts only when the last seekAudio asked to keep
					// playing. Otherwise it waits at the offset, and playerBusy stays set until a
					// stop or an error clears it.
					if (mode == AudioPlayMode.SEEK) {
						if (seeking) {
							this.player.start();
							this.playerBusy = false;
						}
					} else {
						this.player.start();
						this.playerBusy = false;
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.playerBusy = false;
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		try {
			EdLog.logInfo(this.tag,
					"AudioClipService.onSeekComplete entry player:"
							+ this.player + " mp:" + mp + " pos:"
							+ mp.getCurrentPosition());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		EdLog.logInfo(this.tag, "onUnbind");
		// Unbinding stops the timer but leaves the current player as it is.
		stopTimerTask();
		return super.onUnbind(intent);
	}

}
