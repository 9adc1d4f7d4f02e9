/*
 * Implements a square drawing pad and hands the result to the video editor. onCreate reads the
 * screen width and draft folders, then initViews builds the canvas, toolbar and bottom panels in a
 * fixed order, restoring pen colour, pen size and eraser size from the "paintpad_info"
 * preferences. Toolbar clicks go through onClick to toggle methods; each shows one bottom panel
 * and hides the rest, and hidePanels closes them all. Background pictures come from the camera
 * (request 5) or the gallery (request 6), then the system crop (request 4); onActivityResult also
 * loads drafts (request 3). Saving either starts the background draft save or passes the
 * MediaDatabase to EditorActivity.
 */
package com.obsavel.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.util2.DialogUtil;
import com.obsavel.videoeditor.util2.FileUtil;
import com.obsavel.videoeditor.paintviews.ColorPickerPanelView;
import com.obsavel.videoeditor.paintviews.ColorPickerSeekBar;
import com.obsavel.videoeditor.paintviews.EraserSizePanel;
import com.obsavel.videoeditor.paintviews.PaintView;
import com.obsavel.videoeditor.paintviews.PenSizePanel;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.view.HorizontalListView;
import com.obsavel.videoeditor.util.ColorPalette;
import com.obsavel.videoeditor.util.FileUtils;
import android.text.TextUtils;
import com.obsavel.videoeditor.util.UriUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.PaintDraftEntity;
import org.dradelor.videoeditor.database.PaintDraftHandler;

/**
 * 画板界面
 */
