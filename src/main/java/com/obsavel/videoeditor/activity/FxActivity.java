/*
 * Previews one video file with a selectable effect strip and forwards player events to a handler.
 * onCreate reads the file name, path and effect mode from the intent, builds the effect strip and
 * selects the entry matching that mode, then creates the player handler. It next builds a one-item
 * playlist, sets up two surfaces and, because FFmpeg playback is forced, shows vlcSurface. Each
 * player callback becomes a Message with its own what code sent to FxPlayerHandler, which does the
 * work on the thread that created it. preparePlayer and destroyMediaPlayer create and release the
 * player, and startPlayback starts it once isReady is set.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.SlidingLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.melvetor.danmaku.player.AbsMediaPlayer;
import org.melvetor.danmaku.player.AbsMediaPlayer.OnBufferingUpdateListener;
import org.melvetor.danmaku.player.AbsMediaPlayer.OnCompletionListener;
import org.melvetor.danmaku.player.AbsMediaPlayer.OnErrorListener;
import org.melvetor.danmaku.player.AbsMediaPlayer.OnInfoListener;
import org.melvetor.danmaku.player.AbsMediaPlayer.OnPreparedListener;
import org.melvetor.danmaku.player.AbsMediaPlayer.OnProgressUpdateListener;
import org.melvetor.danmaku.player.AbsMediaPlayer.OnVideoSizeChangedListener;
import org.melvetor.danmaku.player.DefMediaPlayer;
import org.melvetor.danmaku.player.VlcMediaPlayer;
import org.melvetor.danmaku.player.VlcMediaPlayerv6;

/**
 * 视频预览
 * 
 * 该界面用于显示特效
 */
