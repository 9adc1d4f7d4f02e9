/*
 * Shows one clip from a serialized MediaDatabase in a square, screen-wide frame so the user can
 * zoom, rotate or delete it. onCreate reads the database and clip index from the intent, initViews
 * builds the zoom image and grid overlay, and the first window focus decodes the still into it.
 * For video clips, the play button builds a one-clip database and sizes a VideoPreviewView, and
 * PhotoPlayerHandler turns message 8 into fillRenderItem, which seeks the preview. Every exit
 * finishes with result code 1115 and a delete flag; only the next button writes the edited clip
 * back first.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.TimelineDataManager;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.fx.FxManager;
import com.obsavel.videoeditor.graphics.GraphicUtil;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.DialogUtil;
import com.obsavel.videoeditor.view.GridOverlayView;
import com.obsavel.videoeditor.view.ZoomImageView;

import hl.productor.fxlib.MediaType;
import hl.productor.render.VideoPreviewView;

import java.util.ArrayList;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.VideoEditData;

public class EditorPhotoActivity extends Activity implements View.OnClickListener {
    private Button btn_next, btn_back, btnRotate, btnDelete;

    private Context context;
    private String mediaPath;
    /**
     * mediaClip is the clip at itemIndex read from the intent and edited by the zoom view.
     * playClip is loaded from the same database on a background thread and stays null until that
     * thread finishes, so the play button does nothing before then.
     */
    MediaClip mediaClip, playClip;
    private Bitmap bitmap;
    static final String logTag = EditorPhotoActivity.class.getSimpleName().toString();

    private MediaDatabase mediaDb = null;
    private ZoomImageView momentImage;
    private GridOverlayView momentGrid;
    private int momentWidth, momentHeight;
    /**
     * Position of the edited clip in mediaDb; it is sent back unchanged in the result.
     */
    private int itemIndex;
    private FrameLayout momentLayout;
    private RelativeLayout glViewContainer;
    VideoPreviewView glView;
    FrameLayout photoLayout;
    FrameLayout playerLayout;

    TimelineDataManager musicPlayer;
    MediaDatabase mediaDatabase;
    /**
     * These are static, so their values are shared by every instance of the activity; glWidth and
     * glHeight are rewritten each time the preview is resized.
     */
    public static boolean isFirst = true;
    public static int glWidth = 0, glHeight = 0;
    public static float  posX = 0, posY = 0,
            lastPosX = 0, lastPosY = 0;
    /**
     * Created only for video clips in initViews; for photos it stays null.
     */
    private Handler player;
    boolean focusHandled = false;
    boolean viewPrepared = false;

    /**
     * glRendered and firstRun make only the first play rebuild and resize the preview; later plays
     * just send message 8 to reseek it.
     */
    boolean glRendered = false;
    int savedIndex = -1;
    boolean clipLoaded = false;
    boolean firstRun = true;
    int prevHeight = 0, prevWidth = 0;
    int mode = 0;
    int playState = 0;
    float viewY = 0;
    private int idx = 0, rotate270 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editorphoto);
        context = this;
        loadIntentData();
        EdLog.logDebug(logTag, "onCreate....mMediaDB:" + mediaDb);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is decoded in onWindowFocusChanged and may be null if decoding failed, hence
        // the guard before recycling.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        mediaDatabase = null;
        playClip = null;
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // returnMomentsThreeActivity already calls finish; the key is still passed on to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnMomentsThreeActivity(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // focusHandled keeps this to the first focus change, so refocusing the window does not
        // decode a second bitmap over the first.
        if (!focusHandled) {
            focusHandled = true;
            momentGrid.postInvalidate();
            bitmap = decodeMomentBitmap();
            momentImage.setImageBitmap(bitmap);

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_video_play:
                if (playClip != null) {
                    // Copies the zoom view's current settings into playClip before the preview
                    // plays it; the next button makes the same call with false.
                    playClip = momentImage.fillMediaClip(playClip, true);
                    playerLayout.setVisibility(View.VISIBLE);
                    photoLayout.setVisibility(View.GONE);

                    startRenderMediaClip();
                    // Queued behind the message and PhotoSeekRunnable that startRenderMediaClip
                    // sends to the same handler, so this seek to the trim start runs after them.
                    player.post(new Runnable() {
                        @Override
                        public void run() {

                            glView.seekVideo(playClip.getTrimStartTime());
                        }
                    });
                }
                break;
            case R.id.conf_rl_fx_openglview: {

                // A tap on the preview goes back to the still image only when glView reports
                // isPlaying(). Other taps are ignored.
                if (glView.isPlaying()) {
                    glView.pausePlayback();
                    playerLayout.setVisibility(View.GONE);
                    photoLayout.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.btnDelete:
                // Delete and rotate are refused with a toast while a video preview reports
                // isPlaying(). For photos, glView is null and the check passes.
                if (mediaClip.mediaType == VideoEditData.VIDEO_TYPE&&glView!=null&&glView.isPlaying()) {
                    EdToast.showToast(R.string.voice_info1, Toast.LENGTH_SHORT);
                    return;
                }

                confirmDelete(context);

                break;
            case R.id.btnRotate:

                if (mediaClip.mediaType == VideoEditData.VIDEO_TYPE&&glView!=null&&glView.isPlaying()) {
                    EdToast.showToast(R.string.voice_info1, Toast.LENGTH_SHORT);
                    return;
                }

                momentImage.rotateImage();

                break;
            case R.id.btn_photoback:
            case R.id.tv_photoname:
                returnMomentsThreeActivity(false);
                break;

            case R.id.btn_photonext:
                // Saves the zoom view's state into mediaClip and replaces the entry at itemIndex,
                // so the returned database carries the edit. Back and the title return the
                // database as received.
                mediaClip = momentImage.fillMediaClip(mediaClip, false);
                mediaDb.getClipArray().set(itemIndex, mediaClip);
                returnMomentsThreeActivity(false);
                break;
            default:
                break;
        }

    }

    /**
     * Shows a confirmation dialog whose confirm listener finishes the activity with isDelete set
     * to true.
     */
    public void confirmDelete(Context context) {
        String dialogTitle = getString(R.string.editor_text_dialog_title);
        String dialogContent = getString(R.string.sure_isdelete);
        DialogUtil.showTipsDialog(context, dialogTitle, dialogContent, true,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 单击确认按钮之后的操作
                        returnMomentsThreeActivity(true);
                    }
                });
    }

    /**
     * Runs for message 8 with the preview's render time. It finds the clip under that time and,
     * for a non-image clip, turns the global time into a source position: render time minus the
     * clip's timeline start plus its trim start, e.g. 3.0 - 1.0 + 0.5 = 2.5. Seeks of 0.1 or less
     * are skipped. The seek and the buffer clear use the same 250 ms delay, and the seek is posted
     * first so it runs first.
     */
    void fillRenderItem(float time) {
        if (glView != null && musicPlayer != null) {
            int clipIndex = musicPlayer.getMediaClipIndexByTime(time);
            ArrayList<MediaClipEntity> clipList = musicPlayer.getFxMediaDatabase().getClipList();
            if (clipList != null) {
                EdLog.logInfo("ClearVideoPath",
                        "EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED tmp_cur_clip_index:" + clipIndex);
                MediaClipEntity clipEntity = clipList.get(clipIndex);
                if (clipEntity.type != MediaType.Image) {
                    float seekTime = glView.getRenderTime() - clipEntity.gVideoClipStartTime + clipEntity.trimStartTime;
                    EdLog.logInfo(logTag, "prepared===" + glView.getRenderTime() + "==="
                            + clipEntity.gVideoClipStartTime + "===" + clipEntity.trimStartTime);
                    if (seekTime > 0.1) {
                        player.postDelayed(new PhotoSeekDelayRunnable(seekTime), 250L);
                    }
                    player.postDelayed(new PhotoRefreshRunnable(), 250L);
                }
            }
        }
    }

    /**
     * On the first call it builds mediaDatabase holding only playClip in square mode. On the first
     * play it also records the preview's laid-out size and position and rebuilds the preview.
     * Later calls only send message 8 so fillRenderItem reseeks the existing preview. Either way,
     * PhotoSeekRunnable then moves the render time to the trim start.
     */
    private void startRenderMediaClip() {
        if (mediaDatabase == null) {
            mediaDatabase = new MediaDatabase(mediaDb.outputFilePath, mediaDb.tempDir);
            mediaDatabase.addClip(playClip);

            mediaDatabase.squareModeEnabled = true;
        }

        if (!glRendered) {
            glRendered = true;
            if (firstRun) {
                firstRun = false;
                glWidth = glView.getWidth();
                glHeight = glView.getHeight();
                prevHeight = glHeight;
                prevWidth = glWidth;
                viewY = glView.getY();
                changeGlViewSizeDynamic();

                clipLoaded = true;
            }
        }else {
            Message msg = new Message();
            msg.what = 8;
            player.sendMessage(msg);

        }

        player.post(new PhotoSeekRunnable());
    }


    /**
     * Both the zoom image and the grid overlay share one layout params object sized screenWidth by
     * screenWidth. The grid is added second, so it draws above the image.
     */
    private void initViews() {
        btn_back = (Button) findViewById(R.id.btn_photoback);
        btn_next = (Button) findViewById(R.id.btn_photonext);
        btnRotate = (Button) findViewById(R.id.btnRotate);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        TextView tvName = (TextView) findViewById(R.id.tv_photoname);

        momentLayout = (FrameLayout) findViewById(R.id.llmoment);
        momentGrid = new GridOverlayView(context, null);
        momentImage = new ZoomImageView(context, mediaClip, null);
        ViewGroup.LayoutParams params = momentLayout.getLayoutParams();
        params.width = VideoEditorApplication.screenWidth;
        params.height = VideoEditorApplication.screenWidth;
        momentWidth = VideoEditorApplication.screenWidth;
        momentHeight = VideoEditorApplication.screenWidth;

        int padding = 10;
        momentImage.setPadding(padding, padding, padding, padding);
        momentLayout.addView(momentImage, params);
        momentLayout.addView(momentGrid, params);

        btn_back.setOnClickListener(this);
        tvName.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btnRotate.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        // Only video clips get the play button, the preview, the handler and the clip-loading
        // thread; for photos, glView, player, playerLayout and photoLayout stay null.
        if (mediaClip.mediaType == VideoEditData.VIDEO_TYPE) {

            Button btnPlay = ((Button) findViewById(R.id.btn_video_play));
            btnPlay.setVisibility(View.VISIBLE);
            btnPlay.setOnClickListener(this);
            playerLayout = (FrameLayout) findViewById(R.id.conf_preview_container);


            glViewContainer = (RelativeLayout) findViewById(R.id.conf_rl_fx_openglview);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(momentWidth,
                    momentHeight);
            glViewContainer.setLayoutParams(containerParams);

            glViewContainer.setOnClickListener(this);

            photoLayout = (FrameLayout) findViewById(R.id.fl_editor_photo);
            player = new PhotoPlayerHandler(this);
            glView = new VideoPreviewView(context, player);

            glView.setLayoutParams(containerParams);
            glViewContainer.addView(glView);
            // Loads playClip off the UI thread; until it finishes, a tap on play is ignored.
            PhotoClipLoadThread load = new PhotoClipLoadThread();
            load.start();
        }


    }

    /**
     * Expects the database under serializableImgDataToPhoto and the index under itemPosition.
     * initViews reads mediaClip.mediaType, so these extras are required.
     */
    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        EdLog.logDebug(logTag, "getIntentData....bundle:" + bundle);

        if (bundle != null) {
            mediaDb = (MediaDatabase) bundle
                    .getSerializable("serializableImgDataToPhoto");
            itemIndex = bundle.getInt("itemPosition");
            EdLog.logDebug(logTag, "getIntentData....clipPosition:" + itemIndex);
            mediaClip = mediaDb.getClip(itemIndex);

            if (mediaClip != null) {
                mediaPath = mediaClip.path;
            }
        }

    }

    /**
     * For image clips only, applies the stored rotation. Any exception or OutOfMemoryError is
     * printed, and whatever was decoded so far, possibly null, is returned to the view.
     */
    private Bitmap decodeMomentBitmap() {
        Bitmap momentBitmap = null;

        try {
            EdLog.logDebug(logTag, "momentWidth...:" + momentWidth + " momentHeight" + momentHeight);
            momentBitmap = loadScaledBitmap(mediaPath, momentWidth, momentHeight);
            EdLog.logDebug(logTag, "checkBitmapRotation。mediaClip.rotate_changed : "
                    + mediaClip.rotate_changed);

            if (mediaClip.mediaType == VideoEditData.IMAGE_TYPE) {
                if (mediaClip.video_rotate != 0) {
                    EdLog.logDebug(logTag, "drawMomentBitmap mediaClip.video_rotate : "
                            + mediaClip.video_rotate);
                    momentBitmap = GraphicUtil.rotateBitmap(mediaClip.video_rotate, momentBitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }


        return momentBitmap;
    }

    /**
     * Photos are read once with inJustDecodeBounds for their size and then decoded in full; videos
     * use a thumbnail of mediaPath rather than the path argument. The result is scaled only when
     * it exceeds the screen, with sides swapped for wide images: wide or square ones by
     * screenHeight/width, tall ones by reqWidth/width. A 3000x4000 photo on a 1080-wide screen
     * gives 1080/3000 = 0.36, or 1080x1440. A 4000x3000 photo on a 1080x1920 screen gives
     * 1920/4000 = 0.48, or 1920x1440.
     */
    public Bitmap loadScaledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = null;
        Bitmap bm = null;
        int iw, ih;

        if (mediaClip.mediaType == VideoEditData.IMAGE_TYPE) {

            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            iw = options.outWidth;
            ih = options.outHeight;

            EdLog.logDebug(logTag, "图片原始宽:" + iw + " 图片原始高:" + ih + "屏幕宽：" + reqWidth + "屏幕高："
                    + reqHeight);

            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = null;

            EdLog.logDebug(logTag, "op.outWidth:" + options.outWidth + " op.outHeight:"
                    + options.outHeight);
            bm = BitmapFactory.decodeFile(path, options);


        } else {
            // 2: full-screen thumbnail kind
            bm = ThumbnailUtils.createVideoThumbnail(mediaPath, 2);
            //保存展示宽高便于计算缩放
            iw = bm.getWidth();
            ih = bm.getHeight();

        }
        float wRatio = 1;
        Matrix matrix;
        Bitmap nbm;

        // 照片宽高大于屏幕宽高
        if (iw >= ih) {
            if (VideoEditorApplication.screenWidth < ih || VideoEditorApplication.screenHeight < iw) {
                wRatio = (float) VideoEditorApplication.screenHeight / iw;
                EdLog.logDebug(logTag, "比例大小 wRatio w > h:" + wRatio);
            }

        } else {
            if (VideoEditorApplication.screenWidth < iw || VideoEditorApplication.screenHeight < ih) {
                wRatio = (float) reqWidth / iw;
                EdLog.logDebug(logTag, "比例大小 wRatio w < h:" + wRatio);
            }
        }

        // The scaled copy replaces bm, and the full-size original is recycled to free its memory.
        if (wRatio != 1) {
            matrix = new Matrix();
            matrix.postScale(wRatio, wRatio);
            nbm = Bitmap.createBitmap(bm, 0, 0,
                    bm.getWidth(), bm.getHeight(), matrix, true);

            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
            bm = nbm;
        }

        return bm;
    }

    /**
     * 返回至二级界面
     */
    private void returnMomentsThreeActivity(boolean isDelete) {
        // Sends back mediaDb itself, so any change made by the next button is included, along with
        // the index, isinput set to true and the delete flag.
        Intent intent = new Intent(context,
                EditorMomentsActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable(
                "serializableImgDataToPhoto", mediaDb);
        bundle.putInt("itemPosition", itemIndex);
        bundle.putBoolean("isinput", true);
        bundle.putBoolean("isDelete", isDelete);
        EdLog.logDebug(logTag, "gobackMoment...mediaClip:" + mediaClip + "clipPosition...:"
                + itemIndex + " mMediaDB:" + mediaDb);
        intent.putExtras(bundle);

        setResult(1115, intent);
        finish();
    }

    /**
     * Stops and removes the old preview, reinitialises FxManager and adds a fresh square
     * VideoPreviewView. Its side is screenWidth rounded down to a multiple of 8: 1080 stays 1080,
     * and 1079 becomes 1072. Because musicPlayer is cleared first, a new TimelineDataManager is
     * always created with render time 0 and seek range 0 to 1, and message 8 is sent to seek it.
     */
    private void changeGlViewSizeDynamic() {

        if (glView != null) {

            pauseRender();

            glViewContainer.removeView(glView);
            glView = null;
        }
        FxManager.init();
        musicPlayer = null;

        glView = new VideoPreviewView(context, player);
        // 为了让 width能被8整除
        int leftOver = momentWidth % 8;
        glWidth = momentWidth - leftOver;
        glHeight = glWidth;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(glWidth, glHeight);
        glView.setLayoutParams(params);
        FxManager.setSize(glWidth, glHeight);
        glView.setVisibility(View.VISIBLE);
        glViewContainer.removeAllViews();
        glViewContainer.addView(glView);
        EdLog.logInfo("OpenGL", "changeGlViewSizeDynamic width:" + glWidth + " height:" + glHeight);
        if (musicPlayer == null) {

            glView.setRenderTime(0);

            glView.setSeekRange(0, 1);

            musicPlayer = new TimelineDataManager(EditorPhotoActivity.this, glView, player);
            Message msg = new Message();
            msg.what = 8;
            player.sendMessage(msg);

        }

    }

    /**
     * 暂停播放
     */
    private void pauseRender() {
        if (glView != null) {
            glView.stopPlayback();
            glView.stopPins();
        }
    }

    /**
     * Divides the clip's trim start by 1000 to get the preview's render time, then clears the
     * buffers so the frame at that time is drawn.
     */
    private class PhotoSeekRunnable implements Runnable {
        @Override
        public void run() {

            glView.setRenderTime(playClip.getTrimStartTime() / 1000f);

            glView.requestClearBuffers();
        }
    }

    private class PhotoClipLoadThread extends Thread {

        @Override
        public void run() {
            playClip = mediaDb.getClip(itemIndex);
        }
    }

    /**
     * Message 8 is the only one acted on, and only while a preview exists. The handler is created
     * on the UI thread in initViews, so it runs there.
     */
    private class PhotoPlayerHandler extends Handler {

        EditorPhotoActivity act;

        PhotoPlayerHandler(EditorPhotoActivity e) {
            act = e;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 8 && act.glView != null) {
                act.fillRenderItem(act.glView.getRenderTime());
            }
        }
    }

    /**
     * Applies a seek computed by fillRenderItem once its 250 ms delay passes; it is skipped if
     * glView is null by then.
     */
    private class PhotoSeekDelayRunnable implements Runnable {
        float prepareTime;

        PhotoSeekDelayRunnable(float render) {
            prepareTime = render;
        }

        @Override
        public void run() {
            if (glView != null) {
                glView.setRenderTime(prepareTime);
            }
        }
    }

    /**
     * Posted with the same delay as the seek but after it, so the buffer clear runs second.
     */
    private class PhotoRefreshRunnable implements Runnable {


        @Override
        public void run() {
            if (glView != null) {
                glView.requestClearBuffers();
            }
        }
    }
}
