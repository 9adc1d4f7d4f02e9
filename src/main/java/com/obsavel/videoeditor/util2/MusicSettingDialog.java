/*
 * Shows a full-screen music settings panel as a window added through WindowManager, letting the
 * user trim a track, toggle looping and set a volume split shown as two percentages. show adds the
 * inflated view, then initViews binds the widgets and resets the range to the whole track. The
 * range and volume listeners in this package write back into the package-private fields of this
 * class. applyMusic packs the selection into a SoundEntity, records the track in the history
 * database and delivers the entity through the result listener.
 */
package com.obsavel.videoeditor.util2;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.activity.Tools;
import com.obsavel.videoeditor.database.MusicHistoryDB;
import com.obsavel.videoeditor.entity.MusicInfo;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.MusicRangeSeekBar;

import org.melvetor.danmaku.helper.SystemUtility;
import org.dradelor.videoeditor.database.SoundEntity;

/**
 * 音乐设置界面
 * 
 */
public class MusicSettingDialog {
	
	/**
	 * Player volumes in 0..1 derived by VoiceSeekBarListener: leftVolume is progress/100 and
	 * rightVolume is (100 - progress)/100.
	 */
	float leftVolume;
	float rightVolume;


	////定义浮动窗口布局
	private WindowManager.LayoutParams layoutParams=new WindowManager.LayoutParams();
	//声明一个LayoutInflater用来加载布局
	private LayoutInflater inflater;
	
	
	private MusicHistoryDB musicHistoryDB;
	/**
	 * Receives the chosen SoundEntity from applyMusic via onActivityResult2.
	 */
	ActivityResultListener resultListener;
	
	boolean isShowing=false;
	/**
	 * Copied into the saved entity; initViews reflects it in the loop button's background.
	 */
	boolean isLoop = true;

	MusicInfo musicInfo;

	/**
	 * Volume bar position 0..100, shown as this percentage and 100 minus it, and saved as
	 * musicset_video.
	 */
	int voiceProgress = 50;
	int voiceRightProgress = 50;

	Context context;
	// ----UI

	private TextView nameText;
	private TextView playTimeText;
	TextView startTimeText;
	TextView endTimeText;
	Button playButton;
	private Button cancelButton, okButton;
	ImageView loopButton;
	TextView voiceLeftText, voiceRightText;

	MusicRangeSeekBar rangeSeekBar;
	private SeekBar voiceSeekBar;// 音量调节滚动条

	WindowManager windowManager;
	View dialogView;
	
	/**
	 * initViews and applyMusic read the player's duration, so the player should hold the selected
	 * track.
	 */
	public MusicSettingDialog(Context context, MediaPlayer mediaPlayer,ActivityResultListener resultListener,MusicHistoryDB musicHistoryDB) {
		this.context = context;
		this.mediaPlayer = mediaPlayer;
		this.resultListener = resultListener;
		this.musicHistoryDB = musicHistoryDB;
	}

	MediaPlayer mediaPlayer;

