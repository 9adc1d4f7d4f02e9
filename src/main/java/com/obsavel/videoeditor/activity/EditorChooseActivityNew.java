/*
 * Lets the user browse media folders, pick photos and videos into a MediaDatabase shown on a
 * storyboard, then hand the result to the editor or to a single-clip tool screen. onCreate reads
 * the intent extras, builds the views and filter popup, then fills the folder list and starts
 * EditorChooseQueryTask. Tapping a folder opens its thumbnail grid. Tapping a grid cell either
 * toggles the clip in the database or, when bottom_show is "false", opens a tool screen for that
 * one clip. The static MainActivity.itemList and MainActivity.outputUri are shared with other
 * screens, and each ClipItem.selectCount is kept in step with the clips held in mediaDatabase.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;
import hl.productor.fxlib.EngineState;
import com.umeng.analytics.MobclickAgent;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.adapter.EditListAdapter;
import com.obsavel.videoeditor.adapter.EditorChooseDetailAdapter;
import com.obsavel.videoeditor.file.MediaScanNotifier;
import com.obsavel.videoeditor.guide.MaskModel;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.ClipItem;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.MediaFolder;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.util2.DeviceUtil;
import com.obsavel.videoeditor.util2.DialogUtil;
import com.obsavel.videoeditor.util2.FileUtil;
import com.obsavel.videoeditor.view.OnClipSelectedListener;
import com.obsavel.videoeditor.view.StoryBoardView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;

/**
 * Owns the picker screen and is its own item-click handler for both the folder list and the clip
 * grid. It is also the storyboard's delete listener, so grid selection counts can be undone from
 * the storyboard.
 */
