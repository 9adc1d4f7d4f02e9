package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.TimelineDataManager;
import com.obsavel.videoeditor.fx.FxManager;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.util2.BitmapUtil;
import com.obsavel.videoeditor.view.OnPositionChangedListener;
import com.obsavel.videoeditor.view.StoryBoardView;
import com.obsavel.videoeditor.view.TrimSeekBar;
import com.obsavel.videoeditor.view.ZoomImageView;

import hl.productor.render.VideoPreviewView;

import java.util.ArrayList;
import java.util.List;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.VideoEditData;

/**
 * Per-clip editor opened from the editor toolbox (request 10): trim a video, set the duration of
 * one or all photos, rotate, copy, delete and zoom a clip. Returns the edited project as
 * "serializableData".
 */
public class EditorClipActivity extends Activity implements AdapterView.OnItemClickListener {
    static String logTag = "EditorClipActivity";
    static boolean restoreRequested = false;

    Context activityContext;
    MediaDatabase mediaDatabase;
    /** The clip in the project being edited, and the copy shown in the preview. */
    MediaClip currentClip;
    MediaClip editingClip;
    /** The clips as they were on entry, restored when the user leaves without confirming. */
    List<MediaClip> clipSnapshot = new ArrayList<MediaClip>();
    int currentIndex;
    int currentFxIndex = -1;
    int clipDurationSeconds;
    boolean clipChanged;
    boolean fxReady;

    VideoPreviewView player;
    TimelineDataManager fxManager;
    /** A one-clip project holding editingClip; the preview plays it. */
    MediaDatabase fxTarget;
    Handler handler;
    Bitmap previewBitmap;

