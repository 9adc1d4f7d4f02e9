/*
 * Shows the details of one material passed in the launching intent and drives its download through
 * a per-material state number. onCreate reads the material, builds the image options and registers
 * this screen as the application's download listener. It then calls initViews to fill the views
 * and refreshState to map the application's material state map entry onto the button, the progress
 * text and the downloadState field. onClick branches on downloadState and on any task already in
 * the application's task list, to start, update, pause, resume or re-add a download. Download
 * callbacks ignore other materials and post numbered messages to the handler: 6 for an error, 5
 * for progress, 4 for finish.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.materialdownload.DownloadListener;
import com.obsavel.videoeditor.materialdownload.DownloadUtils;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.DialogUtil;
import com.obsavel.videoeditor.util2.NetworkUtil;

import java.io.File;

import org.melvetor.danmaku.helper.SystemUtility;
import org.dradelor.videoeditor.database.ConfigServer;

/**
 * One instance handles its own view clicks and the download callbacks; downloadState, material and
 * the two progress views are shared between refreshState, onClick and those callbacks.
 */
public class MaterialDetailActivity extends Activity implements
        View.OnClickListener, DownloadListener {

    private Context context;
    private RelativeLayout backLayout;
    private TextView titleView;
    Button downloadButton;
    /**
     * Mirrors this material's entry in the application's state map; onClick starts a download on 0
     * or 4, pauses on 1, resumes on 5, does nothing on 2, and skips the state-6 re-add branch on
     * 3.
     */
    int downloadState = 0;
    TextView processText;

    /**
     * Read from the intent extra "material" in onCreate; every other method dereferences it, so it
     * must be present before initViews runs.
     */
    Material material;
    /**
     * Base request address set in onCreate; downloadMaterial appends the query parameters to it.
     */
    String downloadUrl;
    private DisplayImageOptions displayOptions;
    /**
     * Lets onWindowFocusChanged post the picture layout runnable on the first focus change only.
     */
    private boolean firstFocus = true;
    ImageView picView;

    int lastState = 0;

    // 接收下载回调发出的消息并刷新界面
    Handler handler = new MaterialDetailHandler(this);

    /**
     * @Title: initViews
     * @Description: 初始化界面
     */
    private void initViews() {
        // Needs material and displayOptions, so onCreate calls it only after reading the extra and
        // building the options; the back row is routed to onClick, which finishes the activity.
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        findViewById(R.id.iv_back_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_next).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.tv_title);

        titleView.setText(material.getMaterial_name());

        ImageView material_icon = (ImageView) findViewById(R.id.iv_material_icon_emoji_detail);
        VideoEditorApplication.getInstance().displayImage(material.getMaterial_icon() ,
                material_icon, displayOptions);

        TextView material_name = (TextView) findViewById(R.id.tv_material_name_emoji_detail);
        material_name.setText(material.getMaterial_name());

        TextView pub_time = (TextView) findViewById(R.id.tv_material_pub_time_emoji_detail);
        pub_time.setText(material.getPub_time());

        TextView price = (TextView) findViewById(R.id.tv_emoji_price_emoji_detail);
        // An exact comparison with 0 selects the free label; any other value, however small, goes
        // through the formatter with the "#0.00" pattern behind a "$" sign.
        if (material.getPrice() == 0) {
            price.setText(getResources().getString(R.string.material_free_price));
        } else {
            price.setText("$"
                    + SystemUtility.formatDoublePrice(material.getPrice(),
                            "#0.00"));
        }

        processText = (TextView) findViewById(R.id.tv_process_material_materail_detail);

        picView = (ImageView) findViewById(R.id.iv_material_pic);
        VideoEditorApplication.getInstance().displayImage(material.getMaterial_pic(), picView, displayOptions);

        // The preview starts invisible while its image loads; onWindowFocusChanged later posts
        // MaterialPicLayoutThread 50 ms after the first focus.
        picView.setVisibility(View.INVISIBLE);

        downloadButton = (Button) findViewById(R.id.btn_emoji_download_materail_detail);
        downloadButton.setOnClickListener(this);
    }

    /**
     * @Title: showPayDialog
     * @Description: 显示购买提示对话框
     * @param @param ct
     * @return void
     */
    public static void showPayDialog(Context ct) {
        // Static so any screen can use it with its own context; the button label and colour are
        // changed after the dialog is built, so the dialog layout must hold the bt_dialog_ok and
        // bt_dialog_cancel ids.
        Dialog dialog = DialogUtil.showTipsDialog(ct,
                ct.getString(R.string.setting_pay),
                ct.getString(R.string.buy_pro_material_content), true,
                new OpenUrlListener(ct));
        ((Button) dialog.findViewById(R.id.bt_dialog_ok)).setText(R.string.setting_purchase);
        ((Button) dialog.findViewById(R.id.bt_dialog_cancel))
                .setTextColor(ct.getResources().getColor(R.color.bt_dialog_cancel_color));
    }

    /**
     * @Title: downloadMaterial
     * @Description: 开始下载Material
     * @param @param material 传入的对象
     * @param @param filePath 路径
     * @param @param metarialType 为4时按更新下载
     * @param @param localCode
     * @return boolean
     */
    final boolean downloadMaterial(Material material, String filePath, int metarialType, int localCode) {

        // Builds the request from the material and the caller's local version; for example, id 12,
        // localCode 3 and ver_code 4 end the address with "&materialId=12&verCode=3&newVerCode=4".
        final String url = downloadUrl + "&lang=" + VideoEditorApplication.language
                + "&osType=1&materialId=" + material.getId() + "&verCode="
                + localCode + "&newVerCode=" + material.getVer_code();
        // Downloaded files go under the shared material directory rather than a per-material path.
        final String path = PathUtils.getMaterialDir();
        final Gson gson = new Gson();
        final String id = material.getId() + "";
        final String name = material.getMaterial_name();
        final String cover_url = material.getMaterial_icon();
        final int materialID = material.getId();
        final int materialType = material.getMaterial_type();
        final int materialVerCode = material.getVer_code();
        final int fileSize = material.getFile_size();
        final double rmbPrice = material.getPrice();
        String materialPaper = material.getMaterial_paper();
        String materialDetail = material.getMaterial_detail();
        String pubTime = material.getPub_time();
        int isNew = material.getIs_new();
        String materialPic = material.getMaterial_pic();
        int materialOrder = material.getMaterial_sort();
        // The item list travels with the task as a JSON string, so it is serialised here once for
        // the task record.
        String itemListJson = gson.toJson(material.getItemlist());
        EdLog.logError("MaterialDetailActivity", "itemList为" + itemListJson);

        // A blank JSON string shows a retry toast and returns false without creating a task.
        if (itemListJson != null && itemListJson.trim().length() > 0) {
            // A metarialType of 4 marks the task with "supdate" in the last argument; any other
            // type passes an empty string.
            SiteInfoBean siteInfo = new SiteInfoBean(url, path, id, 0, name,
                    cover_url, materialID, materialType, localCode,
                    materialVerCode, rmbPrice, materialPaper, materialDetail,
                    pubTime, isNew, materialPic, materialOrder, itemListJson,
                    fileSize, metarialType, 1, null, null, null,
                    metarialType == 4 ? "supdate" : "");
            // Only a second element equal to "0" counts as success and returns true; a null
            // element or any other value falls through to false.
            String[] dataMsg = DownloadUtils.getDownloadStatusMessage(siteInfo, this);
            if (dataMsg[1] != null && dataMsg[1].equals("0")) {
                return true;
            }
        } else {
            EdToast.showToast(R.string.download_fail_try_again, -1, Toast.LENGTH_SHORT);
        }
        return false;
    }

    /**
     * @Title: refreshState
     * @Description: 根据素材的下载状态刷新界面
     */
    private void refreshState() {
        // Reset first so each call starts from 0; every branch below overwrites it except the
        // state-6 case, which leaves 0 in place.
        downloadState = 0;
        int i = 0;
        // A missing map entry is treated as 0; the entry is read twice, once for the null check
        // and once to unbox it.
        if (VideoEditorApplication.getInstance().getMaterialStateMap().get(material
                .getId()) != null) {
            i = VideoEditorApplication.getInstance().getMaterialStateMap().get(material
                    .getId());
            EdLog.logError("MaterialDetailActivity","not null   getMaterial_name" + material.getMaterial_name()
                        + ";   material_id" + material.getId() + ";  i" + i);
        } else {
            i = 0;
            EdLog.logError("MaterialDetailActivity","null   getMaterial_name" + material.getMaterial_name()
                        + ";   material_id" + material.getId() + ";  i" + i);
        }

        switch (i) {
        case 0:
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setText("");
            processText.setText(getResources().getString(
                    R.string.material_downlaod_state));
            downloadState = 0;

            break;
        case 1:

            // A task in state 6 is shown like a material that has not been downloaded; onClick
            // then re-adds that task instead of creating a new one.
            if (VideoEditorApplication.getInstance().getTaskList()
                    .get(material.getId()) != null
                    && VideoEditorApplication.getInstance().getTaskList()
                            .get(material.getId()).state == 6) {
                EdLog.logError("MaterialDetailActivity", "taskList state=6");
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText("");
                processText.setVisibility(View.VISIBLE);
                processText
                        .setText(getResources().getString(
                                R.string.material_downlaod_state));
                SiteInfoBean task = VideoEditorApplication
                        .getInstance().getTaskList()
                        .get(material.getId());
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText("");
                downloadState = 1;
                processText.setVisibility(View.VISIBLE);

                SiteInfoBean task = VideoEditorApplication
                        .getInstance().getTaskList()
                        .get(material.getId());
                if (task != null) {
                    int downloadProgress = 0;
                    // Progress prefers the size of the partial file on disk and falls back to the
                    // task's downloadLength; for 2,345,678 of 10,000,000 bytes the ratio times
                    // 1000 floors to 234, and integer division by 10 shows "23%". With a fileSize
                    // of 0 the float division gives infinity or NaN, which the int cast turns into
                    // 214748364 or 0.
                    File savingFolder = new File(task.sFilePath
                            + File.separator + task.sFileName);
                    if (savingFolder.exists()) {
                        downloadProgress = (int) Math
                                .floor((float) savingFolder.length()
                                        / task.fileSize * 1000) / 10;
                    } else {
                        downloadProgress = (int) Math
                                .floor((float) task.downloadLength
                                        / task.fileSize * 1000) / 10;
                    }
                    processText.setText(downloadProgress + "%");

                } else {
                    processText.setText("0" + "%");
                }
            }
            break;
        // Paused download: the text shows the pause label and a later click resumes the task.
        case 5:
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setText("");

            processText.setVisibility(View.VISIBLE);
            processText.setText(getResources().getString(
                    R.string.material_pause_state));
            downloadState = 5;

            SiteInfoBean task = VideoEditorApplication
                    .getInstance().getTaskList()
                    .get(material.getId());

            break;
        // Completed state: the button is disabled and given the completed background, so further
        // clicks are not delivered.
        case 3:

            downloadState = 3;
            processText.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);

            downloadButton.setText(getResources().getString(
                    R.string.material_complete_state));
            downloadButton.setEnabled(false);
            downloadButton
                    .setBackgroundResource(R.drawable.btn_download_complete_material);

            break;
        case 4:
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setText("");

            processText.setVisibility(View.VISIBLE);
            processText.setText(getResources().getString(
                    R.string.material_updtae_state));
            downloadState = 4;
            break;
        // Handled the same way as 3 on screen; onClick takes no action for 2.
        case 2:
            downloadState = 2;
            processText.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);

            downloadButton.setText(getResources().getString(
                    R.string.material_complete_state));
            downloadButton.setEnabled(false);
            downloadButton
                    .setBackgroundResource(R.drawable.btn_download_complete_material);

            break;

        // Any other value hides both views and is stored as 3, which also keeps onClick from
        // re-adding a state-6 task.
        default:
            downloadButton.setVisibility(View.GONE);
            processText.setVisibility(View.GONE);
            downloadState = 3;
            break;
        }
    }

    @Override
    public void onDownloadError(Exception e, String downloadUrl, Object userTag) {
        // userTag must be a SiteInfoBean or the cast throws; events for other materials are
        // dropped because the listener is shared by all tasks.
        SiteInfoBean siteInfoBean = (SiteInfoBean) userTag;
        if (null == siteInfoBean
                || siteInfoBean.materialID != material.getId()) {
            return;
        }
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onDownloadProgress(Object userTag) {
        SiteInfoBean siteInfoBean = (SiteInfoBean) userTag;
        if (null == siteInfoBean
                || siteInfoBean.materialID != material.getId()) {
            return;
        }
        // The task's progress is divided by 10 with integer division before it is sent, for
        // example 734 becomes 73, under the bundle key "process".
        int process = siteInfoBean.getProgress() / 10;
        Message msg = handler.obtainMessage();
        msg.getData().putInt("process", process);
        msg.what = 5;
        handler.sendMessage(msg);
    }

    @Override
    public void onDownloadFinish(Object userTag) {
        SiteInfoBean siteInfoBean = (SiteInfoBean) userTag;
        if (null == siteInfoBean
                || siteInfoBean.materialID != material.getId()) {
            return;
        }
        // Only the message code is sent; the handler reads any other state it needs itself.
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回上层
        case R.id.rl_back:
            finish();
            break;
        case R.id.btn_emoji_download_materail_detail:

            // 如果是收费素材，未购买时提示购买
            if (material.getIs_pro() == 1) {// 收费
                // A non-pro user gets the purchase dialog, and the break stops the download
                // handling below.
                if (!VideoEditorApplication.isProUser()) {
                    showPayDialog(context);
                    break;
                }
            }
            if (VideoEditorApplication.getInstance().getTaskList()
                    .get(material.getId()) != null) {
                EdLog.logError(
                        "MaterialDetailActivity",
                        "VideoEditorApplication.getInstance().getTaskList().get(material.getId()).state"
                                + VideoEditorApplication.getInstance()
                                        .getTaskList()
                                        .get(material.getId()).state);
            }
            // A task left in state 6 takes precedence over downloadState, unless the material is
            // shown as complete (3).
            if (VideoEditorApplication.getInstance().getTaskList()
                    .get(material.getId()) != null
                    && VideoEditorApplication.getInstance().getTaskList()
                            .get(material.getId()).state == 6
                    && downloadState != 3) {
                EdLog.logError("MaterialDetailActivity", "material.getId()" + material.getId());
                EdLog.logError("MaterialDetailActivity", "state" + downloadState);
                EdLog.logError("MaterialDetailActivity", "state == 6");
                if (NetworkUtil.isNetworkConnected(this)) {
                    // 重新添加已有的下载任务

                    SiteInfoBean downLoadInfo = VideoEditorApplication
                            .getInstance().getTaskList()
                            .get(material.getId());
                    // The map entry is set to 1 before the task is queued, so a refreshState run
                    // meanwhile shows it as downloading.
                    VideoEditorApplication
                            .getInstance().getMaterialStateMap()
                            .put(downLoadInfo.materialID, 1);
                    DownloadUtils.addDownloadTask(downLoadInfo, this);
                    downloadState = 1;
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setText("");
                    processText.setVisibility(View.VISIBLE);
                    processText.setText(downLoadInfo.getProgressText() + "%");
                } else {
                    EdToast.showToast( R.string.network_connect_error, -1,
                            Toast.LENGTH_SHORT);
                }
            } else if (downloadState == 0 || downloadState == 4) {

                if (NetworkUtil.isNetworkConnected(this)) {
                    // The version stored in the database for this material is sent as the local
                    // version, or 0 when no record exists; MaterialVersionChecker runs on a new
                    // thread rather than the main thread.
                    int materialVerCode = 0;
                    SiteInfoBean mInfo = VideoEditorApplication.getInstance().getDownloadTaskManager().database.getSiteInfo(
                            material.getId());
                    if (mInfo != null) {
                        materialVerCode = mInfo.materialVerCode;
                    }
                    MaterialVersionChecker mv = new MaterialVersionChecker(this,
                            materialVerCode);
                    Thread thread = new Thread(mv);
                    thread.start();
                } else {
                    EdToast.showToast(R.string.network_bad, -1,
                            Toast.LENGTH_SHORT);
                }

            } else if (downloadState == 1) {
                EdLog.logError("MaterialDetailActivity", "设置state = 5");
                EdLog.logError("MaterialDetailActivity", "material.getId()" + material.getId());
                // Local state and map entry become 5 before the task is paused, so refreshState
                // shows the paused label.
                downloadState = 5;
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText(getResources().getString(
                        R.string.material_pause_state));
                processText.setVisibility(View.INVISIBLE);
                processText.setText(getResources().getString(
                        R.string.material_pause_state));
                VideoEditorApplication.getInstance().getMaterialStateMap()
                        .put(material.getId(), 5);
                SiteInfoBean downLoadInfo = VideoEditorApplication
                        .getInstance().getTaskList()
                        .get(material.getId());
                EdLog.logError("MaterialDetailActivity", "siteInfoBean" + downLoadInfo);
                // downloadState can be 1 with no task in the list; then there is nothing to pause
                // and the material shows as not downloaded, so the next click starts it.
                if (downLoadInfo != null) {
                    EdLog.logError("MaterialDetailActivity", "siteInfoBean.materialID "
                            + downLoadInfo.materialID);
                    EdLog.logError("MaterialDetailActivity", "siteInfoBean.state "
                            + downLoadInfo.state);

                    VideoEditorApplication.getInstance().getDownloadTaskManager()
                            .pauseTask(downLoadInfo);
                } else {
                    downloadState = 0;
                    VideoEditorApplication.getInstance().getMaterialStateMap()
                            .put(material.getId(), 0);
                    downloadButton.setText("");
                    processText.setVisibility(View.VISIBLE);
                    processText.setText(getResources().getString(
                            R.string.material_downlaod_state));
                }

            } else if (downloadState == 5) {

                // Resume requeues the task already held in the task list for this id and marks the
                // map entry 1.
                if (NetworkUtil.isNetworkConnected(this)) {
                    downloadState = 1;
                    processText.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setText("");

                    SiteInfoBean downLoadInfo = VideoEditorApplication
                            .getInstance().getTaskList()
                            .get(material.getId());

                    processText.setText(downLoadInfo.getProgressText() + "%");
                    VideoEditorApplication.getInstance().getMaterialStateMap()
                            .put(material.getId(), 1);
                    DownloadUtils.addDownloadTask(VideoEditorApplication
                            .getInstance().getTaskList()
                            .get(material.getId()), this);

                } else {
                    EdToast.showToast(R.string.network_connect_error, -1,
                            Toast.LENGTH_SHORT);
                }

            } else if (downloadState == 2) {
                // Already downloaded: the click changes nothing.
                downloadState = 2;
            }

            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_detail);
        context = this;
        // The material must arrive as a Serializable extra under the key "material".
        material = (Material) getIntent().getSerializableExtra("material");
        // No placeholder images, views reset before each load, exact scaling, RGB_565 bitmaps,
        // with caching both in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading((Drawable) null).showImageForEmptyUri(null)
                .showImageOnFail(null).resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
                .cacheInMemory(true).build();

        // 素材下载的请求地址
        downloadUrl = ConfigServer.getMaterialUrl() + "downMaterialItem";
        // Registers this screen in the application's listener field; the callbacks check the
        // material id because any task's events may arrive here.
        VideoEditorApplication.getInstance().downloadListener = this;

        initViews();
        // Must follow initViews, since it writes to downloadButton and processText.
        refreshState();

    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Clearing the flag first means focus changes after the first post nothing.
        if (firstFocus) {
            firstFocus = false;
            handler.postDelayed(new MaterialPicLayoutThread(this), 50);
        }
        super.onWindowFocusChanged(hasFocus);
    }

}
