/*
 * Hosts the trim, audio-extract and compress screen for one video. The intent's mode ('trim',
 * 'mp3' or 'compress') sets the title and decides which action button is shown. Playback uses an
 * AbsMediaPlayer with two surfaces, one for the default player and one for VLC, and the visible
 * surface is chosen from the file extension. Every player callback is wrapped in a Message and
 * posted to PlaybackMessageHandler. onCreate must run view setup, initHandler and readIntent
 * before initSurfaces, because the surface choice needs the playlist read from the intent.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.adapter.CompressOptionAdapter;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.tool.RangeSeekBar;
import com.obsavel.videoeditor.util2.DialogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.melvetor.danmaku.player.AbsMediaPlayer;
import org.melvetor.danmaku.player.DefMediaPlayer;
import org.melvetor.danmaku.player.VlcMediaPlayer;
import org.melvetor.danmaku.player.VlcMediaPlayerv6;

public class TrimActivity extends Activity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, AbsMediaPlayer.OnBufferingUpdateListener,
        AbsMediaPlayer.OnCompletionListener, AbsMediaPlayer.OnErrorListener, AbsMediaPlayer.OnInfoListener, AbsMediaPlayer.OnPreparedListener,
        AbsMediaPlayer.OnProgressUpdateListener, AbsMediaPlayer.OnVideoSizeChangedListener {
    /**
     * Collects the source path from the intent; initViews appends to it on each call.
     */
    ArrayList<String> pathList = new ArrayList<String>();

    TextView leftBarText, rightBarText;

    SurfaceView defSurfaceView;
    SurfaceHolder defSurfaceHolder;

    SurfaceView vlcSurfaceView;
    SurfaceHolder vlcSurfaceHolder;

    /**
     * uiHandler is created in onCreate; messageHandler is created by initHandler and receives
     * every player callback.
     */
    private Handler uiHandler;
    private Handler messageHandler;

    /**
     * Null until createMediaPlayer runs, and set back to null when destroyMediaPlayer releases it.
     */
    AbsMediaPlayer mediaPlayer = null;

    ArrayList<String> playlist = null;
    /**
     * Position in playlist of the clip to open. It is -1 until readIntent sets it: 0 for a VIEW
     * intent, otherwise the 'selected' extra.
     */
    int selectedIndex = -1;
    private ArrayList<String> nameList = null;

    /**
     * startPlayback does nothing until this is true and a player exists.
     */
    boolean isPrepared = false;
    /**
     * Set by startPlayback after the first successful start; while it is true, further
     * startPlayback calls are ignored.
     */
    private boolean isStarted = false;
    private boolean firstLoad = true;

    private int retryCount = 0;
    private RangeSeekBar<Number> rangeSeekBar;
    Context context;
    TextView trimStartText;
    TextView trimEndText;
    /**
     * Trim bounds, in the same units as maxDuration, since confirmTrim copies maxDuration into
     * trimEnd.
     */
    int trimStart;
    int trimEnd;
    /**
     * -1 marks the duration limits as not yet set.
     */
    int minDuration = -1;
    int maxDuration = -1;

    private boolean canExport = true;
    int currentPosition = 0;
    private AudioService audioService = null;
    Button previewButton;
    SeekBar progressBar;
    boolean startedFlag;

    private int progressInterval = 5000;

    File trimDir;
    File compressDir;

    private int videoScale = 0;
    String outputPath = null;
    private String outputName = null;

    String startTimeString = null;
    private String endTimeString = null;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int compressLevel = 0;

    String sourcePath;
    String sourceName;
    String musicPath = null;

    private RelativeLayout backLayout, videoCompressLayout, musicExportLayout, videoExportLayout;
    private TextView titleText;
    private String editorType;

    /**
     * Intent extra key for the source file path.
     */
    private static String KEY_PATH = "path";

    /**
     * Builds a cancelable horizontal progress dialog with the given message and an upload icon,
     * but does not show it; callers must call show() on the result.
     */
    public static ProgressDialog showProgressDialog(Activity activity, String message) {

        ProgressDialog mDialog = new ProgressDialog(activity);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setTitle("提示");
        mDialog.setMessage(message);
        mDialog.setIcon(android.R.drawable.ic_menu_upload);
        mDialog.setIndeterminate(false);
        mDialog.setProgress(100);
        mDialog.setCancelable(true);
        return mDialog;
    }

    /**
     * Offers only target heights strictly below the source height, with each band adding one more
     * option. A 720-high clip gets 240, 320 and 480, a 1081-high clip gets all five, and anything
     * up to 240 gets an empty list.
     */
    ArrayList<String> getCompressOptions(int currentHeight) {
        ArrayList<String> itemList = new ArrayList<String>();
        if (currentHeight <= 240) {
            // nothing smaller than 240p to offer
        } else if (currentHeight <= 320) {
            itemList.add(getString(R.string.compress_p240));
        } else if (currentHeight <= 480) {
            itemList.add(getString(R.string.compress_p240));
            itemList.add(getString(R.string.compress_p320));
        } else if (currentHeight <= 720) {
            itemList.add(getString(R.string.compress_p240));
            itemList.add(getString(R.string.compress_p320));
            itemList.add(getString(R.string.compress_p480));
        } else if (currentHeight <= 1080) {
            itemList.add(getString(R.string.compress_p240));
            itemList.add(getString(R.string.compress_p320));
            itemList.add(getString(R.string.compress_p480));
            itemList.add(getString(R.string.compress_p720));
        } else {
            itemList.add(getString(R.string.compress_p240));
            itemList.add(getString(R.string.compress_p320));
            itemList.add(getString(R.string.compress_p480));
            itemList.add(getString(R.string.compress_p720));
            itemList.add(getString(R.string.compress_p1080));
        }
        return itemList;
    }

    /**
     * Needs the context field set by onCreate, because the Dialog is built from it. The first row
     * starts selected, and taps go to TrimResolutionItemClickListener, which receives the sizes
     * array and this dialog.
     */
    void showCompressDialog(ArrayList<String> compressOpions, int[] sizes) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        View playbackSpeedView = mInflater.inflate(R.layout.dialog_compress_select, null);
        Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.setContentView(playbackSpeedView);
        ListView compressListView = (ListView) dialog.findViewById(R.id.compress_listview);
        CompressOptionAdapter mCompressListAdapter = new CompressOptionAdapter(this, compressOpions);
        mCompressListAdapter.setSelectedPosition(0);
        compressListView.setAdapter(mCompressListAdapter);
        compressListView.setOnItemClickListener(new TrimResolutionItemClickListener(this, sizes, dialog));
        dialog.show();
    }

    final void handleOption(int option) {
        switch (option) {
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trim_activity);
        context = this;
        uiHandler = new Handler();
        initTrimViews();
        // Precondition: the intent must carry editor_type, because initViews and the checks below
        // call equals on it.
        initViews();
        initPlayerOptions();
        initHandler();
        readIntent();
        // readIntent calls finish when no playlist arrived; stopping here avoids calling
        // playlist.get on a null or empty list.
        if (isFinishing()) {
            return;
        }
        // Each known mode shows one of the three action buttons and hides the other two; any other
        // editor_type leaves the layout's defaults.
        if (editorType.equals("trim")) {
            musicExportLayout.setVisibility(View.GONE);
            videoExportLayout.setVisibility(View.VISIBLE);
            videoCompressLayout.setVisibility(View.GONE);
        } else if (editorType.equals("mp3")) {
            musicExportLayout.setVisibility(View.VISIBLE);
            videoExportLayout.setVisibility(View.GONE);
            videoCompressLayout.setVisibility(View.GONE);
        } else if (editorType.equals("compress")) {
            musicExportLayout.setVisibility(View.GONE);
            videoExportLayout.setVisibility(View.GONE);
            videoCompressLayout.setVisibility(View.VISIBLE);
        }
        // Runs after readIntent because the visibility choice below needs the selected playlist
        // entry.
        initSurfaces();
        // selectedIndex is used as given, so the 'selected' extra must be within the playlist's
        // size.
        String uri = playlist.get(selectedIndex);
        EdLog.logInfo("trimlog", "uri=" + uri);
        // Passing false lets the file extension alone choose between the default and VLC surface.
        updateSurfaceVisibility(uri, false);
    }

    /**
     * Reads name, path and editor_type from the intent and creates the trim and export directories
     * if they are absent. It then sets the title by mode and wires the back, export, compress,
     * progress and preview controls to their listeners.
     */
    public void initViews() {
        sourceName = getIntent().getStringExtra("name");
        sourcePath = getIntent().getStringExtra(KEY_PATH);
        editorType = getIntent().getStringExtra("editor_type");
        pathList.add(sourcePath);
        SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHHmm");
        String currentDateStr = sDateFormat.format(new Date());
        showProgressDialog(this, getString(R.string.editor_triming));
        // mkdirs also creates any missing parent directories.
        trimDir = new File(PathUtils.getSaveDirectory(3));
        if (!trimDir.exists()) {
            trimDir.mkdirs();
        }
        compressDir = new File(PathUtils.getExportDirectory(3));
        if (!compressDir.exists()) {
            compressDir.mkdirs();
        }

        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        if (editorType.equals("trim")) {
            titleText.setText(R.string.editor_trim);
        } else if (editorType.equals("mp3")) {
            titleText.setText(R.string.editor_music);
        } else if (editorType.equals("compress")) {
            titleText.setText(R.string.editor_compress);
        }
        TrimCloseClickListener listener = new TrimCloseClickListener(this);
        backLayout.setOnClickListener(listener);
        musicExportLayout = (RelativeLayout) findViewById(R.id.btn_music_export);
        TrimMp3ClickListener listener1 = new TrimMp3ClickListener(this);
        musicExportLayout.setOnClickListener(listener1);
        videoExportLayout = (RelativeLayout) findViewById(R.id.btn_video_export);
        TrimExportClickListener listener2 = new TrimExportClickListener(this);
        videoExportLayout.setOnClickListener(listener2);
        videoCompressLayout = (RelativeLayout) findViewById(R.id.btn_video_compress);
        TrimResolutionClickListener listener3 = new TrimResolutionClickListener(this);
        videoCompressLayout.setOnClickListener(listener3);

        leftBarText = (TextView) findViewById(R.id.tx_bar_1);
        rightBarText = (TextView) findViewById(R.id.tx_bar_2);
        progressBar = (SeekBar) findViewById(R.id.SeekBar01);
        progressBar.setProgress(0);
        progressBar.setOnSeekBarChangeListener(new TrimProgressSeekBarListener(this));
        previewButton = (Button) findViewById(R.id.img_video);
        previewButton.setOnClickListener(new TrimPlayPauseClickListener(this));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Compares exact runtime class names, so only VlcMediaPlayer and VlcMediaPlayerv6 themselves
     * match; a subclass returns false.
     */
    static boolean isVlcPlayer(final Object implementation) {
        if (implementation.getClass().getName().compareTo(VlcMediaPlayer.class.getName()) == 0
                || implementation.getClass().getName().compareTo(VlcMediaPlayerv6.class.getName()) == 0)
            return true;
        return false;
    }

    /**
     * Same exact-name test against DefMediaPlayer; destroyMediaPlayer uses it to tell which kind
     * of player is live.
     */
    static boolean isDefPlayer(final Object implementation) {
        if (implementation.getClass().getName().compareTo(DefMediaPlayer.class.getName()) == 0)
            return true;
        return false;
    }

    /**
     * Checks the range, then shows a single-choice dialog of export ways from resources, with the
     * stored preference preselected. TrimExportCallback takes the choice, and
     * TrimSaveClickListener is passed as the last callback.
     */
    final void confirmTrim() {
        // A zero end means the full length: with maxDuration 9000 and trimStart 2000, the range
        // becomes 2000 to 9000.
        if (trimEnd == 0)
            trimEnd = maxDuration;
        // Empty or reversed ranges stop here with a toast, for example start 5000 and end 5000.
        if (trimStart >= trimEnd) {
            EdToast.showToast(context.getResources().getString(R.string.invalid_param),
                    -1, 1);
            return;
        }
        final String[] optionSet = context.getResources().getStringArray(R.array.trim_option_dialog_message);
        final TrimExportCallback mTrimExportCallback = new TrimExportCallback(this);
        final TrimSaveClickListener mTrimCancelCallback = new TrimSaveClickListener(this);
        DialogUtil.showSingleChoiceDialog(this,
                "",
                optionSet,
                PrefsHelper.getTrimVideoWay(context),
                mTrimExportCallback,
                mTrimCancelCallback
        );
    }

    /**
     * Builds both surfaces up front, each with its own holder callback, so either player can be
     * attached. VLC gets a normal surface and the default player a push-buffer one.
     */
    protected void initSurfaces() {
        vlcSurfaceView = (SurfaceView) findViewById(R.id.player_surface_vlc);
        vlcSurfaceHolder = vlcSurfaceView.getHolder();
        vlcSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        VlcSurfaceCallback callback = new VlcSurfaceCallback(this);
        vlcSurfaceHolder.addCallback(callback);
        // onTouch returns false, so touches on either surface are not consumed.
        vlcSurfaceView.setOnTouchListener(this);
        defSurfaceView = (SurfaceView) findViewById(R.id.player_surface_def);
        defSurfaceView.setOnTouchListener(this);
        defSurfaceHolder = defSurfaceView.getHolder();
        defSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        SurfaceHolder.Callback callback2 = new DefSurfaceCallback(this);
        defSurfaceHolder.addCallback(callback2);
    }

    /**
     * Lower-cases the text after the last dot and sends .flv, .hlv, .m3u8, .mkv, .rm and .rmvb to
     * the VLC surface. Everything else, including paths without a dot, goes to the default
     * surface, and defVlc forces VLC. For example, 'clip.MKV' shows the VLC surface and 'clip.mp4'
     * the default one.
     */
    protected void updateSurfaceVisibility(String path, boolean defVlc) {
        boolean isUseDefPlayer = true;
        int pos = path.lastIndexOf('.');
        if (pos != -1) {
            String ext = path.substring(pos).toLowerCase();
            if (ext.compareTo(".flv") == 0 || ext.compareTo(".hlv") == 0 || ext.compareTo(".m3u8") == 0
                    || ext.compareTo(".mkv") == 0 || ext.compareTo(".rm") == 0 || ext.compareTo(".rmvb") == 0) {
                isUseDefPlayer = false;
            }
        }

        if (defVlc)
            isUseDefPlayer = false;

        defSurfaceView.setVisibility(isUseDefPlayer ? View.VISIBLE : View.GONE);
        vlcSurfaceView.setVisibility(isUseDefPlayer ? View.GONE : View.VISIBLE);
    }

    /**
     * Fixes the surface buffer to the video size and turns scale into a target ratio. It then fits
     * that ratio inside the screen box, caps the box to the view's current height, and applies the
     * result as layout params.
     */
    protected void fitVideoToView(final AbsMediaPlayer player, final SurfaceView view, int scale) {
        final int videoWidth = player.getVideoWidth();
        final int videoHeight = player.getVideoHeight();
        // Size not known yet: the view is left as it is.
        if (videoWidth <= 0 || videoHeight <= 0)
            return;
        SurfaceHolder holder = view.getHolder();
        holder.setFixedSize(videoWidth, videoHeight);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int videoAr_num = videoWidth, videoAr_den = videoHeight;
        int screen_width = metrics.widthPixels, screen_height = metrics.heightPixels;
        switch (scale) {
            case 0: // video's own aspect ratio
                videoAr_num = videoWidth;
                videoAr_den = videoHeight;
                screen_height = metrics.heightPixels;
                break;

            case 3: // 4:3
                videoAr_num = 4;
                videoAr_den = 3;
                screen_height = metrics.heightPixels;
                break;

            case 4: // 16:9
                videoAr_num = 16;
                videoAr_den = 9;
                screen_height = metrics.heightPixels;
                break;

            case 5: // 16:10
                videoAr_num = 16;
                videoAr_den = 10;
                screen_height = metrics.heightPixels;
                break;

            case 1: // fill the screen
                videoAr_num = -1;
                videoAr_den = -1;
                break;

            case 2: // video's own size
                videoAr_num = -1;
                videoAr_den = -1;
                // Scale 2 uses the video's pixel size as the box, and the ratio step below is
                // skipped because both ratio parts are -1.
                screen_width = videoWidth;
                screen_height = videoHeight;
                break;

            default:
                videoAr_num = -1;
                videoAr_den = -1;
                break;
        }

        // Shrinks the side that is too long for the ratio. A 1080x1920 screen is narrower than a
        // 1280x720 video, so the height becomes 1080*720/1280 = 607, giving 1080x607.
        if (videoAr_num > 0 && videoAr_den > 0) {
            if (screen_width / (double) screen_height > videoAr_num / (double) videoAr_den) {
                screen_width = screen_height * videoAr_num / videoAr_den;
            } else {
                screen_height = screen_width * videoAr_den / videoAr_num;
            }
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Caps to the view's laid-out height and scales the width by the same factor; for example,
        // 1080x607 in a 500-pixel-high view becomes 889x500.
        int parent = view.getBottom() - view.getTop();
        if (parent < screen_height) {
            screen_width = screen_width * parent / screen_height;
            screen_height = parent;
        }
        lp.width = screen_width;
        lp.height = screen_height;
        view.setLayoutParams(lp);
        view.invalidate();
    }

    /**
     * Always stops the player's timer, but releases only when the flag matches the player's kind:
     * true releases only a default player, false only any other kind. Expects mediaPlayer to be
     * non-null.
     */
    protected void destroyMediaPlayer(boolean definitionPlayer_only) {
        EdLog.logInfo("TEST", "$$$ destroyMediaPlayer");
        mediaPlayer.setTimerStop(true);
        final boolean on_definition_player = isDefPlayer(mediaPlayer);
        if (definitionPlayer_only != on_definition_player)
            return;
        mediaPlayer.setDisplay(null);
        mediaPlayer.release();
        mediaPlayer = null;

    }

    /**
     * Creates a default or other player and registers this activity for all seven player
     * callbacks. It then resets the player, attaches the surface and source, and prepares
     * asynchronously, so readiness arrives later through the prepared callback.
     */
    protected void createMediaPlayer(boolean createDefPlayer, String uri, SurfaceHolder surfaceHolder) {
        mediaPlayer = AbsMediaPlayer.getMediaPlayer(createDefPlayer);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnProgressUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.reset();
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setDataSource(uri);
        mediaPlayer.prepareAsync();
        mediaPlayer.setFrameGrabMode(0);
    }

    public void initPlayerOptions() {
    }

    /**
     * A VIEW intent becomes a one-item playlist of its data URI at index 0. Otherwise the
     * playlist, name list and selected index come from extras, with the index defaulting to 0. A
     * missing or empty playlist finishes the activity.
     */
    protected void readIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            String uri = intent.getDataString();
            selectedIndex = 0;
            playlist = new ArrayList<String>();
            playlist.add(uri);
        } else {
            selectedIndex = intent.getIntExtra("selected", 0);
            playlist = intent.getStringArrayListExtra("playlist");
            nameList = intent.getStringArrayListExtra("namelist");
        }
        if (playlist == null || playlist.size() == 0) {
            finish();
        }
    }

    protected void initHandler() {
        // Must exist before any player is created, because every player callback posts to it.
        messageHandler = new PlaybackMessageHandler(this);
    }

    /**
     * Starts at most once, and only after preparation with a live player; it then switches the
     * preview button to its pause image.
     */
    protected void startPlayback() {
        if (!isStarted) {
            if (isPrepared && mediaPlayer != null) {
                mediaPlayer.start();
                isStarted = true;
                previewButton.setBackgroundResource(R.drawable.btn_preview_pause_select);
            }
        }
    }

    /**
     * Binds the trim labels and the range bar, whose changes go to TrimRangeSeekBarListener.
     */
    public void initTrimViews() {
        trimStartText = (TextView) findViewById(R.id.tx_trim_1);
        trimEndText = (TextView) findViewById(R.id.tx_trim_2);
        rangeSeekBar = (RangeSeekBar) findViewById(R.id.betweens);
        rangeSeekBar.setOnRangeSeekBarChangeListener(new TrimRangeSeekBarListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1 with RESULT_OK, this only logs the returned path, starttime and
        // endtime extras.
        if (resultCode == RESULT_OK && 1 == requestCode) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    EdLog.logInfo("trimlog", "musicPath=" + bundle.getString("path") + "---startTimeString=" + bundle.getString("starttime") + "---endTimeString="
                            + bundle.getString("endtime"));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume for session analytics.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses without releasing, so the player object is kept after onStop.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Each player callback wraps its data in a Message, with the player in obj and a distinct what
     * code per event, and hands it to messageHandler. Here arg1 is the buffering percent.
     */
    @Override
    public void onBufferingUpdate(AbsMediaPlayer mp, int percent) {
        Message m = new Message();
        m.obj = mp;
        m.what = 16385;
        m.arg1 = percent;
        messageHandler.sendMessage(m);
    }

    @Override
    public void onCompletion(AbsMediaPlayer mp) {
        Message m = new Message();
        m.obj = mp;
        m.what = 16386;
        messageHandler.sendMessage(m);
    }

    /**
     * Returns true to report the error as handled; the error codes travel in arg1 and arg2.
     */
    @Override
    public boolean onError(AbsMediaPlayer mp, int what, int extra) {
        Message m = new Message();
        m.obj = mp;
        m.what = 16387;
        m.arg1 = what;
        m.arg2 = extra;
        messageHandler.sendMessage(m);
        return true;
    }

    /**
     * Also returns true; the info codes go in arg1 and arg2.
     */
    @Override
    public boolean onInfo(AbsMediaPlayer mp, int what, int extra) {
        Message m = new Message();
        m.obj = mp;
        m.what = 16388;
        m.arg1 = what;
        m.arg2 = extra;
        messageHandler.sendMessage(m);
        return true;
    }

    @Override
    public void onPrepared(AbsMediaPlayer mp) {
        Message m = new Message();
        m.obj = mp;
        m.what = 16389;
        messageHandler.sendMessage(m);
    }

    /**
     * The new width and height travel in arg1 and arg2.
     */
    @Override
    public void onVideoSizeChangedListener(AbsMediaPlayer mp, int width, int height) {
        Message m = new Message();
        m.obj = mp;
        m.what = 16391;
        m.arg1 = width;
        m.arg2 = height;
        messageHandler.sendMessage(m);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Position goes in arg1 and duration in arg2, as reported by the player.
     */
    @Override
    public void onProgressUpdate(AbsMediaPlayer mp, int vlcPosition, int vlcDuration) {
        Message m = new Message();
        m.obj = mp;
        m.what = 16390;
        m.arg1 = vlcPosition;
        m.arg2 = vlcDuration;
        messageHandler.sendMessage(m);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