public class PaintPadActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Canvas created in createPaintView; most methods here call it, so it must exist before the
	 * panels, callback and undo/redo updates are set up.
	 */
	PaintView paintView = null;
	/**
	 * 画板区域布局
	 */
	private LinearLayout paintViewLayout = null;
	/**
	 * Painter type to use whenever the eraser is not active; togglePenSizePanel and
	 * restorePainterType push it into paintView.
	 */
	private int currentPainterType = 1;
	/**
	 * Either the literal "transparent" or the file path of the current background picture;
	 * createBackgroundFileUri and draft loading in onActivityResult overwrite it.
	 */
	String backgroundPath = "transparent";
	/**
	 * Set to 1 after a cropped picture becomes the background and to 2 when a draft's saved
	 * picture is loaded.
	 */
	int backgroundType = 1;
	/**
	 * Pen and eraser widths; these defaults equal the preference defaults used in initPenSizePanel
	 * and initEraserSizePanel.
	 */
	int penSize = 12;
	int eraserSize = 40;
	int penColor = ColorPalette.colorTeal;
	int defaultColor = ColorPalette.colorTeal;
	MediaDatabase mediaDatabase = null;

	int clipsNumber = 0;
	/**
	 * Set once a draft is loaded in onActivityResult; saveAndReturn then takes the save branch
	 * even when paintView has no undo or redo history.
	 */
	boolean draftLoaded = false;

	/**
	 * Constructed with this activity as a field initializer, so it exists before onCreate runs.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new DrawSaveHandler(PaintPadActivity.this);

	/**
	 * 刷新画笔面板的撤销和重做
	 */
	final void updateUndoRedo() {
		// Each button mirrors the canvas history separately, so after an undo both can be enabled
		// at once.
		if (paintView.canUndo())
			enableUndo();
		else
			disableUndo();
		if (paintView.canRedo())
			enableRedo();
		else
			disableRedo();
	}

	/**
	 * 启用重做按钮
	 */
	private void enableRedo() {
		redoButton.setEnabled(true);
	}

	/**
	 * 禁用撤销按钮
	 */
	private void disableUndo() {
		undoButton.setEnabled(false);
	}

	/**
	 * 显示或隐藏笔的粗细选择面板
	 */
	private void togglePenSizePanel() {
		// Runs before the visibility test, so even closing the panel switches the canvas back to
		// the stored painter type.
		paintView.setCurrentPainterType(currentPainterType);
		// A second tap on the pen-size button closes every panel through hidePanels instead of
		// only this one.
		if (penSizeLayout.isShown()) {
			hidePanels();
		} else {
			penSizePanel.update(paintView.getPenSize(),
					ColorPalette.colorGray, currentPainterType);

			colorPickerLayout.setVisibility(View.INVISIBLE);
			penSizeLayout.setVisibility(View.VISIBLE);
			bgMenuLayout.setVisibility(View.INVISIBLE);
			eraserSizeLayout.setVisibility(View.INVISIBLE);
			newDraftLayout.setVisibility(View.INVISIBLE);
			horizontalList.setVisibility(View.INVISIBLE);
			// Only the works/draft group is cleared here, so the toolbar button just tapped stays
			// checked while its panel is open.
			worksDraftGroup.clearCheck();
		}
	}

	/**
	 * 隐藏所有下方弹出的面板
	 */
	final void hidePanels() {
		// 隐藏面板前先清除工具栏按钮选中色
		buttonListGroup.clearCheck();
		// Both radio groups are cleared so no toolbar or works/draft button stays highlighted once
		// every panel is hidden.
		worksDraftGroup.clearCheck();
		bgMenuLayout.setVisibility(View.INVISIBLE);
		penSizeLayout.setVisibility(View.INVISIBLE);
		eraserSizeLayout.setVisibility(View.INVISIBLE);
		colorPickerLayout.setVisibility(View.INVISIBLE);
		newDraftLayout.setVisibility(View.INVISIBLE);
		horizontalList.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示或隐藏橡皮擦粗细选择面板
	 */
	private void toggleEraserSizePanel() {

		// Tapping again hides all panels, but the eraser type set after this if/else still applies
		// in both branches.
		if (eraserSizeLayout.isShown()) {
			hidePanels();
		} else {
			bgMenuLayout.setVisibility(View.INVISIBLE);
			colorPickerLayout.setVisibility(View.INVISIBLE);
			penSizeLayout.setVisibility(View.INVISIBLE);
			eraserSizeLayout.setVisibility(View.VISIBLE);
			newDraftLayout.setVisibility(View.INVISIBLE);
			horizontalList.setVisibility(View.INVISIBLE);
			worksDraftGroup.clearCheck();
		}
		// 切换到橡皮擦
		paintView.setCurrentPainterType(2);
	}

	/**
	 * 保存并返回
	 */
	private void saveAndReturn() {
		hidePanels();

		// Without mounted external storage nothing is saved or passed on and the activity stays
		// open.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 检查SDCard是否可用
			EdToast.showToast(getResources().getString(
					R.string.error_sd), -1, 1);
			return;
		} else {
			// Any drawing history or a loaded draft means there is work to keep, so the draft is
			// saved in the background instead of returning straight to the editor.
			if (paintView.canUndo() || paintView.canRedo() || draftLoaded) {
				SharedPreferences share = getSharedPreferences("paintpad_info",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = share.edit();
				// The seek bar positions are stored so initColorPicker, initPenSizePanel and
				// initEraserSizePanel restore them next time.
				editor.putInt("penColorProgress", colorSeekBar.getProgress());
				editor.putInt("penSizeProgress", penSizeSeekBar.getProgress());
				editor.putInt("eraserSizeProgress",
						eraserSizeSeekBar.getProgress());

				editor.commit();
				EdToast.showToast(getResources().getString(
						R.string.paintdraft_saving), -1, 0);
				// The message type 1 is handed to the worker thread; this branch does not finish
				// the activity itself.
				saveDraftInBackground(1);

			} else {
				// 没有可用的片段时提示
				if (mediaDatabase.getClipArray().size() == 0) {
					// With no drawing and no clips in mediaDatabase there is nothing to hand to
					// the editor, so the method returns and the pad stays open.
					EdToast.showToast(getResources().getString(
							R.string.paintpad_no_operation),-1, 1);
					return;
				}
				// The whole MediaDatabase travels as a Serializable extra under
				// "serializableImgData".
				Intent mIntent = new Intent(PaintPadActivity.this,
						EditorActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("serializableImgData", mediaDatabase);
				mIntent.putExtras(mBundle);

				// When opened from somewhere other than the main screen, the editor intent goes
				// back to the caller as result code 5 instead of starting a new activity.
				if (!fromMainActivity) {
					setResult(5, mIntent);
				} else {
					startActivity(mIntent);
				}

				// The same three preference values as the save branch are written, so both exits
				// leave identical settings.
				SharedPreferences share = getSharedPreferences("paintpad_info",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = share.edit();
				editor.putInt("penColorProgress", colorSeekBar.getProgress());
				editor.putInt("penSizeProgress", penSizeSeekBar.getProgress());

				editor.putInt("eraserSizeProgress",
						eraserSizeSeekBar.getProgress());

				editor.commit();

				// 记录PAINTPAD保存添加到编辑器成功
				com.umeng.analytics.MobclickAgent.onEvent(this, "SUCCESS_SAVE_DRAW_INTO_EDITOR");

				// Finishing here drops the canvas; in the result case the caller receives the
				// intent set just above.
				finish();
			}
		}

	}

	/**
	 * 获取画板在外部存储器的目录
	 */
	final String getPaintPadDir() {
		// Built from the external storage root, so the result depends on the device's mounted
		// storage.
		String dir = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/DCIM/1Videoshow/PaintPad/";

		File file = new File(dir);
		// The path is returned even when mkdirs fails; in that case the user only sees the SD
		// error toast.
		if (!file.exists()) {
			boolean isMkdirSuccess = file.mkdirs();
			// 检查SDCard是否可用
			if (!isMkdirSuccess) {
				EdToast.showToast(getResources().getString(
						R.string.error_sd), -1, 1);
			}
		}
		return dir;
	}

	/**
	 * 启用撤销按钮
	 */
	final void enableUndo() {
		undoButton.setEnabled(true);
	}

	/**
	 * 禁用重做按钮
	 */
	final void disableRedo() {
		redoButton.setEnabled(false);
	}

	/**
	 * 显示退出确认对话框
	 */
	private void showExitConfirm() {

		// The listener receives this activity; the dialog is the only confirmation step for both
		// the close text and the back key.
		DialogUtil.showTipsDialog(this,
				getString(R.string.editor_exit_title),
				getString(R.string.confirm_exit_editor), true,
				new SaveExitClickListener(this));
		return;
	}

	/**
	 * 在后台线程保存草稿
	 * 
	 * @param what
	 *            传给保存线程的消息类型
	 */
	void saveDraftInBackground(final int what) {

		// A new thread is started per call, with this activity and the message type passed to its
		// runnable.
		Thread saveThread = new Thread(new DelayedMessageRunnable(this,what));

		saveThread.start();
	}

	/**
	 * 裁剪图片方法实现
	 */
	private void cropImage(Uri uri) {
		// 调用系统裁切图片的功能
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("output", createBackgroundFileUri(uri));
		// Crop settings: a 1:1 aspect and a screenWidth by screenWidth output match the square
		// canvas built in createPaintView.
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", screenWidth);
		intent.putExtra("outputY", screenWidth);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// With return-data false the cropped image is read from the output file (outputUri) when
		// request 4 returns, not from the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		// Request code 4 is handled in onActivityResult by decoding outputUri into the canvas
		// background.
		startActivityForResult(intent, 4);
	}

	/**
	 * 根据Uri创建背景图片存放的Uri地址
	 */
	private Uri createBackgroundFileUri(Uri uri) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Cropped backgrounds are stored in the draft directory chosen in onCreate, created on
			// demand.
			File bgFolder = new File(draftDirPath);
			if (!bgFolder.exists()) {
				bgFolder.mkdirs();
			}
			// The 14-digit timestamp keeps names like "bg" + timestamp + ".jpg" distinct for crops
			// made in different seconds.
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			// If the Uri cannot be mapped to an SD card path, the content provider is queried for
			// its data path instead.
			String backgroundDirPath = UriUtils.uriToSdcardPath(uri);
			if (TextUtils.isEmpty(backgroundDirPath)) {
				backgroundDirPath = UriUtils.queryDataPath(this, uri);
			}
			// The new file keeps the source's extension, e.g. "jpg" for a .jpg pick, and falls
			// back to "png" when none is found.
			String extension = FileUtils.getFileExtension(backgroundDirPath);
			if (TextUtils.isEmpty(extension)) {
				extension = "png";
			}
			String fileName = "bg" + timeStamp + "." + extension;
			// backgroundPath and outputUri are replaced as soon as the crop is requested, before
			// any result comes back.
			backgroundPath = draftDirPath + fileName;
			backgroundFile = new File(backgroundPath);
			outputUri = Uri.fromFile(backgroundFile);
			return outputUri;
		} else {
			// Unlike createTempPhotoUri, this branch shows no toast; cropImage then passes a null
			// output extra.
			return null;
		}

	}

	/**
	 * 解析Bitmap方法
	 * 
	 * @param uri
	 *            需要生成Bitmap的Uri
	 * @return 解析后的Bitmap
	 */
	private Bitmap decodeBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			// Returns null when the stream cannot be opened, and also when BitmapFactory cannot
			// decode the data.
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 初始化各个组件
	 */
	private void initViews() {
		// Order matters: the layout must exist before the canvas is added, the canvas before
		// callback, pen and eraser setup, and screenWidth must already be set by onCreate.
		initPaintViewLayout();
		initToolbar();
		createPaintView();
		initPainterCallback();
		initColorPicker();
		initPenSizePanel();
		initEraserSizePanel();
		initBackgroundButtons();
		initDraftButtons();
		initWorksList();
	}

	/**
	 * 应用画笔粗细的变化
	 */
	final void applyPenSize() {
		// Reads the penSize field, so callers must store the new width there first; the current
		// canvas colour is also copied into penColor.
		penColor = paintView.getPenColor();
		penSizePanel.update(penSize, ColorPalette.colorGray,
				currentPainterType);
		paintView.setPenSize(penSize);
	}

	/**
	 * 应用橡皮擦大小的变化
	 */
	final void applyEraserSize() {
		// The preview is drawn with the white palette colour, whereas the pen preview uses gray.
		eraserSizePanel.update(eraserSize,
				ColorPalette.colorWhite, currentPainterType);
		paintView.setEraserSize(eraserSize);
	}

	/**
	 * 新建画板和草稿箱面板布局
	 */
	private LinearLayout newDraftLayout;
	/**
	 * 重新开始并打开草稿箱
	 */
	private RelativeLayout newPaintpadLayout, draftPaintpadLayout;

	/**
	 * 初始化新建画板按钮和草稿箱加载面板的各个成员和方法
	 */
	private void initDraftButtons() {
		// Two entries: one starts a new pad, the other opens a saved draft.
		newDraftLayout = (LinearLayout) findViewById(R.id.ll_new_draft_paintpad);
		newPaintpadLayout = (RelativeLayout) findViewById(R.id.rl_new_paintpad);
		draftPaintpadLayout = (RelativeLayout) findViewById(R.id.rl_draft_paintpad);

		newPaintpadLayout.setOnClickListener(new NewDraftClickListener(this));
		draftPaintpadLayout.setOnClickListener(new OpenDraftClickListener(this));
	}

	/**
	 * 背景菜单和背景按钮布局
	 */
	private LinearLayout bgMenuLayout;
	/**
	 * 背景颜色和背景图片按钮布局
	 */
	private RelativeLayout bgColorLayout, selectPictureLayout, takePhotoLayout;

	/**
	 * 初始化画板背景选择面板的各个组件和方法
	 */
	private void initBackgroundButtons() {
		bgMenuLayout = (LinearLayout) findViewById(R.id.ll_bg_menu_list_paintpad);
		// The background menu takes one sixth of the screen width, e.g. 180 px on a 1080 px wide
		// screen, anchored bottom right.
		FrameLayout.LayoutParams bgMenuParams = new FrameLayout.LayoutParams(screenWidth / 6,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		bgMenuParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		bgMenuLayout.setLayoutParams(bgMenuParams);

		bgColorLayout = (RelativeLayout) findViewById(R.id.rl_bg_color_paintpad);
		takePhotoLayout = (RelativeLayout) findViewById(R.id.rl_take_photo_paintpad);
		selectPictureLayout = (RelativeLayout) findViewById(R.id.rl_bg_select_picture_paintpad);

		bgColorLayout.setOnClickListener(new ColorPickClickListener(this));
		takePhotoLayout
				.setOnClickListener(new CameraBackgroundClickListener(this));
		selectPictureLayout
				.setOnClickListener(new PictureBackgroundClickListener(this));
	}

	private void initPainterCallback() {
		// The listener receives this activity so canvas events can reach its fields and methods.
		paintView.setCallBack(new PaintPadListener(this));
	}

	int screenWidth;
	private String draftDirPath;
	/**
	 * 创建画板
	 */
	private void createPaintView() {

		// Width and height are both screenWidth, which makes the canvas square; the crop size and
		// the transparent tile in onActivityResult use the same value.
		paintView = new PaintView(PaintPadActivity.this, screenWidth, screenWidth);
		paintViewLayout.addView(paintView);
		paintView.setBackGroundColor(getResources().getColor(
				R.color.paintpad_view_bg));
	}

	/**
	 * 画板布局
	 */
	private void initPaintViewLayout() {
		// 设置画板布局的大小
		paintViewLayout = (LinearLayout) findViewById(R.id.paintViewLayout);
		// The container gets the same square size so it fits the canvas exactly.
		LinearLayout.LayoutParams paintParams = new LinearLayout.LayoutParams(
				screenWidth, screenWidth);
		paintViewLayout.setLayoutParams(paintParams);

	}

	/**
	 * 当现在的画笔是橡皮擦时恢复到currentPainterType代表的类型
	 */
	private void restorePainterType() {
		// Only leaves eraser mode; any other current painter is kept as is.
		if (paintView.getCurrentPainter() == 2) {

			paintView.setCurrentPainterType(currentPainterType);
		}
	}

	/**
	 * 顶部工具栏上的视图组件
	 */
	private TextView closeText;
	private ImageButton saveButton;
	private RadioGroup worksDraftGroup;
	RadioButton worksButton;
	private RadioButton newDraftButton;

	private RadioGroup buttonListGroup;
	private RadioButton colorSelectButton, penSizeButton, eraserSizeButton,
			undoButton, redoButton, bgSelectButton;

	/**
	 * 初始化顶部工具栏
	 */
	private void initToolbar() {

		findToolbarViews();
		setToolbarListeners();
	}

	/**
	 * 初始化顶部工具栏中的视图组件
	 */
	private void findToolbarViews() {

		closeText = (TextView) findViewById(R.id.tv_close_paintpad);
		saveButton = (ImageButton) findViewById(R.id.ib_save_paintpad);
		worksDraftGroup = (RadioGroup) findViewById(R.id.rg_works_draft_paintpad);
		worksButton = (RadioButton) findViewById(R.id.rb_works_paintpad);
		newDraftButton = (RadioButton) findViewById(R.id.rb_new_draft_paintpad);

		buttonListGroup = (RadioGroup) findViewById(R.id.rg_btnlist_paintpad);
		colorSelectButton = (RadioButton) findViewById(R.id.rb_color_select_paintpad);
		penSizeButton = (RadioButton) findViewById(R.id.rb_pen_size_paintpad);
		eraserSizeButton = (RadioButton) findViewById(R.id.rb_eraser_size_paintpad);
		undoButton = (RadioButton) findViewById(R.id.rb_undo_paintpad);
		redoButton = (RadioButton) findViewById(R.id.rb_redo_paintpad);
		bgSelectButton = (RadioButton) findViewById(R.id.rb_bg_select_paintpad);

	}

	/**
	 * 设置顶部工具栏中的组件状态和响应事件
	 */
	private void setToolbarListeners() {

		// Undo and redo start disabled because a fresh canvas has no history; updateUndoRedo turns
		// them on later.
		undoButton.setEnabled(false);
		redoButton.setEnabled(false);
		worksButton.setEnabled(false);

		colorSelectButton.setOnClickListener(this);
		penSizeButton.setOnClickListener(this);
		eraserSizeButton.setOnClickListener(this);
		undoButton.setOnClickListener(this);
		redoButton.setOnClickListener(this);
		bgSelectButton.setOnClickListener(this);
		worksButton.setOnClickListener(this);
		newDraftButton.setOnClickListener(this);

		closeText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	/**
	 * 显示或隐藏背景菜单
	 */
	private void toggleBackgroundPanel() {
		// Logs the current background colour each time the background button is tapped, whether
		// the menu opens or closes.
		Log.e("aaa", "" + paintView.getBackGroundColor());
		if (bgMenuLayout.isShown()) {
			hidePanels();
		} else {
			// 记录画板背景选择点击次数
			com.umeng.analytics.MobclickAgent.onEvent(this, "CLICK_PAINTPAD_BACKGROUND_PICKER");
			bgMenuLayout.setVisibility(View.VISIBLE);
			// 隐藏其他面板
			colorPickerLayout.setVisibility(View.INVISIBLE);
			penSizeLayout.setVisibility(View.INVISIBLE);
			eraserSizeLayout.setVisibility(View.INVISIBLE);
			newDraftLayout.setVisibility(View.INVISIBLE);
			horizontalList.setVisibility(View.INVISIBLE);
			worksDraftGroup.clearCheck();

		}
	}

	/**
	 * 显示或隐藏草稿加载面板
	 */
	private void toggleNewDraftPanel() {
		if (newDraftLayout.isShown()) {
			hidePanels();
		} else {

			newDraftLayout.setVisibility(View.VISIBLE);
			bgMenuLayout.setVisibility(View.INVISIBLE);
			colorPickerLayout.setVisibility(View.INVISIBLE);
			penSizeLayout.setVisibility(View.INVISIBLE);
			eraserSizeLayout.setVisibility(View.INVISIBLE);
			horizontalList.setVisibility(View.INVISIBLE);
			// Here the toolbar group is cleared, not the works/draft group, so the new-draft
			// button stays checked.
			buttonListGroup.clearCheck();
			
			//记录开始草稿模式点击次数
			com.umeng.analytics.MobclickAgent.onEvent(this, "CLICK_NEW_DRAFT_PAINTPAD");
		}
	}

	/**
	 * 显示或隐藏作品列表
	 */
	private void toggleWorksPanel() {

		// Cleared before the visibility test, so the toolbar highlight goes away whether the list
		// opens or closes.
		buttonListGroup.clearCheck();

		if (horizontalList.isShown()) {
			hidePanels();
		} else {
			horizontalList.setVisibility(View.VISIBLE);
			bgMenuLayout.setVisibility(View.INVISIBLE);
			colorPickerLayout.setVisibility(View.INVISIBLE);
			penSizeLayout.setVisibility(View.INVISIBLE);
			eraserSizeLayout.setVisibility(View.INVISIBLE);

			newDraftLayout.setVisibility(View.INVISIBLE);
			buttonListGroup.clearCheck();
		}
	}

	/**
	 * 调用系统相机拍照并获得背景
	 */
	final void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// If storage is not mounted createTempPhotoUri returns null after a toast, and the camera
		// is still started.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, createTempPhotoUri());
		startActivityForResult(intent, 5);

	}

	/**
	 * 临时照片的路径，相当于草稿的temp目录
	 */
	private String tempDirPath;
	/**
	 * 临时照片的Uri
	 */
	private Uri tempImageUri;
	/**
	 * 临时照片路径
	 */
	private String tempImagePath;
	/**
	 * 临时照片对应的File对象
	 */
	private File tempImageFile;

	/**
	 * 创建临时照片路径的Uri
	 * 
	 * @return 临时照片路径的Uri
	 */
	private Uri createTempPhotoUri() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 判断Temp文件夹是否存在

			File tempFolder = new File(tempDirPath);
			if (!tempFolder.exists()) {
				tempFolder.mkdirs();
			}
			// A fixed name, so each new photo overwrites the previous temp.png.
			tempImagePath = tempDirPath + "temp.png";
			tempImageFile = new File(tempImagePath);

			// Also sets outputUri; cropImage later replaces it with the background file Uri, which
			// is what request 4 reads.
			outputUri = Uri.fromFile(tempImageFile);
			tempImageUri = outputUri;
			return outputUri;
		} else {

			// 检查SDCard是否可用
			EdToast.showToast(getResources().getString(
					R.string.unvailable_sd), -1, 1);
		}
		return null;
	}

	private Uri outputUri;
	private File backgroundFile;

	/**
	 * 启动系统图片浏览器，选择背景图片
	 */
	final void pickImage() {
		// 取图片
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// Request code 6 sends the picked image to cropImage in onActivityResult.
		Intent wrapperIntent = Intent.createChooser(intent, "选择图片");
		startActivityForResult(wrapperIntent, 6);
	}

	/**
	 * 显示或隐藏颜色选择器
	 */
	private void togglePenColorPanel() {
		if (colorPickerLayout.isShown()) {
			hidePanels();
		} else {
			com.umeng.analytics.MobclickAgent.onEvent(this, "CLICK_PAINTPAD_PEN_COLOR_PICKER");
			// Leaves eraser mode first so the picked colour applies to the stored painter type.
			restorePainterType();
			bgMenuLayout.setVisibility(View.INVISIBLE);
			colorPickerLayout.setVisibility(View.VISIBLE);
			// The old-colour swatch shows the canvas's current pen colour each time the picker
			// opens.
			oldColorPanel.setColor(paintView.getPenColor());
			penSizeLayout.setVisibility(View.INVISIBLE);
			eraserSizeLayout.setVisibility(View.INVISIBLE);

			newDraftLayout.setVisibility(View.INVISIBLE);
			horizontalList.setVisibility(View.INVISIBLE);
			worksDraftGroup.clearCheck();
		}
	}

	/**
	 * 重做
	 */
	private void redo() {
		// Panels are closed first, then the canvas history changes and the buttons are refreshed
		// to match.
		hidePanels();
		paintView.redo();
		updateUndoRedo();
	}

	/**
	 * 撤销
	 */
	private void undo() {
		hidePanels();
		paintView.undo();
		updateUndoRedo();
	}

	private RelativeLayout colorPickerLayout;
	private ColorPickerPanelView oldColorPanel;
	ColorPickerPanelView newColorPanel;
	/**
	 * 画笔颜色拖动条
	 */
	ColorPickerSeekBar colorSeekBar;

	/**
	 * 初始化画笔颜色选择面板的视图对象
	 */
	public void initColorPicker() {

		colorPickerLayout = (RelativeLayout) findViewById(R.id.rl_color_picker);
		oldColorPanel = (ColorPickerPanelView) findViewById(R.id.old_color_panel);
		newColorPanel = (ColorPickerPanelView) findViewById(R.id.new_color_panel);
		colorSeekBar = (ColorPickerSeekBar) findViewById(R.id.cpsb_color_picker_seekbar);

		colorSeekBar
				.setOnColorSeekbarChangeListener(new PenColorChangeListener(this));
		SharedPreferences share = getSharedPreferences("paintpad_info",
				Context.MODE_PRIVATE);
		// The saved seek position comes back on start; 1386 is the value used when nothing has
		// been saved yet.
		int penColorProgress = share.getInt("penColorProgress", 1386);
		colorSeekBar.setProgress(penColorProgress);
	}

	HorizontalListView horizontalList;
	com.obsavel.videoeditor.adapter.MediaClipAdapter clipAdapter;

	boolean fromMainActivity;

	/**
	 * 初始化作品列表
	 */
	public void initWorksList() {
		// The works list reads from save directory 3 and the application's XML path; its
		// MediaDatabase is also what saveAndReturn passes to the editor.
		String PaintPadDaoPath = PathUtils
				.getSaveDirectory(3);
		String xmlPath = VideoEditorApplication.getXmlPath();
		mediaDatabase = new MediaDatabase(PaintPadDaoPath, xmlPath);
		horizontalList = (HorizontalListView) findViewById(R.id.horizontalListView_paintpad);
		clipAdapter = new com.obsavel.videoeditor.adapter.MediaClipAdapter(
				this, 0, horizontalList);
		horizontalList.setAdapter(clipAdapter);
		horizontalList.setMediaDB(mediaDatabase);
		horizontalList.setDelete(true);
		// Deleting entries is enabled, and deletions are reported to this activity through
		// ClipChangeListener.
		horizontalList.setDeleteListener(new ClipChangeListener(
				this));
		horizontalList.setOnItemLongClickListener(new NoOpItemLongClickListener(this));
	}

	private LinearLayout penSizeLayout;
	private LinearLayout eraserSizeLayout;
	private RelativeLayout penSizeShowLayout;
	private RelativeLayout eraserSizeShowLayout;
	SeekBar penSizeSeekBar;
	SeekBar eraserSizeSeekBar;

	private PenSizePanel penSizePanel;
	private EraserSizePanel eraserSizePanel;

	/**
	 * 初始化画笔粗细面板的各个视图组件 设置画笔粗细的初始值和SeekBar的响应事件
	 */
	public void initPenSizePanel() {

		penSizeLayout = (LinearLayout) findViewById(R.id.ll_setpenlayout);
		penSizeShowLayout = (RelativeLayout) findViewById(R.id.ll_pensizeshowLayout);

		penSizeSeekBar = (SeekBar) findViewById(R.id.sb_penSizeSeekBar);

		SharedPreferences share = getSharedPreferences("paintpad_info",
				Context.MODE_PRIVATE);
		// The stored seek bar progress is used directly as the pen width, and 12 is the default
		// when nothing has been saved.
		penSize = share.getInt("penSizeProgress", 12);
		penSizeSeekBar.setProgress(penSize);

		penSizeSeekBar
				.setOnSeekBarChangeListener(new PenSizeSeekListener(
						this));
		// The listener is attached after setProgress, so restoring the saved value does not notify
		// it; the width is instead pushed straight into the canvas.
		paintView.setPenSize(penSize);

		penSizePanel = new PenSizePanel(this);
		penSizePanel.update(paintView.getPenSize(),
				ColorPalette.colorGray, currentPainterType);
		RelativeLayout.LayoutParams penParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		penParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		penSizePanel.setLayoutParams(penParams);

		// 设置画笔显示画布的大小
		LinearLayout.LayoutParams penParams1 = new LinearLayout.LayoutParams(
				530, 196);
		// The preview box is a fixed 530 by 196 pixels, centred, regardless of screen density.
		penParams1.gravity = Gravity.CENTER;
		penSizeShowLayout.setLayoutParams(penParams1);
		penSizeShowLayout.addView(penSizePanel);
	}

	/**
	 * 初始化橡皮擦粗细面板的各个视图组件 设置橡皮擦粗细的初始值和SeekBar的响应事件
	 */
	public void initEraserSizePanel() {

		eraserSizeLayout = (LinearLayout) findViewById(R.id.ll_seteraserlayout);
		eraserSizeShowLayout = (RelativeLayout) findViewById(R.id.ll_erasersizeshowLayout);
		eraserSizeSeekBar = (SeekBar) findViewById(R.id.sb_eraserSizeSeekBar);

		SharedPreferences share = getSharedPreferences("paintpad_info",
				Context.MODE_PRIVATE);
		// As for the pen, the stored progress is the eraser width itself, with 40 as the default.
		eraserSize = share.getInt("eraserSizeProgress", 40);
		eraserSizeSeekBar.setProgress(eraserSize);
		eraserSizeSeekBar
				.setOnSeekBarChangeListener(new EraserSizeSeekListener(
						this));
		paintView.setEraserSize(eraserSize);

		eraserSizePanel = new EraserSizePanel(this);
		eraserSizePanel.update(eraserSize,
				ColorPalette.colorWhite, currentPainterType);
		RelativeLayout.LayoutParams penParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		penParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		eraserSizePanel.setLayoutParams(penParams);

		// 设置橡皮擦显示画布的大小
		LinearLayout.LayoutParams penParams1 = new LinearLayout.LayoutParams(
				530, 196);
		penParams1.gravity = Gravity.CENTER;
		eraserSizeShowLayout.setLayoutParams(penParams1);
		eraserSizeShowLayout.addView(eraserSizePanel);
	}

	/**
	 * 显示用户须知对话框
	 */
	public void showDescriptionDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View description = inflater.inflate(
				R.layout.paintpad_description_dialog, null);
		// The layout is shown in a dialog with the Transparent style; its OK button dismisses it
		// through the listener, which is given the dialog.
		final Dialog descriptionDialog = new Dialog(this,
				R.style.Transparent);
		descriptionDialog.setContentView(description);
		Button dismissDialogButton = (Button) descriptionDialog
				.findViewById(R.id.btn_paintpad_dialog_ok);
		dismissDialogButton
				.setOnClickListener(new PaintPadDismissDialogListener(this,
						descriptionDialog));
		descriptionDialog.show();
	}

	/**
	 * 处理onActivityResult事件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {

		// Results other than RESULT_OK are ignored and only reach the super call at the end.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1:
				Bitmap bmp1 = null;
				if (imageReturnedIntent != null) {
					Uri uri = imageReturnedIntent.getData();
					ContentResolver cr = this.getContentResolver();

					try {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeStream(cr.openInputStream(uri),
								null, opts);
						// Scale factors are rounded up: a 3000 by 2000 image on a 1080 px canvas
						// gives xtime 3 and ytime 2, so inSampleSize becomes 3.
						int xtime = (int) Math.ceil((float) opts.outWidth
								/ (float) paintView.getWidth());
						int ytime = (int) Math.ceil((float) opts.outHeight
								/ (float) paintView.getHeight());
						// Downsampling happens only when both sides exceed the canvas; a 1000 by
						// 2000 image gives xtime 1, so it decodes at full size.
						if (xtime > 1 && ytime > 1) {
							if (xtime > ytime) {
								opts.inSampleSize = xtime;
							} else {
								opts.inSampleSize = ytime;
							}
						}
						// The first decode read only the bounds, so the stream is opened again for
						// the real decode.
						opts.inJustDecodeBounds = false;
						// The bitmap handed to the PaintView is the downsampled one. It is
						// recycled right after setForeBitMap.
						bmp1 = BitmapFactory.decodeStream(cr.openInputStream(uri),
								null, opts);
						paintView.setForeBitMap(bmp1);
						paintView.refresh();
						updateUndoRedo();
						if (bmp1 != null && !bmp1.isRecycled()) {
							bmp1.recycle();
							bmp1 = null;
						}
					} catch (Exception e) {
						// Any failure while opening or decoding returns at once, which also skips
						// the super call at the end.
						return;
					}
				}
				break;

			case 3:
				// The canvas is cleared before the draft is applied, so the loaded draft replaces
				// the current drawing.
				paintView.clearAll(true);
				paintView.refresh();
				updateUndoRedo();
				PaintDraftEntity paintDraft = (PaintDraftEntity) imageReturnedIntent
						.getSerializableExtra("paintDraft");
				// When the draft's picture file is missing, its saved colour is used with the
				// transparent tile scaled to the square canvas as the background.
				if (!FileUtil.exists(paintDraft
						.getBackgroundPicturePath())) {
					paintView.setBackGroundColor(paintDraft
							.getBackgroundColor());
					Drawable transparentBackground = getResources()
							.getDrawable(R.drawable.paintpad_bg_transparent);
					BitmapDrawable bitmapDrawable = (BitmapDrawable) transparentBackground;
					Bitmap transparentBitmap = bitmapDrawable.getBitmap();
					transparentBitmap = Bitmap.createScaledBitmap(
							transparentBitmap, screenWidth, screenWidth, false);
					paintView.setBackgroundBitmap(transparentBitmap);
					backgroundPath = "transparent";
				} else {
					paintView.setBackGroundColor(getResources().getColor(
							R.color.paintpad_view_bg));
					Bitmap backgroundBitmap = BitmapFactory
							.decodeFile(paintDraft.getBackgroundPicturePath());
					paintView.setBackgroundBitmap(backgroundBitmap);
					// A draft that has a picture file uses it as the background and keeps its path
					// in backgroundPath.
					backgroundType = 2;
					backgroundPath = paintDraft.getBackgroundPicturePath();
				}
				// The foreground is applied only if its file exists; the decoded bitmap is
				// recycled right after it is handed to the canvas.
				if (FileUtil.exists(paintDraft
						.getFroegroundPciturePath())) {
					Bitmap foregroundBitmap = BitmapFactory.decodeFile(paintDraft
							.getFroegroundPciturePath());
					paintView.setForeBitMap(foregroundBitmap);
					if (foregroundBitmap != null && !foregroundBitmap.isRecycled()) {
						foregroundBitmap.recycle();
						foregroundBitmap = null;
					}

				}
				// Makes saveAndReturn save this work as a draft even before any new strokes are
				// made.
				draftLoaded = true;
				break;
			case 4:
				// 处理裁剪后的背景图片
				if (outputUri != null && imageReturnedIntent != null) {
					// outputUri now points at the cropped file created by createBackgroundFileUri;
					// a failed decode leaves the background unchanged.
					Bitmap bitmap = decodeBitmapFromUri(outputUri);
					if (bitmap != null) {
						backgroundType = 1;
						paintView.setBackgroundBitmap(bitmap);
					}
				}

				break;
			case 5:

				// The camera wrote to tempImageUri, so that file is cropped next and its result
				// comes back as request 4.
				if (tempImageUri != null) {
					// 调用系统的图片裁切功能
					cropImage(tempImageUri);
				}
				break;
			case 6:

				// The picked image is cropped only if the chooser returned a Uri.
				if (imageReturnedIntent != null
						&& imageReturnedIntent.getData() != null) {
					Uri imageUri = imageReturnedIntent.getData();
					cropImage(imageUri);
				}

				break;

			default:
				break;
			}
			break;

		default:
			break;
		}

		// Reached for every result except a failure in case 1.
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

	/**
	 * Does nothing; toolbar buttons respond through onClick instead.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onClick(View v) {
		// Each toolbar id maps to one action; unknown ids are ignored.
		switch (v.getId()) {
		case R.id.tv_close_paintpad: {
			showExitConfirm();
			break;
		}

		case R.id.ib_save_paintpad: {
			saveAndReturn();
			break;
		}

		case R.id.rb_works_paintpad: {
			toggleWorksPanel();
			break;
		}
		case R.id.rb_new_draft_paintpad: {
			toggleNewDraftPanel();
			break;
		}
		case R.id.rb_color_select_paintpad: {
			togglePenColorPanel();
			break;
		}

		case R.id.rb_pen_size_paintpad: {
			togglePenSizePanel();
			break;
		}

		case R.id.rb_eraser_size_paintpad: {
			toggleEraserSizePanel();
			break;
		}

		case R.id.rb_undo_paintpad: {
			undo();
			break;
		}
		case R.id.rb_redo_paintpad: {
			redo();
			break;
		}
		case R.id.rb_bg_select_paintpad: {
			toggleBackgroundPanel();
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paintpad);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The pixel width is used both as the canvas width and its height.
		screenWidth = dm.widthPixels;
		// Both paths must be set before initViews, because the crop and camera helpers build files
		// under them.
		draftDirPath = PaintDraftHandler.getPaintDraftConstructDirPath();
		tempDirPath = PaintDraftHandler.getPaintDraftConstructDirPath()
				+ "Temp/";

		// 初始化画板的各个操作
		initViews();

		String type = getIntent().getStringExtra("type");
		// Only the exact value "isFromMainActivity" makes saveAndReturn start EditorActivity; any
		// other value returns a result to the caller.
		if (type.equals("isFromMainActivity")) {
			// 从主界面进入时保存后直接启动EditorActivity
			fromMainActivity = true;
		} else {
			fromMainActivity = false;
		}
		// 接收传入的片段数目
		clipsNumber = getIntent().getIntExtra("clips_number", 0);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back goes through the same exit confirmation as the close text and returns true so the
		// key is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitConfirm();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SharedPreferences share = getSharedPreferences("paintpad_info",
				Context.MODE_PRIVATE);
		// The flag defaults to true, so the description appears on the first focus gain after
		// install.
		boolean firstUsePaintPad = share.getBoolean("showPaintPadDescription",
				true);
		if (firstUsePaintPad && !this.isFinishing()) {
			// The flag is written before the dialog opens, so later focus changes, including the
			// dialog closing, do not show it again.
			share.edit().putBoolean("showPaintPadDescription", false).commit();
			showDescriptionDialog();
		}
	}

}