public class FxActivity extends Activity 
	implements OnClickListener, OnTouchListener, 
	OnSeekBarChangeListener, OnBufferingUpdateListener, 
	OnCompletionListener, OnErrorListener, OnInfoListener, 
	OnPreparedListener, OnProgressUpdateListener, 
	OnVideoSizeChangedListener {
	/** 上下文   */
	Context	context;
	TextView bar1Text;
	TextView bar2Text;
	/** 进度条 */
	SeekBar seekBar;
	/** 视频播放 */
	Button videoButton;
	/** 底部布局 */
	LinearLayout bottomLayout;
	/** 按钮 */
	private ImageView magicButton;
	private Handler handler;
	
	/**
	 * Intent extra key under which the video path is read.
	 */
	private static String pathKey = "path";
	
	/** 特效显示界面 */
	private SlidingLayout slidingLayout;
	/** 特效显示Adapter */
	private FxSlidingAdapter effectAdapter;
	/** 特效显示列表项   */
	List<HashMap<String, String>> effectItems;
	
	/** 返回按钮 */
	private Button backButton;
	/** 确定按钮 */
	private Button okButton;
	
	/**
	 * Two surfaces, one for each kind of player; showSurface makes exactly one of them visible.
	 */
	SurfaceView vlcSurface;
	SurfaceHolder vlcHolder;	
	SurfaceView defSurface;
	SurfaceHolder defHolder;
	/**
	 * Effect mode parsed from the fxmode intent extra, matched against modes to pick the effect
	 * selected at start.
	 */
	int fxMode = 0;
	
	/** 文件名 */
	private String fileName;
	/** 文件路径 */
	private String filePath;
	
	/**
	 * Parallel arrays shared with EditorActivity: index i gives one effect's icon, name and filter
	 * mode, so they must keep the same order and nameIds must be at least as long as iconIds.
	 */
	private int[] iconIds = EditorActivity.fxIconIds;
	private int[] nameIds = EditorActivity.fxNameIds;
	int[] modes = EditorActivity.fxFilterIds;
	
	AbsMediaPlayer mediaPlayer = null;
	ArrayList<String> playlist = null;
	/**
	 * Index into playlist; stays -1 until initPlaylist sets it to 0.
	 */
	int playIndex = -1;
	private ArrayList<String> pendingPaths = null;
	boolean isReady = false;
	boolean isStarted = false;
	boolean loopPlayback = true;
	private int frameCounter = 0;
	
	int selectedEffect = -1;
	int lastEffect = -1;
	
	/**
	 * Created in initHandler; every player callback posts to it, so it must exist before any
	 * player is created.
	 */
	private Handler playerHandler;
	
	private boolean enableSeek = true;
	int currentPosition = 0;
	
	private AudioService audioService = null;
	
	private int hideDelay = 5000;	
	private int errorCount = 0;
	
	private String outputPath 	= null;
	private String tempName		= null;
	private String tempPath 	= null;
	
	private String strHeight = null;
	private int sourceWidth = 0;
	private int sourceHeight = 0;
	private int frameRate = 0;
	
	/**
	 * Builds a horizontal, cancelable progress dialog with its bar at 100, without showing it; the
	 * caller decides when to show it.
	 */
	public static ProgressDialog createProgressDialog(Activity activity, String message){
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setTitle("提示");
		dialog.setMessage(message);
		dialog.setIcon(android.R.drawable.ic_menu_upload); 
		dialog.setIndeterminate(false);
		dialog.setProgress(100);
		dialog.setCancelable(true);
		return dialog;
	}
	
	void applyMode(int mode){
		switch(mode){
			case 0:
			{
				break;
			}
			case 1:
			{
				break;
			}
			case 2:
			{
				break;
			}
			case 3:
			{
				break;
			}
			case 4:
			{
				break;
			}		
			case 5:
			{
				break;
			}
			case 6:
			{
				break;
			}
			case 7:
			{
				break;
			}
			case 8:
			{
				break;
			}
			case 9:
			{
				break;
			}
			case 10:
			{
				break;
			}
			case 11:
			{
				break;
			}
			case 12:
			{
				break;
			}
			case 13:
			{
				break;
			}
			case 14:
			{
				break;
			}
			case 15:
			{
				break;
			}
		}
		
	}
	
	/**
	 * Compares exact class names, so a subclass of DefMediaPlayer does not match; mp must be
	 * non-null.
	 */
	static boolean isDefPlayer(Object mp){
		return (mp.getClass().getName().compareTo(DefMediaPlayer.class.getName()) == 0);
	}
	
	/**
	 * Accepts either of the two VLC player classes, again by exact class name.
	 */
	static boolean isVlcPlayer(Object mp){
		return (mp.getClass().getName().compareTo(VlcMediaPlayer.class.getName()) == 0) || 
				(mp.getClass().getName().compareTo(VlcMediaPlayerv6.class.getName()) == 0);
	}
	
	public void initViews(){
		fileName = this.getIntent().getStringExtra("name");
		filePath = this.getIntent().getStringExtra(pathKey);
		// Integer.parseInt throws NumberFormatException if the fxmode extra is missing or not
		// numeric, so the starting intent must always supply it as a number string.
		fxMode = Integer.parseInt(getIntent().getStringExtra("fxmode"));
		
		SimpleDateFormat sf = new SimpleDateFormat("MMddHHmm");
		Date dt = new Date();
		String timestamp = sf.format(dt);
		

		ProgressDialog previewProgress = createProgressDialog(this, "正在剪切...");
		
		// Each control gets a listener object bound to this activity; the lookups need fx_activity
		// to have been set as the content view first.
		backButton = (Button) findViewById(R.id.bt_back);
		backButton.setOnClickListener(new FxFinishClickListener(this));
		okButton = (Button) findViewById(R.id.btn_fx_ok);
		okButton.setOnClickListener(new FxResultClickListener(this));
		
		bar1Text = (TextView) findViewById(R.id.tx_bar_1);
		bar2Text = (TextView) findViewById(R.id.tx_bar_2);
		
		
		seekBar = (SeekBar) findViewById(R.id.SeekBar01);
		seekBar.setProgress(0);
		seekBar.setOnSeekBarChangeListener(new FxSeekBarListener(this));
		
		videoButton = (Button) findViewById(R.id.img_video);
		videoButton.setOnClickListener(new FxPlayPauseListener(this));		

		bottomLayout = (LinearLayout) findViewById(R.id.ln_editor_bottom);
		magicButton = (ImageView) findViewById(R.id.img_magic);
		magicButton.setOnClickListener(new FxPanelToggleListener(this));
		
		slidingLayout = (SlidingLayout) findViewById(R.id.ln_editor_sliding);
		slidingLayout.setOnSelectOnclickListener(new FxSlidingLayoutListener(this));		
	}
	
	/**
	 * Chooses the surface by file extension: the text from the last dot is lowercased, and flv,
	 * hlv, m3u8, mkv, rm and rmvb rule out the default player. For example clip.MKV gives .mkv and
	 * selects vlcSurface, while a name with no dot keeps the default. Passing enforceFFMpeg as
	 * true selects vlcSurface for any extension.
	 */
	protected void showSurface(String uri, boolean enforceFFMpeg){
		String ext = null;
		boolean defFlag = true;
		
		int extPos = uri.lastIndexOf('.');
		if (extPos != -1){
			ext = uri.substring(extPos).toLowerCase();
			defFlag = ext.compareTo(".flv") == 0 || ext.compareTo(".hlv") == 0 || ext.compareTo(".m3u8") == 0 || 
					ext.compareTo(".mkv") == 0 || ext.compareTo(".rm") == 0 || ext.compareTo(".rmvb") == 0 ?
							false : defFlag;	
		}
		
		boolean useDefPlayer = defFlag && !enforceFFMpeg;
		defSurface.setVisibility(useDefPlayer ? View.VISIBLE : View.GONE);
		vlcSurface.setVisibility(useDefPlayer ? View.GONE : View.VISIBLE);
	}
	
	// 按显示模式调整 Surface 尺寸
	protected void resizeVideo(AbsMediaPlayer mp, SurfaceView sf, int mode){
		// Returns with the layout unchanged until the player reports a positive video size, then
		// fixes the surface buffer to that size.
		int videoWidth = mp.getVideoWidth();
		int videoHeight = mp.getVideoHeight();
		
		if (videoWidth <= 0 || videoHeight <= 0)
			return;
		
		sf.getHolder().setFixedSize(videoWidth, videoHeight);
		
		// Starts from the display size. Mode 0 keeps the video's own ratio; modes 3, 4 and 5 force
		// 4:3, 16:9 and 16:10; mode 2 uses the native video size without scaling; any other mode
		// fills the display.
		int visibleWidth = getWindowManager().getDefaultDisplay().getWidth();
		int visibleHeight = getWindowManager().getDefaultDisplay().getHeight();
		int aspectWidth = -1;
		int aspectHeight = -1;
		
		// determine the visible size
		switch (mode){
			case 0: 
				aspectWidth = videoWidth;
				aspectHeight = videoHeight;
				break;
			case 3:
				aspectWidth = 4;
				aspectHeight = 3;
				break;
			case 4:
				aspectWidth = 16;
				aspectHeight = 9;
				break;
			case 5:
				aspectWidth = 16;
				aspectHeight = 10;
				break;
			case 2:
				visibleWidth = videoWidth;
				visibleHeight = videoHeight;
		}
		
		// Fits the ratio inside the display by shrinking one side. For example, on a 1280x720
		// display in mode 3 the display ratio of about 1.78 is above 4/3, so the width becomes
		// 720*4/3 = 960 and the height stays 720. Integer division truncates the result.
		if (aspectWidth > 0 && aspectHeight > 0){
			if ((double)visibleWidth / visibleHeight
					> (double)aspectWidth / aspectHeight){
					visibleWidth = visibleHeight * aspectWidth / aspectHeight;
			} else {
					visibleHeight = visibleWidth * aspectHeight / aspectWidth;
			}
		}
		
		ViewGroup.LayoutParams lp = sf.getLayoutParams();
		lp.width = visibleWidth;
		lp.height = visibleHeight;
		sf.setLayoutParams(lp);
		sf.invalidate();
	}
	
	/**
	 * Releases the current player only when its kind matches useDefPlayer, so a call for the other
	 * kind leaves it untouched; mediaPlayer must be non-null because isDefPlayer reads its class.
	 */
	protected void destroyMediaPlayer(boolean useDefPlayer){
		EdLog.logInfo("TEST", "$$$ destroyMediaPlayer");
		final Object activePlayer = mediaPlayer;
		if (useDefPlayer == isDefPlayer(activePlayer)){
			mediaPlayer.setDisplay(null);
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	// 创建并准备播放器
	protected void preparePlayer(boolean useDefPlayer, String come, SurfaceHolder holder){
		// All listeners are registered before reset and prepareAsync, so no callback can arrive
		// before its listener is set. Preparation finishes asynchronously and is reported through
		// onPrepared.
		mediaPlayer = AbsMediaPlayer.getMediaPlayer(useDefPlayer);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnProgressUpdateListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		mediaPlayer.reset();
		mediaPlayer.setDisplay(holder);
		mediaPlayer.setDataSource(come);
		mediaPlayer.prepareAsync();
		mediaPlayer.setFrameGrabMode(0);
	}
	
	// 显示特效
	public void initEffectList(){
		// Each entry stores the icon resource id as a string under drawable and the localized name
		// under text; context must be set before this runs.
		effectItems = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < iconIds.length; i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("drawable", String.valueOf(iconIds[i]));
			item.put("text", context.getResources().getString(nameIds[i]));
			effectItems.add(item);
		}
		effectAdapter = new FxSlidingAdapter(this, context);
		effectAdapter.setItems(effectItems);
		// Old child views are removed before the new adapter is attached.
		slidingLayout.removeAllViews();
		slidingLayout.setAdapter(effectAdapter);
		
		// Finds the index whose filter mode equals fxMode and falls back to 0 when none matches;
		// with modes {0, 3, 7} and fxMode 7 the strip selects position 2.
		int position = 0;
		for (int n = 0; n < modes.length; ++n){
			if (fxMode == modes[n]){
				position = n;
				break;
			}
		}
		
		slidingLayout.selectItem(position);
	}
	
	/**
	 * 初始化Surface的相关操作
	 */
	protected void initSurfaces(){
		// Each surface gets its own holder type and callback object, and both forward touches to
		// this activity, which does not consume them.
		vlcSurface = (SurfaceView) findViewById(R.id.player_surface_vlc);
		vlcHolder = vlcSurface.getHolder();
		vlcHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		vlcHolder.addCallback(new FxSurfaceCallback(this));
		vlcSurface.setOnTouchListener(this);
		
		defSurface = (SurfaceView) findViewById(R.id.player_surface_def);
		defSurface.setOnTouchListener(this);
		defHolder = defSurface.getHolder();
		defHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		defHolder.addCallback(new FxSurfaceReadyCallback(this));
	}
	
	protected void initPlaylist(){
		String action = this.getIntent().getAction();
		// The playlist always holds exactly one entry, filePath, even when that is null, and
		// playIndex 0 selects it.
		playIndex = 0;
		playlist = new ArrayList<String>();
		playlist.add(filePath);
		
		if (playlist == null || playlist.size() == 0){
			finish();
		}
	}
	
	protected void startPlayback(){
		// Does nothing until the player exists and isReady is set; isStarted then blocks any
		// repeated start.
		if (!isStarted && isReady && mediaPlayer != null){
			mediaPlayer.start();
			isStarted = true;
		}
	}
	
	protected void initHandler() {
		playerHandler = new FxPlayerHandler(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	public void onBufferingUpdate(AbsMediaPlayer mp, int precent) {
		// Forwards the event to playerHandler rather than acting here; the player goes in obj and
		// the percent in arg1.
		Message message = new Message();
		message.obj = mp;
		message.what = 16385;
		message.arg1 = precent;
		playerHandler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCompletion(AbsMediaPlayer mp) {
		// Completion carries only the player.
		Message message = new Message();
		message.obj = mp;
		message.what = 16386;
		playerHandler.sendMessage(message);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fx_activity);
		context = this;
		handler = new Handler();
		initViews();
		initEffectList();
		initHandler();
		initPlaylist();
		initSurfaces();
		// uri is the single playlist entry; passing true to showSurface forces vlcSurface.
		String uri = playlist.get(playIndex);
		EdLog.logInfo("dev", "uri="+uri);
		showSurface(uri, true);
		// Tools.setReserved receives the same effect mode read from the intent.
		Tools.setReserved(fxMode);
	}

	@Override
	public boolean onError(AbsMediaPlayer mp, int p_what, int p_extra) {
		Message message = new Message();
		message.obj = mp;
		// The error codes travel to the handler in arg1 and arg2.
		message.what = 16387;
		message.arg1 = p_what;
		message.arg2 = p_extra;
		playerHandler.sendMessage(message);
		return true;
	}

	@Override
	public boolean onInfo(AbsMediaPlayer mp, int p_what, int p_extra) {
		Message message = new Message();
		message.obj = mp;
		message.what = 16388;
		message.arg1 = p_what;
		message.arg2 = p_extra;
		playerHandler.sendMessage(message);
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
	}

	@Override
	public void onPrepared(AbsMediaPlayer mp) {
		Message message = new Message();
		message.obj = mp;
		// Preparation completion is posted to the handler like every other player event.
		message.what = 16389;
		playerHandler.sendMessage(message);
	}

	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
	}	
	
	@Override
	public void onProgressUpdate(AbsMediaPlayer mp, int progress, int duration) {
		Message message = new Message();
		message.obj = mp;
		// progress and duration go in arg1 and arg2.
		message.what = 16390;
		message.arg1 = progress;
		message.arg2 = duration;
		playerHandler.sendMessage(message);
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// When the activity stops, the player is paused, not released.
		if (mediaPlayer != null)
		{
			mediaPlayer.pause();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the surface's normal touch handling
		// continues.
		return false;
	}

	@Override
	public void onVideoSizeChangedListener(AbsMediaPlayer mp,
			int videoWidth, int videoHeight) {
		Message message = new Message();
		message.obj = mp;
		// Width and height go in arg1 and arg2.
		message.what = 16391;
		message.arg1 = videoWidth;
		message.arg2 = videoHeight;
		playerHandler.sendMessage(message);
		
	}

}
