/*
 * Plays voice clips laid on a video timeline with a single MediaPlayer, driven by seekAudio and by
 * a VoiceClipTimerTask that startPlay schedules every 250 ms. A clip's SoundEntity gives its
 * timeline window (gVideoStartTime inclusive, gVideoEndTime exclusive) and the trimmed span of its
 * file (start_time to end_time). A clip change rebuilds the player through initPlayer; onPrepared
 * then seeks to the offset matching position and starts it, while playerBusy blocks overlapping
 * rebuilds.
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

public class VoiceClipService extends Service implements OnCompletionListener,
		OnErrorListener, OnPreparedListener, OnSeekCompleteListener {

	private final String tag = "VoiceClipService";
	private final IBinder binder;
	MediaPlayer player;
	private Timer timer = null;
	private VoiceClipTimerTask task = null;
	private VoicePlayMode mode = VoicePlayMode.NORMAL;
	private final int intervalMs = 250;
	private ArrayList<SoundEntity> sounds;
	/**
	 * Guards initPlayer. A setup that throws leaves it set, so later rebuilds are refused until
	 * stopMediaPlayer, stopTimerTask or onError clears it.
	 */
	boolean playerBusy;
	SoundEntity currentSound;
	int position;
	private boolean seeking;

	public VoiceClipService() {
		this.binder = new VoiceClipBinder(this);
	}

	/**
	 * Returns 1 when the new player was prepared, otherwise 0.
	 */
	synchronized int initPlayer(SoundEntity s, VoicePlayMode mode) {
		boolean result = false;
		if (!playerBusy) {
			playerBusy = true;
			this.mode = mode;
			EdLog.logInfo(tag, "initPlayer");
			try {
				if (player != null) {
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
				// Volume on both channels is (100 - musicset_video) / 100; for example, 25 gives
				// 0.75.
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
			}
		}
		return result ? 1 : 0;
	}

	/**
	 * Also drops currentSound, so the next seek to any clip rebuilds the player.
	 */
	final void stopMediaPlayer() {
		EdLog.logInfo(this.tag, "stopMediaPlayer");
		playerBusy = false;
		if (null != this.player) {
			currentSound = null;
			this.player.stop();
			this.player.release();
			this.player = null;

		}
	}

	public void stopTimerTask() {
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

	public void setPosition(int _Position) {
		this.position = _Position;
	}

	public synchronized void setSounds(ArrayList<SoundEntity> _sounds) {
		this.sounds = _sounds;

		this.position = 0;
		if (this.sounds != null) {
			EdLog.logInfo(this.tag, "mSoundClips--->" + this.sounds.size());
			for (SoundEntity d : this.sounds) {
				EdLog.logInfo(this.tag, "mSoundClips--->" + d.gVideoStartTime
						+ "--" + d.start_time + "--" + d.gVideoEndTime + "---"
						+ d.isLoop);

			}
		}
	}

	/**
	 * Passes the levels straight to the player without clamping. Any exception is swallowed and
	 * reported as false.
	 */
	public boolean setVolume(float leftVolume, float rightVolume) {
		try {
			if (player != null) {
				this.player.setVolume(leftVolume, rightVolume);
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	public synchronized boolean seekAudio(int time, boolean seeking) {
		this.seeking = seeking;
		this.position = time;
		SoundEntity s = findSoundAt(this.position);
		if (null == s) {
			stopMediaPlayer();
			// With no clip at this time, the player is released and false is returned, while the
			// seeking field keeps the caller's value.
			seeking = false;
		} else if (s.equals(currentSound)) {
			if (null != player) {
				int duration = s.end_time - s.start_time;
				// Example: window from 2000, trim 500..2500 (span 2000), time 6500: 4500 % 2000 =
				// 500, so the player seeks to 1000. A zero span makes % throw ArithmeticException.
				int n = (this.position - s.gVideoStartTime) % duration;
				this.player.seekTo(s.start_time + n);
			}

		} else {
			// A different clip gets a new player in SEEK mode. This does nothing while an earlier
			// setup is still busy.
			initPlayer(s, VoicePlayMode.SEEK);

		}
		return seeking;
	}

	public SoundEntity findSoundAt(int time) {
		if (null != sounds) {
			for (SoundEntity d : sounds) {
				// Windows are half-open, and where they overlap the earliest clip in the list
				// wins.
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
			// Any previous timer is cancelled first, so only one task runs.
			stopTimerTask();
			timer = new Timer(true);
			task = new VoiceClipTimerTask(this);
			timer.schedule(task, (long) 0, intervalMs);
		}
	}

	public synchronized void pausePlay() {
		EdLog.logInfo(this.tag, "pausePlay");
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
		stopMediaPlayer();
		stopTimerTask();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCompletion(MediaPlayer player1) {
		EdLog.logInfo(this.tag, "VoiceClipService.onCompletion entry player1:"
				+ player1);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = new MediaPlayer();
	}

	@Override
	public void onDestroy() {
		EdLog.logInfo(this.tag, "onDestroy");
		stopPlay();

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		EdLog.logInfo(this.tag, "VoiceClipService.onError entry player:"
				+ this.player + " what:" + what + " extra:" + extra);
		this.playerBusy = false;
		// Returning false lets MediaPlayer go on to call onCompletion.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		EdLog.logInfo(this.tag, "VoiceClipService.onPrepared entry player1:"
				+ this.player);
		try {
			if (this.player != null) {
				if (!this.player.isPlaying()) {
					EdLog.logInfo(this.tag,
							"VoiceClipService.onPrepared entry player2:"
									+ this.player);
					if (this.currentSound != null) {
						int duration = this.currentSound.end_time
								- this.currentSound.start_time;
						int n = (this.position - this.currentSound.gVideoStartTime)
								% duration;
						this.player.seekTo(this.currentSound.start_time + n);
					}
					// A SEEK rebuild starts playing only when the triggering seekAudio passed
					// seeking true. Otherwise the player waits at the offset with playerBusy still
					// set.
					if (mode == VoicePlayMode.SEEK) {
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
					"VoiceClipService.onSeekComplete entry player:"
							+ this.player + " mp:" + mp + " pos:"
							+ mp.getCurrentPosition());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to restart the service if it is killed.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Only the timer is stopped; the player keeps its current state.
		stopTimerTask();
		return super.onUnbind(intent);
	}

}