	private void initViews(View view) {

		nameText = (TextView) view.findViewById(R.id.tv_musicsetting_name);
		playTimeText = (TextView) view.findViewById(R.id.tv_music_playtime);
		startTimeText = (TextView) view.findViewById(R.id.tx_music_starttime);
		endTimeText = (TextView) view.findViewById(R.id.tx_music_endtime);
		voiceLeftText = (TextView) view.findViewById(R.id.tx_voice_musicset1);
		voiceRightText = (TextView) view.findViewById(R.id.tx_voice_musicset2);

		playButton = (Button) view
				.findViewById(R.id.bt_musicsetting_item_play);
		loopButton = (ImageView) view
				.findViewById(R.id.bt_musicopen_loop);
		okButton = (Button) view.findViewById(R.id.bt_dialog_ok);
		cancelButton = (Button) view.findViewById(R.id.bt_dialog_cancel);
		cancelButton.setTextColor(context.getResources().getColor(
				R.color.bt_dialog_cancel_color));
		
		rangeSeekBar = (MusicRangeSeekBar) view.findViewById(R.id.music_rangeseekbar);
		voiceSeekBar = (SeekBar) view.findViewById(R.id.voice_seekbar);
		MusicDialogClickListener musicDialogClickListener = new MusicDialogClickListener(
				this);
		cancelButton.setOnClickListener(musicDialogClickListener);
		okButton.setOnClickListener(musicDialogClickListener);
		playButton.setOnClickListener(musicDialogClickListener);
		loopButton.setOnClickListener(musicDialogClickListener);
		playButton.setSelected(true);
		// Name and play time are filled in only when music is set, so setMusicInfo must run before
		// show.
		if (musicInfo != null) {

			nameText.setText(musicInfo.name);

			playTimeText.setText(musicInfo.time);
			
			endTime = mediaPlayer.getDuration();
			voiceProgress = 50;

		}
		if (isLoop) {
			loopButton.setBackgroundResource(R.drawable.music_setting_loop_open);
		} else {
			loopButton.setBackgroundResource(R.drawable.music_setting_loop_close);
		}

		// Thumbs and times are reset to the whole track on every show, so a previous selection is
		// not kept.
		rangeSeekBar.setOnRangeSeekBarChangeListener(new MusicRangeListener(this));
		rangeSeekBar.setOnLeftRangeSeekBarChangeListener(new MusicLeftRangeListener(this));
		rangeSeekBar.setNormalizedMinValue(0d);
		rangeSeekBar.setNormalizedMaxValue(1d);
		startTime = 0;
		endTime = mediaPlayer.getDuration();
		startTimeText
				.setText(SystemUtility.getTimeMinSecFormt(startTime));
		endTimeText.setText(SystemUtility.getTimeMinSecFormt(endTime));
		// Progress 50 shows 50% and 50%, and progress 30 shows 30% and 70%.
		voiceLeftText.setText(String.valueOf(voiceProgress) + "%");
		voiceRightText.setText(String.valueOf(100 - voiceProgress) + "%");
		voiceSeekBar.setMax(100);
		voiceSeekBar.setProgress(voiceProgress);
		voiceSeekBar.setOnSeekBarChangeListener(new VoiceSeekBarListener(this));
	}

	/**
	 * Selected range in milliseconds, written by the range listeners and read by applyMusic.
	 */
	int startTime;
	int endTime;

	
	/**
	 * An unsupported extension stops playback and shows a toast without notifying the listener;
	 * otherwise range, loop and volume go into a SoundEntity.
	 */
	final void applyMusic(MusicInfo musicInfo,boolean isCancel) {
		if (!AudioExtensionUtil.isAudioExtension(Tools.getFileExtension(musicInfo.path))) {
			mediaPlayer.stop();
			String strErrorFormat = context.getResources().getString(R.string.unsupport_audio_format);
			EdToast.showToast(strErrorFormat, -1, 1);
		}else{
			SoundEntity entity = new SoundEntity();
			entity.gVideoStartTime = 0;
			entity.name = musicInfo.name;
			entity.path = musicInfo.path;
			entity.local_path = musicInfo.path;
			entity.start_time = startTime;
			// An empty or inverted range falls back to the full length, so start 5000 and end 5000
			// saves the duration as the end.
			if (endTime <= startTime) {
				entity.end_time = mediaPlayer.getDuration();
			} else {
				entity.end_time = endTime;
			}
			entity.duration = mediaPlayer.getDuration();
			entity.isLoop = isLoop;
			entity.musicset_video = voiceProgress;
			Intent intent = new Intent();
			intent.putExtra("item", entity);
			// The track is stamped with the current time before saving so the history records when
			// it was last applied.
			musicInfo.last_time=System.currentTimeMillis();
			musicHistoryDB.saveMusicHistory(musicInfo);
			resultListener.onActivityResult2(0, 2, intent);
		}
	}
	
	/** 添加视图到windowManager */
	private void addViewToWindow(){
		// Inflation happens once, and later shows reuse the same view.
		if (inflater==null) {
			inflater=(LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialogView = inflater.inflate(R.layout.dialog_music_setting, null);
		}
		 
		if (windowManager==null) {
			windowManager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_FULLSCREEN;
		layoutParams.gravity = Gravity.CENTER;	
	          
		layoutParams.x = 0;
		layoutParams.y = 0;
		
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		// Adding only a parentless view prevents a repeated show from adding the same view again,
		// which WindowManager would reject.
		if(dialogView.getParent()==null)
		windowManager.addView(dialogView, layoutParams);
		// Widgets are rebound and reset on every call, even when the view was already in the
		// window.
		initViews(dialogView);
	}
	public void show() {
		isShowing=true;
		addViewToWindow();
	}
	
	public void setMusicInfo(MusicInfo musicInfo) {
		
		this.musicInfo = musicInfo;
	}

}
