/*
 * Prepares a video for cutting into two output files, playing it through an AbsMediaPlayer
 * obtained from AbsMediaPlayer.getMediaPlayer with a flag. onCreate builds the output paths and
 * controls in initViews, creates eventHandler, reads the playlist from the intent and, unless that
 * finished the activity, sets up both SurfaceViews and shows the one that suits the selected
 * entry. The player callbacks do no work themselves; each packs its arguments into a Message for
 * eventHandler. Buttons, seek bar and surfaces use separate listener classes built with this
 * activity, and the package-visible fields are the state they share with it.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.EdLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.melvetor.danmaku.player.AbsMediaPlayer;
import org.melvetor.danmaku.player.DefMediaPlayer;
import org.melvetor.danmaku.player.VlcMediaPlayer;
import org.melvetor.danmaku.player.VlcMediaPlayerv6;

public class SplitActivity extends Activity implements View.OnTouchListener,
        AbsMediaPlayer.OnBufferingUpdateListener,
        AbsMediaPlayer.OnCompletionListener,
        AbsMediaPlayer.OnPreparedListener,
        AbsMediaPlayer.OnInfoListener,
        AbsMediaPlayer.OnErrorListener,
        AbsMediaPlayer.OnVideoSizeChangedListener,
        SeekBar.OnSeekBarChangeListener,
        AbsMediaPlayer.OnProgressUpdateListener, View.OnClickListener {

    /**
     * This intent key gives the path of the video; initViews also records that path as the first
     * entry of historyPaths.
     */
    private static String EXTRA_PATH_KEY = "path";

    SurfaceView vlcSurface;
    SurfaceHolder vlcHolder;

    SurfaceView defSurface;
    SurfaceHolder defHolder;

    Button videoButton;

    private String videoPath;
    private String fileBaseName;

    TextView bar1Text;
    TextView bar2Text;
    TextView splitBarText;
    SeekBar progressSeekBar;

    private Button backButton;
    private Button exportButton;
    private Handler handler;


    private Context context;
    ArrayList<String> historyPaths = new ArrayList<String>();

    int playIndex = 0;

    AbsMediaPlayer mediaPlayer = null;
    ArrayList<String> playlist = null;
    int selectedIndex = -1;
    private ArrayList<String> nameList = null;

    boolean prepared = false;
    private boolean playing = false;
    private boolean started = true;

    int startTime = -1;
    int endTime = -1;

    File outputDir;

    private boolean seekDisabled = true;
    int seekPosition = 0;

    private AudioService audioService = null;

    private int timeout = 5000;

    private int splitStatus = 0;
    private String firstClipName = null;
    private String secondClipName = null;
    String outputPath1 = null;
    String outputPath2 = null;

    private int lastProgress = 0;
    private int currentProgress = 0;
    private int scaledProgress = 0;

    /**
     * Builds a horizontal, cancellable dialog with progress preset to 100. It is returned without
     * being shown, so the caller must call show().
     */
    public static ProgressDialog createProgressDialog(Activity mAct, String mMessage) {
        ProgressDialog dialog = new ProgressDialog(mAct);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("提示");
        dialog.setMessage(mMessage);
        dialog.setIcon(android.R.drawable.ic_menu_upload);
        dialog.setIndeterminate(false);
        dialog.setProgress(100);
        dialog.setCancelable(true);

        return dialog;
    }

    private Handler eventHandler;

    private void handleAction(int action) {
        switch (action) {
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        return false;
    }

    @Override
    public void onBufferingUpdate(AbsMediaPlayer player, int percent) {
        // Every player callback copies its arguments into a Message with its own what code and the
        // player as obj, and leaves the work to eventHandler. initHandler must therefore have run
        // before any callback fires, which onCreate ensures by calling it before playback can
        // open.
        Message m = new Message();
        m.obj = player;
        m.what = 16385;
        m.arg1 = percent;
        eventHandler.sendMessage(m);
    }

    @Override
    public void onCompletion(AbsMediaPlayer player) {
        Message m = new Message();
        m.obj = player;
        m.what = 16386;
        eventHandler.sendMessage(m);
    }

    @Override
    public void onPrepared(AbsMediaPlayer player) {
        Message m = new Message();
        m.obj = player;
        m.what = 16389;
        eventHandler.sendMessage(m);
    }

    @Override
    public boolean onInfo(AbsMediaPlayer player, int what, int extra) {
        // Returns true as soon as the message is queued, whatever the handler later does with it.
        Message m = new Message();
        m.obj = player;
        m.what = 16388;
        m.arg1 = what;
        m.arg2 = extra;
        eventHandler.sendMessage(m);
        return true;
    }

    @Override
    public void onProgressUpdate(AbsMediaPlayer player,
                                 int progress,
                                 int duration) {
        Message m = new Message();
        m.obj = player;
        m.what = 16390;
        m.arg1 = progress;
        m.arg2 = duration;
        eventHandler.sendMessage(m);
    }

    @Override
    public boolean onError(AbsMediaPlayer player, int what, int extra) {
        // Like onInfo, this reports the error as handled once it is queued.
        Message m = new Message();
        m.obj = player;
        m.what = 16387;
        m.arg1 = what;
        m.arg2 = extra;
        eventHandler.sendMessage(m);
        return true;
    }

    @Override
    public void onVideoSizeChangedListener(AbsMediaPlayer player, int width,
                                           int height) {
        Message m = new Message();
        m.obj = player;
        m.what = 16391;
        m.arg1 = width;
        m.arg2 = height;
        eventHandler.sendMessage(m);
    }

    public void initViews() {

        Intent intent = getIntent();
        // The name extra must contain a dot: without one, lastIndexOf returns -1 and substring(0,
        // -1) throws. For "clip.v1.mp4" only the last extension is removed, leaving "clip.v1".
        fileBaseName = intent.getStringExtra("name");
        videoPath = intent.getStringExtra(EXTRA_PATH_KEY);
        historyPaths.add(videoPath);
        int startIndex = fileBaseName.lastIndexOf('.');

        fileBaseName = fileBaseName.substring(0, startIndex);

        // The timestamp in the output paths keeps repeated splits of the same base name from
        // overwriting each other's _00 and _01 files.
        SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss");
        String tempStr = sdf.format(new Date());

        SplitActivity.createProgressDialog(this, "正在分割...");
        // mkdirs also creates missing parent directories; its result is not checked before the
        // paths are built.
        outputDir = new File(VideoEditorApplication.getVideoOutputDir());
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        // outputDir is joined by its toString, which gives the path, followed by the base name, the
        // timestamp, a part suffix and ".mp4".
        outputPath1 = outputDir + File.separator + (fileBaseName) + "_" + tempStr + "_00" + ".mp4";
        // Both paths share the same timestamp T, so clip_T_00.mp4 and clip_T_01.mp4 differ only in
        // their part suffix.
        outputPath2 = outputDir + File.separator + (fileBaseName) + "_" + tempStr + "_01" + ".mp4";
        backButton = (Button) findViewById(R.id.bt_back);
        backButton.setOnClickListener(new SplitCloseListener(this));

        exportButton = (Button) findViewById(R.id.btn_split_export);
        exportButton.setOnClickListener(new SplitExportClickListener(this));

        bar1Text = (TextView) findViewById(R.id.tx_bar_1);
        bar2Text = (TextView) findViewById(R.id.tx_bar_2);
        splitBarText = (TextView) findViewById(R.id.tx_bar_split);

        progressSeekBar = (SeekBar) findViewById(R.id.SeekBar01);
        progressSeekBar.setProgress(0);

        progressSeekBar.setOnSeekBarChangeListener(new SplitSeekBarListener(this));

        videoButton = (Button) findViewById(R.id.img_video);
        videoButton.setOnClickListener(new VideoClickListener(this));

    }

    /**
     * Acts only in a prepared, non-playing state and then shows the pause image; calling it while
     * playing or before preparation does nothing.
     */
    protected void resumePlayback() {
        if (playing == false && prepared == true && mediaPlayer != null) {
            mediaPlayer.start();
            playing = true;
            videoButton.setBackgroundResource(R.drawable.btn_preview_pause_select);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses without releasing the player, and the playing flag is left as it was.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1 the path, start time and end time are read and only logged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1:
                    if (null != data) {
                        Bundle b = data.getExtras();
                        if (null != b) {
                            String musicPath = b.getString("path");
                            String startTimeString = b.getString("starttime");
                            String endTimeString = b.getString("endtime");
                            EdLog.logInfo("cxs", "musicPath=" + musicPath +
                                    "---startTimeString=" + startTimeString +
                                    "---endTimeString=" + endTimeString);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {


    }

    static boolean isDefMediaPlayer(Object mediaPlayer) {
        // Compares exact class names, so a subclass of DefMediaPlayer does not count as one.
        return mediaPlayer.getClass().getName().compareTo(
                DefMediaPlayer.class.getName()) == 0;
    }

    static boolean isVlcMediaPlayer(Object mediaPlayer) {
        // Either of the two VLC player classes counts, again by exact class name.
        return mediaPlayer.getClass().getName().compareTo(
                VlcMediaPlayer.class.getName()) == 0
                || mediaPlayer.getClass().getName().compareTo(
                VlcMediaPlayerv6.class.getName()) == 0;
    }

    protected void openVideo(boolean useDef,
                             String path,
                             SurfaceHolder holder) {

        // The field is overwritten, so any earlier player has to be released through
        // destroyMediaPlayer first. All listeners are attached before reset and prepareAsync so
        // that the prepared and error events of this load reach eventHandler.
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

    /**
     * Stops the timer of whatever player is held, but releases it only when its kind matches
     * defPlayer. For example, destroyMediaPlayer(true) on a VLC player leaves it alive and still
     * assigned. mediaPlayer must be non-null.
     */
    protected void destroyMediaPlayer(boolean defPlayer) {
        EdLog.logInfo("TEST", "$$$ destroyMediaPlayer");
        mediaPlayer.setTimerStop(true);
        if (defPlayer == isDefMediaPlayer(mediaPlayer)) {
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    protected void adjustVideoLayout(AbsMediaPlayer mp,
                                     SurfaceView parent,
                                     int videoLayoutMode) {
        int realVideoWidth = mp.getVideoWidth();
        int realVideoHeight = mp.getVideoHeight();

        // A video with no known size yet leaves the view unchanged.
        if (realVideoWidth <= 0 || realVideoHeight <= 0) {
            return;
        }

        parent.getHolder().setFixedSize(realVideoWidth, realVideoHeight);

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        int dw = screenWidth, dh = screenHeight;

        // aspect ratio the view is fitted to; non-positive values keep dw and dh as they are
        int ratioWidth;
        int ratioHeight;

        // Mode 0 fits the video's own aspect ratio within the screen, 1 fills the screen, 2 uses
        // the video's pixel size, and 3 to 5 fit 4:3, 16:9 and 16:10. Unknown modes behave like 1.
        switch (videoLayoutMode) {
            case 0:
                ratioWidth = realVideoWidth;
                ratioHeight = realVideoHeight;
                break;
            case 1:
                ratioWidth = -1;
                ratioHeight = -1;
                break;
            case 2:
                dw = realVideoWidth;
                dh = realVideoHeight;
                ratioWidth = -1;
                ratioHeight = -1;
                break;
            case 3:
                ratioWidth = 4;
                ratioHeight = 3;
                break;
            case 4:
                ratioWidth = 16;
                ratioHeight = 9;
                break;
            case 5:
                ratioWidth = 16;
                ratioHeight = 10;
                break;
            default:
                ratioWidth = -1;
                ratioHeight = -1;
                break;
        }

        // The longer side is cut to match the ratio. On a 1080x1920 screen in mode 4, 0.5625 is
        // not above 1.78, so dh = 1080*9/16 = 607 in integer division. On a 1920x1080 screen in
        // mode 3, 1.78 > 1.33, so dw = 1080*4/3 = 1440.
        if (ratioWidth > 0 && ratioHeight > 0) {
            if ((double) dw / dh > (double) ratioWidth / ratioHeight) {
                dw = dh * ratioWidth / ratioHeight;
            } else {
                dh = dw * ratioHeight / ratioWidth;
            }
        }

        ViewGroup.LayoutParams lp = parent.getLayoutParams();
        // Only the height is capped at the view's current height; the width is applied as
        // computed.
        int viewHeight = parent.getBottom() - parent.getTop();
        lp.width = dw;
        lp.height = viewHeight < dh ? viewHeight : dh;
        parent.setLayoutParams(lp);
        parent.invalidate();
    }

    protected void updateSurfaceVisibility(String uri,
                                           boolean selectVlcView) {
        // Only the text after the last dot in the whole uri is checked. "a.MKV" lowercases to
        // ".mkv" and selects the VLC surface, while a uri with no dot keeps the default surface.
        boolean isDefPlayer = true;
        int pos = uri.lastIndexOf('.');
        if (pos != -1) {
            String ext = uri.substring(pos).toLowerCase();
            if (ext.compareTo(".flv") == 0
                    || ext.compareTo(".hlv") == 0
                    || ext.compareTo(".m3u8") == 0
                    || ext.compareTo(".mkv") == 0
                    || ext.compareTo(".rm") == 0
                    || ext.compareTo(".rmvb") == 0) {
                isDefPlayer = false;
            }
        }
        // When this flag is set, the VLC surface is shown whatever the extension.
        if (selectVlcView) isDefPlayer = false;
        defSurface.setVisibility(isDefPlayer ? View.VISIBLE : View.GONE);
        vlcSurface.setVisibility(isDefPlayer ? View.GONE : View.VISIBLE);
    }

    protected void initSurfaces() {
        vlcSurface = (SurfaceView) findViewById(R.id.player_surface_vlc);
        vlcHolder = vlcSurface.getHolder();
        // The two surfaces get different buffer types and callback objects, and each forwards
        // touches to onTouch.
        vlcHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        vlcHolder.addCallback(new VlcSurfaceCallback(this));
        vlcSurface.setOnTouchListener(this);

        defSurface = (SurfaceView) findViewById(R.id.player_surface_def);
        defSurface.setOnTouchListener(this);
        defHolder = defSurface.getHolder();
        defHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        defHolder.addCallback(new DefSurfaceCallback(this));
    }

    public void setupPlayback() {}

    protected void parseIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();

        // A view intent becomes a one-item playlist at index 0. Otherwise the selected index is
        // taken as given, so it must lie within the playlist for playlist.get in onCreate.
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            String path = intent.getDataString();
            selectedIndex = 0;
            playlist = new ArrayList<String>();
            playlist.add(path);
        } else {
            selectedIndex = intent.getIntExtra("selected", 0);
            playlist = intent.getStringArrayListExtra("playlist");
            nameList = intent.getStringArrayListExtra("namelist");

        }

        // finish() alone does not stop onCreate, so onCreate returns when the activity is
        // finishing, before its playlist.get call would throw on a null or empty playlist.
        if (playlist == null || playlist.size() == 0) {
            finish();
        }
    }

    protected void initHandler() {
        eventHandler = new PlayerEventHandler(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,
                                  int progress, boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.split_activity);
        context = this;
        handler = new Handler();
        // Runs before parseIntent and reads the name and path extras, so these must be present
        // even when the activity is started with a view intent.
        initViews();
        setupPlayback();
        // Must come before anything that can open a player, since every player callback posts to
        // eventHandler.
        initHandler();
        parseIntent();
        if (isFinishing()) {
            return;
        }
        initSurfaces();

        String uri = playlist.get(selectedIndex);
        EdLog.logInfo("cxs", "uri=" + uri);
        // Passing false lets the file extension alone choose the visible surface.
        updateSurfaceVisibility(uri, false);
    }
}