    StoryBoardView clipSortView;
    ZoomImageView clipView;
    TrimSeekBar progressView;
    TextView timeLabel;
    TextView startTimeText;
    TextView endTimeText;
    View clipControls;
    View controlPanel;
    View slideLayout;
    Button zoomButton;
    Button deleteButton;
    Button confirmButton;
    private View videoPanel;
    private View photoPanel;
    private SeekBar durationSeekBar;
    private int glWidth;
    private int glHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_editor_clip);
        Intent intent = getIntent();
        mediaDatabase = (MediaDatabase) intent.getSerializableExtra("serializableData");
        currentIndex = intent.getIntExtra("editorClipIndex", 0);
        glWidth = intent.getIntExtra("glWidthEditor", 0);
        glHeight = intent.getIntExtra("glHeightEditor", 0);
        if (currentIndex < 0 || currentIndex >= mediaDatabase.getClipArray().size()) {
            currentIndex = 0;
        }
        currentClip = mediaDatabase.getClipArray().get(currentIndex);
        handler = new EditorClipHandler(this);
        initViews();
        new ClipSyncThread(this).start();
        refreshClipList();
        new ClipInitThread(this).start();
    }

    private void initViews() {
        View.OnClickListener clickListener = new EditorClipClickListener(this);
        findViewById(R.id.edit_clip_rotate).setOnClickListener(clickListener);
        findViewById(R.id.edit_clip_copy).setOnClickListener(clickListener);
        deleteButton = (Button) findViewById(R.id.edit_clip_delete);
        deleteButton.setOnClickListener(clickListener);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exit(false);
            }
        });
        confirmButton = (Button) findViewById(R.id.clip_btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmButton.setEnabled(false);
                exit(true);
                handler.postDelayed(new ClipEnableButtonRunnable(EditorClipActivity.this), 1000);
            }
        });

        clipSortView = (StoryBoardView) findViewById(R.id.clip_storyboard_view);
        clipSortView.setData(mediaDatabase.getClipArray());
        clipSortView.getSortClipGridView().setOnItemClickListener(this);
        clipSortView.getSortClipAdapter().setSelectedPosition(currentIndex);
        clipSortView.setMoveListener(new OnPositionChangedListener() {
            public void onPositionChanged(int from, int to) {
                // A drag reorders the project's list in place; the index and selection follow the edited clip.
                currentIndex = mediaDatabase.getClipArray().indexOf(currentClip);
                clipSortView.getSortClipAdapter().setSelectedPosition(currentIndex);
            }
        });

        clipView = (ZoomImageView) findViewById(R.id.clip_zoom_view);
        clipControls = findViewById(R.id.clip_preview_container);
        controlPanel = findViewById(R.id.clip_btn_play);
        controlPanel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startPlayback();
            }
        });
        slideLayout = findViewById(R.id.clip_action_panel);
        findViewById(R.id.clip_btn_action).setOnClickListener(new ClipActionClickListener(this));
        zoomButton = (Button) findViewById(R.id.clip_btn_zoom);
        zoomButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                zoomButton.setSelected(!zoomButton.isSelected());
                clipView.setIsZommTouch(zoomButton.isSelected());
            }
        });

        videoPanel = findViewById(R.id.clip_trim_panel);
        progressView = (TrimSeekBar) findViewById(R.id.clip_trim_seekbar);
        progressView.setSeekBarListener(new TrimSeekBarListener(this));
        timeLabel = (TextView) findViewById(R.id.clip_time_label);
        startTimeText = (TextView) findViewById(R.id.clip_trim_start);
        endTimeText = (TextView) findViewById(R.id.clip_trim_end);

        photoPanel = findViewById(R.id.clip_duration_panel);
        durationSeekBar = (SeekBar) findViewById(R.id.clip_duration_seekbar);
        durationSeekBar.setOnSeekBarChangeListener(new ClipDurationSeekListener(this));
        findViewById(R.id.clip_duration_apply).setOnClickListener(new ClipDurationClickListener(this));
        RadioGroup photoOption = (RadioGroup) findViewById(R.id.clip_photo_option);
        photoOption.check(PrefsHelper.getPhotoOption(this) == 1 ? R.id.rb_1 : R.id.rb_0);
        photoOption.setOnCheckedChangeListener(new ClipRatioCheckListener(this));

        FxManager.init();
        player = new VideoPreviewView(this, handler);
        player.setSeekRange(0, 1);
        ((android.view.ViewGroup) clipControls).addView(player);
        FxManager.setSize(glWidth, glHeight);
        fxManager = new TimelineDataManager(this, player, handler);
        fxTarget = new MediaDatabase(mediaDatabase.outputFilePath, mediaDatabase.tempDir);
        handler.postDelayed(new ZoomTipRunnable(this), 500);
    }

    /** Shows the panel for the selected clip: the trim bar for a video, the duration bar for a photo. */
    final void refreshClipList() {
        clipSortView.getSortClipAdapter().notifyDataSetChanged();
        if (currentClip == null) {
            return;
        }
        boolean isVideo = currentClip.mediaType == VideoEditData.VIDEO_TYPE;
        videoPanel.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        photoPanel.setVisibility(isVideo ? View.GONE : View.VISIBLE);
        if (isVideo) {
            progressView.setMinMaxValue(currentClip);
            startTimeText.setText(formatTime(this, currentClip.startTime));
            endTimeText.setText(formatTime(this, currentClip.endTime));
        } else {
            clipDurationSeconds = currentClip.duration / 1000;
            durationSeekBar.setProgress(clipDurationSeconds - 1);
            timeLabel.setText(String.format(getString(R.string.clip_duration), clipDurationSeconds));
        }
    }

    /** Puts the editing clip in the preview. */
    final void refreshClipView() {
        if (editingClip == null || fxManager == null) {
            return;
        }
        ArrayList<MediaClip> clips = new ArrayList<MediaClip>();
        clips.add(editingClip);
        fxTarget.setClipArray(clips);
        fxReady = true;
        handler.sendEmptyMessage(8);
    }

    /** Decodes the picture of the current clip: the photo itself, or the video frame at its start. */
    final Bitmap loadThumbnail() {
        if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(currentClip.path);
                return retriever.getFrameAtTime(currentClip.startTime * 1000L);
            } catch (RuntimeException e) {
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                }
            }
        }
        return BitmapUtil.decodeSampledBitmap(currentClip.path, glWidth, glHeight, true);
    }

    final void pausePlayback() {
        if (player != null && player.isPlaying()) {
            player.pausePlayback();
            player.pausePins();
        }
        controlPanel.setVisibility(View.VISIBLE);
    }

    private void startPlayback() {
        if (player == null || editingClip == null) {
            return;
        }
        controlPanel.setVisibility(View.GONE);
        // Message 8 seeks to the clip's start, then ClipResumeRunnable starts the preview.
        restoreRequested = true;
        handler.sendEmptyMessage(8);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (editingClip != null) {
            handler.postDelayed(new SeekToStartRunnable(this), 500);
        }
    }

    /**
     * Sets a photo duration in ms: option 0 gives it to every photo of the project, option 1 only to
     * the current clip.
     */
    final void applyClipDuration(int duration, int option) {
        if (option == 0) {
            for (MediaClip clip : mediaDatabase.getClipArray()) {
                if (clip.mediaType == VideoEditData.IMAGE_TYPE) {
                    clip.duration = duration;
                }
            }
        } else if (currentClip != null) {
            currentClip.duration = duration;
        }
        if (editingClip != null && editingClip.mediaType == VideoEditData.IMAGE_TYPE) {
            editingClip.duration = duration;
        }
        clipChanged = true;
        refreshClipList();
        new ClipSaveTask(this).execute();
    }

    /** Slides the rotate/copy/delete panel in from the right, or back out. */
    final void toggleClipPanel() {
        int width = slideLayout.getWidth();
        boolean show = slideLayout.getVisibility() != View.VISIBLE;
        zoomButton.setEnabled(false);
        TranslateAnimation animation = new TranslateAnimation(show ? width : -width, 0, 0, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new SlideAnimationListener(this, show,
                slideLayout.getLeft() + (show ? 0 : width), slideLayout.getTop(), width,
                slideLayout.getHeight()));
        slideLayout.startAnimation(animation);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaClip clip = clipSortView.getSortClipAdapter().getClip(position);
        if (clip == null) {
            return;
        }
        pausePlayback();
        // The zoom and crop made on the clip shown so far are kept before switching.
        currentClip = clipView.fillMediaClip(currentClip, false);
        mediaDatabase.getClipArray().set(currentIndex, currentClip);
        currentIndex = position;
        currentClip = clip;
        clipSortView.getSortClipAdapter().setSelectedPosition(position);
        refreshClipList();
        new ClipInitThread(this).start();
    }

    private void exit(boolean save) {
        pausePlayback();
        if (save) {
            currentClip = clipView.fillMediaClip(currentClip, false);
            mediaDatabase.getClipArray().set(currentIndex, currentClip);
        } else {
            mediaDatabase.setClipArray(new ArrayList<MediaClip>(clipSnapshot));
        }
        mediaDatabase.updateIndex();
        if (player != null) {
            player.stopPlayback();
            player.stopPins();
        }
        Intent intent = new Intent();
        intent.putExtra("serializableData", mediaDatabase);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Formats a time in ms as mm:ss.t, e.g. 65300 as "01:05.3". */
    static String formatTime(Context context, int ms) {
        return String.format("%02d:%02d.%d", ms / 60000, ms / 1000 % 60, ms % 1000 / 100);
    }

    /** Once the video is ready, seeks it to the shown time within the clip. */
    static void updatePlayTime(EditorClipActivity activity, float renderTime) {
        if (activity.editingClip != null && activity.editingClip.mediaType == VideoEditData.VIDEO_TYPE) {
            activity.handler.post(new ClipSeekVideoRunnable(activity,
                    renderTime + activity.editingClip.getTrimStartTime() / 1000f));
        }
    }
}
