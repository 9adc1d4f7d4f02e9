package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.video.ditorandroids.R;

import java.util.ArrayList;

import org.melvetor.danmaku.player.AbsMediaPlayer;

/**
 * Frame grabber: plays the chosen video and saves the current frame as a JPEG through
 * Tools.takeSnapshot. Player callbacks become messages on playerHandler (ScreenshotPlayerHandler).
 */
public class ScreenshotActivity extends Activity implements
        AbsMediaPlayer.OnBufferingUpdateListener,
        AbsMediaPlayer.OnCompletionListener,
        AbsMediaPlayer.OnPreparedListener,
        AbsMediaPlayer.OnInfoListener,
        AbsMediaPlayer.OnErrorListener,
        AbsMediaPlayer.OnVideoSizeChangedListener,
        AbsMediaPlayer.OnProgressUpdateListener {

    Context context;
    ArrayList<String> pathList;
    int currentIndex = 0;
    AbsMediaPlayer mediaPlayer = null;
    SurfaceView vlcSurfaceView;
    SurfaceView defaultSurfaceView;
    SurfaceHolder vlcPath;
    SurfaceHolder defaultPath;
    String savedPath = null;
    int currentPosition = 0;
    int duration = 0;
    int playerType = 0;
    boolean loopPlayback = false;
    boolean useDefaultPlayer = false;
    private boolean started = false;
    SeekBar seekBar;
    TextView currentTimeText;
    TextView durationText;
    Button playPauseButton;
    Handler handler;
    private Handler playerHandler;

    static boolean isDefaultPlayer(Object player) {
        return SplitActivity.isDefMediaPlayer(player);
    }

    static boolean isVlcPlayer(Object player) {
        return SplitActivity.isVlcMediaPlayer(player);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screenshot_activity);
        context = this;
        handler = new ScreenshotSavedHandler(this);
        playerHandler = new ScreenshotPlayerHandler(this);
        currentIndex = getIntent().getIntExtra("selected", 0);
        pathList = getIntent().getStringArrayListExtra("playlist");
        if (pathList == null || pathList.size() == 0) {
            finish();
            return;
        }
        findViewById(R.id.bt_back).setOnClickListener(new ScreenshotCloseClickListener(this));
        findViewById(R.id.bt_screenshot).setOnClickListener(new ScreenshotActionClickListener(this));
        playPauseButton = (Button) findViewById(R.id.bt_play_pause);
        playPauseButton.setOnClickListener(new ScreenshotPlayPauseClickListener(this));
        currentTimeText = (TextView) findViewById(R.id.tv_current_time);
        durationText = (TextView) findViewById(R.id.tv_duration);
        seekBar = (SeekBar) findViewById(R.id.sb_screenshot);
        seekBar.setOnSeekBarChangeListener(new ScreenshotSeekBarListener(this));

        vlcSurfaceView = (SurfaceView) findViewById(R.id.player_surface_vlc);
        vlcPath = vlcSurfaceView.getHolder();
        vlcPath.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        vlcPath.addCallback(new ScreenshotVlcSurfaceCallback(this));
        defaultSurfaceView = (SurfaceView) findViewById(R.id.player_surface_def);
        defaultPath = defaultSurfaceView.getHolder();
        defaultPath.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        defaultPath.addCallback(new ScreenshotDefaultSurfaceCallback(this));
        openVideo(pathList.get(currentIndex), false);
    }

    /**
     * Shows the surface of the player that suits the file: the VLC one for the container types
     * the default player cannot open, or when forced.
     */
    void openVideo(String path, boolean forceVlc) {
        boolean useDef = !forceVlc;
        int pos = path.lastIndexOf('.');
        if (pos != -1) {
            String ext = path.substring(pos).toLowerCase();
            if (ext.equals(".flv") || ext.equals(".hlv") || ext.equals(".m3u8")
                    || ext.equals(".mkv") || ext.equals(".rm") || ext.equals(".rmvb")) {
                useDef = false;
            }
        }
        defaultSurfaceView.setVisibility(useDef ? View.VISIBLE : View.GONE);
        vlcSurfaceView.setVisibility(useDef ? View.GONE : View.VISIBLE);
    }

    void initPlayer(boolean useDef, String path, SurfaceHolder holder) {
        mediaPlayer = AbsMediaPlayer.getMediaPlayer(useDef);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnProgressUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.reset();
        mediaPlayer.setDisplay(holder);
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepareAsync();
        mediaPlayer.setFrameGrabMode(0);
    }

    void destroyPlayer(boolean useDef) {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setTimerStop(true);
        if (useDef == isDefaultPlayer(mediaPlayer)) {
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Fits the surface to the video's aspect ratio inside the screen width.
     */
    void setupPlayer(AbsMediaPlayer player, SurfaceView view, int type) {
        int w = player.getVideoWidth();
        int h = player.getVideoHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        view.getHolder().setFixedSize(w, h);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenWidth * h / w;
        view.setLayoutParams(lp);
    }

    /**
     * Starts playback once, after the player reports it is prepared.
     */
    void refreshUi() {
        if (!started && mediaPlayer != null) {
            mediaPlayer.start();
            started = true;
            playPauseButton.setBackgroundResource(R.drawable.btn_preview_pause_select);
            scheduleUiUpdate(4);
        }
    }

    /**
     * Restarts the player's progress timer, which drives the seek bar and the time texts.
     */
    void scheduleUiUpdate(int seconds) {
        if (mediaPlayer != null) {
            mediaPlayer.setTimerStop(false);
        }
    }

    void takeScreenshot() {
        new Thread(new ScreenshotSnapshotRunnable(this)).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playPauseButton.setBackgroundResource(R.drawable.btn_preview_play_select);
        }
    }

    private void post(AbsMediaPlayer player, int what, int arg1, int arg2) {
        Message m = playerHandler.obtainMessage(what, arg1, arg2, player);
        playerHandler.sendMessage(m);
    }

    @Override
    public void onBufferingUpdate(AbsMediaPlayer player, int percent) {
        post(player, 16385, percent, 0);
    }

    @Override
    public void onCompletion(AbsMediaPlayer player) {
        post(player, 16386, 0, 0);
    }

    @Override
    public boolean onError(AbsMediaPlayer player, int what, int extra) {
        post(player, 16387, what, extra);
        return true;
    }

    @Override
    public boolean onInfo(AbsMediaPlayer player, int what, int extra) {
        post(player, 16388, what, extra);
        return true;
    }

    @Override
    public void onPrepared(AbsMediaPlayer player) {
        post(player, 16389, 0, 0);
    }

    @Override
    public void onProgressUpdate(AbsMediaPlayer player, int progress, int duration) {
        post(player, 16390, progress, duration);
    }

    @Override
    public void onVideoSizeChangedListener(AbsMediaPlayer player, int width, int height) {
        post(player, 16391, width, height);
    }
}