public class EditorChooseActivityNew extends Activity implements
		AdapterView.OnItemClickListener, OnClipSelectedListener {
	private final String tag = "EditorChooseActivityNew";
	int selectMode = 1;
	/**
	 * Static so other classes can read it; set to true on any grid tap and reset to false in each
	 * onCreate.
	 */
	public static boolean clipPicked = false;
	final HashMap<String, LinkedList<String>> pathsByFolder = new HashMap<String, LinkedList<String>>();
	private RelativeLayout backButton;
	private RelativeLayout nextButton;
	private Handler handler;
	private TextView titleView;
	private ListView folderListView;
	ViewGroup footerView;
	EditListAdapter folderAdapter;
	View folderDetailView;
	private GridView clipGridView;
	private EditorChooseDetailAdapter clipGridAdapter;
	private LinearLayout videoPickerLayout;
	LinearLayout fileFilterLayout;
	TextView fileFilterLabel, fileFilterArrow;
	StoryBoardView storyBoardView;
	boolean isInputType;
	private String projectPath;
	private String recordPath;
	private boolean guideShown;
	private boolean hideFilter;
	String loadType;
	private String bottomShow;
	String editorType;
	static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 1002;
	static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 1003;
	MediaDatabase mediaDatabase = null;
	boolean popupShown;
	PopupWindow filterPopup;

	private int thumbnailSize;
	private int thumbnailSpacing;
	private static final int PICK_CODE = 1001;
	Context context;
	private MediaFolder currentFolder;
	private boolean isMomentType;
	List<MaskModel> maskModels = new ArrayList<MaskModel>();
	/**
	 * Media filter used for queries and labels: 1 shows all, 0 photos only, 2 videos only, as
	 * mapped from load_type in readIntentExtras.
	 */
	int clipType = 1;
	private int popupDelayTime = 0;
	/**
	 * Both entries name the DATA column, so the lookup loop in getPathFromUri ends on the DATA
	 * column index.
	 */
	String[] dataColumns = { MediaStore.MediaColumns.DATA,
			MediaStore.MediaColumns.DATA };

	/**
	 * Turns a picked Uri into a file path: a file URI is split textually, anything else is queried
	 * through the content resolver. Returns null for a null Uri or a null cursor.
	 */
	private String getPathFromUri(Uri mMediaUri) {
		String mediaPath = null;

		if (mMediaUri != null) {
			if (mMediaUri.toString().contains("file://")) {
				mediaPath = mMediaUri.toString().split("file://")[1];
			} else {
				// Anything from the first "flg=" onward is dropped before the Uri is re-parsed and
				// queried.
				if (mMediaUri.toString().contains("flg=")) {
					mMediaUri = Uri.parse(mMediaUri.toString().split(
							"flg=")[0]);
				}
				// 游标定义媒体数据
				Cursor mediaCursor = this.getContentResolver().query(
						mMediaUri, dataColumns, null, null, null);
				if (mediaCursor != null) {
					int column_index = 0;
					// Each pass overwrites column_index, so only the last listed column's index is
					// used.
					for (int i = 0; i < dataColumns.length; i++) {
						column_index = mediaCursor
								.getColumnIndexOrThrow(dataColumns[i]);
					}
					mediaCursor.moveToFirst();
					mediaPath = mediaCursor.getString(column_index);
					if (!mediaCursor.isClosed()) {
						mediaCursor.close();
						mediaCursor = null;
					}
				}
			}
		}

		return mediaPath;
	}

	/**
	 * Sorts the folder list in place with a comparator built from this activity and the chosen
	 * sort type.
	 */
	final void sortClips(int type, List<MediaFolder> folders) {
		Collections.sort(folders, new ChooseClipComparator(this, type));
	}

	/**
	 * Opens the system content chooser; its answer comes back to onActivityResult under PICK_CODE
	 * and goes through toggleClip.
	 */
	final void pickMediaFromSystem() {
		Intent i = new Intent();
		i.setType("video/*;image/*");
		i.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(i, PICK_CODE);
	}

	/**
	 * Returns to the folder list, keeping the filter hidden when hideFilter was set in onCreate.
	 */
	final void showClipPicker() {
		titleView.setText(R.string.chooseclip);
		folderListView.setVisibility(View.VISIBLE);
		if (hideFilter) {
			fileFilterLayout.setVisibility(View.INVISIBLE);
		} else {
			fileFilterLayout.setVisibility(View.VISIBLE);
		}
		folderDetailView.setVisibility(View.GONE);
	}

	/**
	 * Switches to the thumbnail grid for one folder, with a fresh adapter each time.
	 */
	public void showFolder(MediaFolder folder) {
		titleView.setText(folder.name);
		folderListView.setVisibility(View.GONE);
		// Inside a folder the filter bar is invisible either way; when filtering is allowed,
		// clipType also goes back to 1 (all).
		if (hideFilter) {
			fileFilterLayout.setVisibility(View.INVISIBLE);
		} else {
			clipType = 1;
			fileFilterLayout.setVisibility(View.INVISIBLE);
		}
		folderDetailView.setVisibility(View.VISIBLE);
		clipGridAdapter = new EditorChooseDetailAdapter(context, folder);
		clipGridView.setAdapter(clipGridAdapter);
		// Thumbnail size and spacing are read before the global layout listener, which receives
		// this activity, is attached.
		thumbnailSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		thumbnailSpacing = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_spacing);
		// 监听Layout加载完成
		clipGridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ChooseLayoutListener(this));
	}

	/**
	 * Shows the two sort choices with the stored sort type preselected; both listeners get this
	 * activity.
	 */
	private void showSortDialog() {
		ChooseTypeCheckedListener typeCheckedListener = new ChooseTypeCheckedListener(
				this);
		ChooseModeClickListener modeItemListener = new ChooseModeClickListener(
				this);
		DialogUtil
				.showSingleChoiceDialog(this,
						getString(R.string.sort_method),
						new String[] { getString(R.string.choose_menu_text_0),
								getString(R.string.choose_menu_text_1) },
						PrefsHelper.getSortType(this), typeCheckedListener,
						modeItemListener);

	}

	/**
	 * Looks up and wires every view. It must run after readIntentExtras, because it reads
	 * mediaDatabase to fill the storyboard with clips already in the project.
	 */
	public void initViews() {
		backButton = (RelativeLayout) findViewById(R.id.rl_back);
		View back_arrow = findViewById(R.id.iv_back_arrow);
		back_arrow.setVisibility(View.VISIBLE);
		nextButton = (RelativeLayout) findViewById(R.id.rl_next);
		View next_arrow = findViewById(R.id.iv_next_arrow);
		next_arrow.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		videoPickerLayout = (LinearLayout) findViewById(R.id.ln_video_picker);
		storyBoardView = (StoryBoardView) findViewById(R.id.choose_storyboard_view);
		fileFilterLayout = (LinearLayout) findViewById(R.id.editor_file_filter_lay);
		fileFilterLayout.setVisibility(View.VISIBLE);
		fileFilterLabel = (TextView) findViewById(R.id.editor_file_filter_label);
		fileFilterArrow = (TextView) findViewById(R.id.editor_file_filter_arrow);

		storyBoardView.setOnDeleteClipListener(this);
		if (mediaDatabase.getClipArray() != null) {
			storyBoardView.setData(mediaDatabase.getClipArray());
		}

		storyBoardView.getSortClipGridView().setOnItemClickListener(this);

		nextButton.setOnClickListener(new ChooseDoneClickListener(this));
		videoPickerLayout.setOnClickListener(new ChooseCaptureClickListener(
				this));
		fileFilterLayout.setOnClickListener(new ChooseShowPopupClickListener(
				this));
		ChooseBackClickListener backListener = new ChooseBackClickListener(this);
		backButton.setOnClickListener(backListener);

		folderListView = (ListView) findViewById(R.id.editor_list);
		folderListView.setOnItemClickListener(this);

		folderDetailView = findViewById(R.id.folder_detail);

		clipGridView = (GridView) findViewById(R.id.gridView2);
		clipGridView.setOnItemClickListener(this);
	}

	/**
	 * Runs when the storyboard reports a removed clip, and lowers that clip's selection count in
	 * the folder that holds it.
	 */
	@Override
	public void onClipSelected(MediaClip clip) {
		if (clipGridAdapter != null) {

			// The folder path is everything before the last separator, so "/sdcard/DCIM/a.mp4"
			// gives "/sdcard/DCIM".
			String folderPath = clip.path.substring(0,
					clip.path.lastIndexOf(File.separator));
			MediaFolder folder = null;
			List<MediaFolder> items = folderAdapter.getItems();
			// Entries with folderId -1 are skipped; with no break, the last matching folder wins.
			for (MediaFolder f : items) {
				if (f.folderId != -1 && f.path.equals(folderPath)) {
					folder = f;
				}
			}
			if (folder != null) {
				for (ClipItem item : folder.clips) {
					if (item.path != null && item.path.equals(clip.path)) {
						// The count is lowered by one per removal and never goes below zero.
						if (item.selectCount > 0) {
							item.selectCount--;
						}
						break;
					}
				}
				// The grid is refreshed only when the affected folder is the one on screen.
				if (folderPath.equals(currentFolder.path)) {
					clipGridAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Adds the clip when its count is zero and removes it otherwise, then redraws the storyboard
	 * and grid.
	 */
	private void toggleClip(ClipItem item) {
		if (item != null) {

			if (item.selectCount == 0) {

				// Any of the listed result codes shows a toast and returns before selectCount is
				// raised, so a rejected clip stays unselected.
				switch (mediaDatabase.addClip(item.path, this.loadType)) {
				case 1:
					EdToast.showToast(this.getResources().getString(
							R.string.too_big_video), -1, 1);
					return;
				case 2:
					EdToast.showToast(this.getResources().getString(
							R.string.unregnizeformat), -1, 1);
					return;
				case 3:
					EdToast.showToast(this.getResources().getString(
							R.string.unregnizeformat), -1, 1);
					return;
				case 4:
					EdToast.showToast(R.string.exceed_cliplimit,
							-1, 1);
					return;
				// For code 5 a toast shows only when loadType is "image" or "video"; with
				// "image/video" it returns silently.
				case 5:
					if ("image".equals(this.loadType)) {

						EdToast.showToast(R.string.add_video_format,
								-1, 1);
					} else {
						if ("video".equals(this.loadType)) {

							EdToast.showToast(R.string.add_video_format,
									-1, 1);
						}
					}
					return;
				}
				item.selectCount++;

				storyBoardView.setData(mediaDatabase.getClipArray());

				// The long-touch move tip is considered only after the first successful add in
				// this activity, and is then posted after popup_delay_time if the preference still
				// asks for it.
				if (!guideShown) {
					guideShown = true;
					if (PrefsHelper.shouldShowLongTouchToMovePositionTip(this)) {
						storyBoardView
								.postDelayed(
										new ChooseMoveTipRunnable(this),
										this.getResources().getInteger(
												R.integer.popup_delay_time));
					}
				}
			} else {
				// Any non-zero count is cleared in one step, and the clip is removed from the
				// database by its path.
				item.selectCount = 0;

				mediaDatabase.deleteClip(item.path);

				storyBoardView.setData(mediaDatabase.getClipArray());
			}
			if (clipGridAdapter != null) {
				clipGridAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Builds a Uri for a new capture file in the DCIM workspace folder. Returns null when external
	 * storage isn't mounted or the folder can't be created.
	 */
	public Uri createMediaFileUri(String type) {
		Uri mediaUri = null;
		// 如果有外部存储
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File mediaStorDir = new File(PathUtils.getDcimWorkspaceDir());
			if (mediaStorDir.exists() || mediaStorDir.mkdirs()) {
				SimpleDateFormat nameFormat = new SimpleDateFormat(
						"yyyyMMdd_HHmmss");
				String mediaPath;
				// The name is "IMG_" or "VID_" plus the current time as yyyyMMdd_HHmmss; any type
				// other than "image" gets the .mp4 video name.
				if ("image".equals(type)) {
					mediaPath = mediaStorDir.getPath() + File.separator
							+ "IMG_" + nameFormat.format(new Date()) + ".jpg";
				} else {
					mediaPath = mediaStorDir.getPath() + File.separator
							+ "VID_" + nameFormat.format(new Date()) + ".mp4";
				}
				File mediaFile = new File(mediaPath);
				// A file already at that name, from a capture in the same second, is deleted
				// first.
				if (mediaFile.exists()) {
					mediaFile.delete();
				}
				mediaUri = Uri.fromFile(mediaFile);
			}
		}
		return mediaUri;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Some camera apps return no Intent, so capture results are then read from the shared
		// MainActivity.outputUri. A pick with no data does nothing.
		if (null == data) {
			if (requestCode == CAMERA_CAPTURE_VIDEO_REQUEST_CODE
					|| requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
				String newPath = (MainActivity.outputUri.getPath()).toString();
				if (FileUtil.isUsablePath(newPath)) {
					addClipByPath(newPath);
				}
			}
			return;
		} else {
			if (requestCode == PICK_CODE) {
				ClipItem item = new ClipItem();
				item.path = getPathFromUri(data.getData());
				toggleClip(item);
			} else if (requestCode == CAMERA_CAPTURE_VIDEO_REQUEST_CODE
					|| requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
				String newPath = (MainActivity.outputUri.getPath()).toString();
				// When an image capture returns only a bitmap in the "data" extra, it is written
				// as JPEG at quality 100 to the output path before the path is checked.
				if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE
						&& data.getExtras() != null
						&& data.getExtras().get("data") != null) {
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					FileOutputStream outStream = null;
					try {
						outStream = new FileOutputStream(newPath);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
								outStream);
						outStream.flush();
					} catch (Exception e) {
						e.printStackTrace();
						// If the bitmap can't be written, no clip is added.
						return;
					} finally {
						if (outStream != null) {
							try {
								outStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				if (FileUtil.isUsablePath(newPath)) {
					addClipByPath(newPath);
				}
			}
		}
	}

	/**
	 * Resolves a content URI to a file path through its DATA column, or uses the path as given,
	 * then adds it to the database without changing any grid selection count.
	 */
	private void addClipByPath(String path) {
		String videoPath = null;
		if (path.startsWith("content")) {
			Uri uri = Uri.parse(path);
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = this.getContentResolver().query(uri,
					proj, null, null, null);
			// An empty cursor, or one with no columns, ends the call with nothing added.
			if (actualimagecursor.getCount() == 0) {
				actualimagecursor.close();
				return;
			}
			if (actualimagecursor.getColumnCount() == 0) {
				actualimagecursor.close();
				return;
			}
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			videoPath = actualimagecursor.getString(actual_image_column_index);
			actualimagecursor.close();

			EdLog.logInfo("VIDEOEDIT", "record video path: " + path);
			EdLog.logInfo("VIDEOEDIT", "real video path: " + videoPath);

		} else {
			videoPath = path;
		}
		// The notifier is constructed for the resolved file before the add is attempted.
		new MediaScanNotifier(this, new File(videoPath));

		// The result codes match those in toggleClip; only an accepted clip redraws the
		// storyboard.
		switch (mediaDatabase.addClip(videoPath, this.loadType)) {
		case 1:
			EdToast.showToast(this.getResources().getString(
					R.string.too_big_video), -1, 1);
			break;
		case 2:
			EdToast.showToast(this.getResources().getString(
					R.string.unregnizeformat), -1, 1);
			break;
		case 3:
			EdToast.showToast(this.getResources().getString(
					R.string.unregnizeformat), -1, 1);
			break;
		case 4:
			EdToast.showToast(R.string.exceed_cliplimit, -1,
					1);
			break;
		case 5:
			if ("image".equals(this.loadType)) {

				EdToast.showToast(R.string.add_video_format,
						-1, 1);
			} else {
				if ("video".equals(this.loadType)) {
					EdToast.showToast(R.string.add_video_format,
							-1, 1);
				}
			}
			break;
		default:

			storyBoardView.setData(mediaDatabase.getClipArray());
			break;
		}
	}

	/**
	 * Prepares the database for the editor and starts it, finishing this screen. The default theme
	 * is applied with the given flag, and a preloaded track is attached as clip audio when its
	 * file is on disk.
	 */
	void launchEditor(boolean addTheme) {

		EngineState.setLevel(2);
		mediaDatabase.addThemeDefault(addTheme, 1);
		Map<String, String> musicInfo = VideoEditorApplication
				.getMusicMap().get("music_i_remember_that_day.aac");
		if (musicInfo != null) {
			String musicPath = PathUtils.getPreloadMusicDir() + musicInfo.get("fileName");
			File file = new File(musicPath);
			if (file.exists()) {
				// The track's stored duration is passed as both end and length, starting at 0.
				int duration = Integer.valueOf(musicInfo.get("duration"));
				mediaDatabase.addClipAudio(musicInfo.get("musicName"),
						musicPath, 0, duration, duration, true);
			} else {

				// When the file is missing, the saved-music flag is reset for this app version and
				// the application is asked to restore music; no audio is attached this time.
				PrefsHelper.setSaveMusicThemeRawFlag(context, false,
						DeviceUtil.getVersionCode(context));
				((VideoEditorApplication) this.getApplicationContext()).restoreMusic(true, false);
			}
		}
		Intent intent = new Intent(context, EditorActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("load_type", this.loadType);
		bundle.putSerializable("serializableImgData", mediaDatabase);
		intent.putExtras(bundle);
		ArrayList<String> songs = new ArrayList<String>();
		// The playlist holds only the first clip's path, or is empty when no clip was picked.
		if (mediaDatabase.getClipArray().size() > 0) {
			songs.add(mediaDatabase.getClipArray().get(0).path);
		}
		intent.putExtra("selected", 0);
		intent.putExtra("playlist", songs);
		intent.putExtra("is_from_editor_choose", true);
		startActivity(intent);
		finish();
	}

	/**
	 * Builds the filter popup once in onCreate; all three buttons share a single listener.
	 */
	private void setupFilterPopup() {
		final View contentView = LayoutInflater.from(this).inflate(
				R.layout.popup_clip_filter, null);

		Button filterAll = (Button) contentView
				.findViewById(R.id.popup_clips_all);
		Button filterVideo = (Button) contentView
				.findViewById(R.id.popup_clips_video);
		Button filterPhoto = (Button) contentView
				.findViewById(R.id.popup_clips_photo);
		int width = getResources().getDimensionPixelSize(
				R.dimen.popup_file_filter_width);
		filterPopup = new PopupWindow(contentView, width,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		filterPopup.setAnimationStyle(R.style.file_filter_animation);
		filterPopup.setFocusable(true);
		filterPopup.setTouchable(true);
		filterPopup.setOutsideTouchable(true);
		// A background drawable, even a transparent one, is needed for outside touches to dismiss
		// a PopupWindow.
		filterPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		filterPopup.setOnDismissListener(new ChoosePopupDismissListener(this));

		ChooseClipsFilterClickListener listener = new ChooseClipsFilterClickListener(
				this);
		filterAll.setOnClickListener(listener);
		filterVideo.setOnClickListener(listener);
		filterPhoto.setOnClickListener(listener);
	}

	/**
	 * Dispatches on the parent view id. Folder taps open that folder, and grid taps either toggle
	 * the clip or jump to a tool.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.editor_list:
			// The footer row sits at position itemList.size(), so with 5 folders a tap at position
			// 5 fails this check and is ignored.
			if (position < MainActivity.itemList.size()) {
				currentFolder = MainActivity.itemList.get(position);
				showFolder(currentFolder);
			}

			break;
		case R.id.gridView2:
			if (position < 0) {
				return;
			}
			if (mediaDatabase == null) {
				return;
			}
			clipPicked = true;
			ClipItem entry = clipGridAdapter.getEntry(position);
			// bottom_show "false" is single-pick mode: editortype picks the tool screen, and this
			// screen finishes after starting it.
			if (bottomShow.equals("false")) {
				if (editorType.equals("trim")) {
					Intent intent = new Intent(context, TrimActivity.class);
					ArrayList<String> songs = new ArrayList<String>();
					songs.add(entry.path);
					intent.putExtra("editor_type", editorType);
					intent.putExtra("selected", 0);
					intent.putExtra("playlist", songs);
					intent.putExtra("name", entry.name);
					intent.putExtra("path", entry.path);
					startActivity(intent);
					finish();
				} else if (editorType.equals("mp3")) {
					int[] realSize = Tools
							.getVideoRealWidthHeight(entry.path);
					// This clip is refused with the no-audio toast when that entry of the returned
					// size array is zero.
					if (realSize[4] == 0) {
						EdToast.showToast(R.string.mp4_noaudio_notsupport,
								-1, 1);
						return;
					}
					Intent intent = new Intent(context, TrimActivity.class);
					ArrayList<String> songs = new ArrayList<String>();
					songs.add(entry.path);
					intent.putExtra("editor_type", editorType);
					intent.putExtra("selected", 0);
					intent.putExtra("playlist", songs);
					intent.putExtra("name", entry.name);
					intent.putExtra("path", entry.path);
					intent.putExtra("trimaudio", 1);
					startActivity(intent);
					finish();
				} else if (editorType.equals("shot")) {
					Intent intent = new Intent(context,
							ScreenshotActivity.class);
					ArrayList<String> songs = new ArrayList<String>();
					songs.add(entry.path);
					intent.putExtra("selected", 0);
					intent.putExtra("playlist", songs);
					startActivity(intent);
					finish();
				} else if (editorType.equals("compress")) {
					Intent intent = new Intent(context, TrimActivity.class);
					ArrayList<String> songs = new ArrayList<String>();
					songs.add(entry.path);
					intent.putExtra("editor_type", editorType);
					intent.putExtra("selected", 0);
					intent.putExtra("playlist", songs);
					intent.putExtra("name", entry.name);
					intent.putExtra("path", entry.path);
					startActivity(intent);
					finish();
				} else {
					// This one-argument addClip treats code 3 as the no-audio case. Any code other
					// than 1 to 4 opens the editor with "isone_clip" set.
					int ret = mediaDatabase.addClip(entry.path);
					if (ret == 1) {
						EdToast.showToast(R.string.too_big_video,
								-1, 1);
						return;
					} else if (ret == 2) {
						EdToast.showToast(R.string.unregnizeformat,
								-1, 1);
						return;
					}
					else if(ret == 3) 
					{
						EdToast.showToast(R.string.mp4_noaudio_notsupport,
								-1, 1);
						return;
					}					
					else if (ret == 4) {
						EdToast.showToast(R.string.exceed_cliplimit,
								-1, 1);
						return;
					} else {
						Intent intent = new Intent(context, EditorActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("load_type", this.loadType);
						bundle.putSerializable("serializableImgData",
								mediaDatabase);
						intent.putExtras(bundle);
						intent.putExtra("selected", 0);
						intent.putExtra("isone_clip", "true");
						startActivity(intent);
						finish();
					}
				}
			} else {
				toggleClip(entry);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Attaches the footer before the adapter is set, which older ListView versions require. It
	 * then shows the shared folder list and starts the background query with the current clipType.
	 */
	public void loadFolders() {
		setupFooter();
		folderAdapter = new EditListAdapter(context);
		folderListView.setAdapter(folderAdapter);
		folderAdapter.setItems(MainActivity.itemList);
		new EditorChooseQueryTask(this).execute(clipType, 0);
	}

	private void setupFooter() {
		footerView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.choose_tail_layout, null);
		footerView.findViewById(R.id.ln_choose_manual_search).setOnClickListener(new ChooseOtherAppClickListener(this));
	
		View spaceView = footerView.findViewById(R.id.ln_choose_space);
		// The spacer is a quarter of the screen height, so a 1920-pixel-tall screen gives 480
		// pixels.
		int hight = getResources().getDisplayMetrics().heightPixels;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,hight / 4);
		spaceView.setLayoutParams(param);
		folderListView.addFooterView(footerView);
	}

	/**
	 * The order matters: extras set mediaDatabase and clipType before initViews reads them, and
	 * views exist before the popup, folder list and picker state are set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clipPicked = false;
		setContentView(R.layout.editorchoose_activity_new);
		Tools.loadNativeLibrary();
		
		
			context = this;
		handler = new ChooseActivityHandler(this);
		projectPath = PathUtils.getWorkspaceDir();

		readIntentExtras();
		initViews();
		// Photo-only (0) and video-only (2) modes label the filter and hide it for good through
		// hideFilter; mode 1 leaves it visible.
		switch (clipType) {
		case 1:
			
				fileFilterLabel.setText(R.string.clips_all);
				fileFilterLayout.setVisibility(View.VISIBLE);
			break;
		case 0:
			
				fileFilterLabel.setText(R.string.clips_photo);
				hideFilter = true;
				fileFilterLayout.setVisibility(View.INVISIBLE);
			break;
		case 2:
			
				fileFilterLabel.setText(R.string.clips_video);
				hideFilter = true;
				fileFilterLayout.setVisibility(View.INVISIBLE);
			
			break;
		default:
			break;
		}
		setupFilterPopup();
		loadFolders();
		showClipPicker();
		popupDelayTime = this.getResources().getInteger(
				R.integer.popup_delay_time);
		// A path saved before the activity was recreated is added again, and the saved value is
		// blanked.
		if (savedInstanceState != null) {
			recordPath = savedInstanceState.getString("recordPath");
			if (recordPath != null && !"".equals(recordPath)) {
				savedInstanceState.putString("recordPath", "");
				addClipByPath(recordPath);
			}
		}

	}

	/**
	 * Reads the launch extras and makes sure the temp photo folder exists. The caller must supply
	 * a "type" extra, since its value is compared without a null check.
	 */
	private void readIntentExtras() {
		String tempPhotoPath = PathUtils.getSaveDirectory(3);
		String savePath = VideoEditorApplication.getSavePath();

		File tempDir = new File(tempPhotoPath);

		if (!tempDir.exists())
			tempDir.mkdirs();

		mediaDatabase = (MediaDatabase) getIntent().getSerializableExtra(
				"serializableImgData");
		// Without a passed-in project, a fresh database is built from the temp photo folder and
		// the save path.
		if (null == mediaDatabase) {
			mediaDatabase = new MediaDatabase(tempPhotoPath, savePath);
		}

		if (getIntent().getStringExtra("type").equals("input")) {
			isInputType = true;
		} else {
			isInputType = false;
		}

		isMomentType = getIntent().getBooleanExtra("momentType", false);

		loadType = getIntent().getStringExtra("load_type");
		// Any other load_type leaves clipType at its default of 1.
		if ("video".equals(loadType)) {
			clipType = 2;
		} else if ("image".equals(loadType)) {
			clipType = 0;
		} else if ("image/video".equals(loadType)) {
			clipType = 1;
		}
		bottomShow = getIntent().getStringExtra("bottom_show");
		editorType = getIntent().getStringExtra("editortype");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The folder list is static and outlives this screen, so each clip's checked flag is
		// cleared here.
		for (MediaFolder f : MainActivity.itemList) {
			if (f.clips != null) {
				for (ClipItem item : f.clips) {
					item.checked = false;
				}
			}
		}
		if (folderAdapter != null) {
			folderAdapter.clearCache();
		}
		if (clipGridAdapter != null) {
			clipGridAdapter.clearCache();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back inside a folder only returns to the folder list and reports the key as unhandled
		// without finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (folderDetailView.getVisibility() == View.VISIBLE) {
				showClipPicker();
			} else {
				// Outside input mode, the database goes back to the caller with result code 4
				// before the screen finishes.
				if (!isInputType) {
					Intent intent = new Intent(context, EditorActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("load_type", this.loadType);
					bundle.putSerializable("serializableImgData",
							mediaDatabase);
					intent.putExtras(bundle);
					setResult(4, intent);

				}
				finish();
				return super.onKeyDown(keyCode, event);
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				&& folderDetailView.getVisibility() != View.VISIBLE) {

			// custom sort menu dialog
			showSortDialog();

		}

		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		EdLog.logInfo(this.tag, "onSaveInstanceState===>");
		super.onSaveInstanceState(outState);
		outState.putString("recordPath", recordPath);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The filter tip is posted only when its preference is set, the filter is visible, not
		// hidden for good, and popupShown is false.
		if (PrefsHelper.shouldShowChooseFileTip(this) && fileFilterLayout
				.getVisibility() == View.VISIBLE
				&& !popupShown && !hideFilter) {
			fileFilterLayout.postDelayed(new ChooseFilterTipRunnable(this),
					popupDelayTime);
		}
	}

}
