/*
 * Shows one tab of the music picker, with the source chosen by mode: bundled preset tracks, audio
 * in the device media store, or the play history database. When the fragment becomes visible and
 * its list is not yet loaded, setUserVisibleHint starts LoadMusicTask, which calls back into
 * loadPresetMusic or loadLocalMusic, or reads history rows, and then fills the adapter. Picking a
 * row, or a file returned by another app through onActivityResult, sends the MusicInfo to the host
 * activity as an ActivityResultListener and opens a MusicSettingDialog on the shared MediaPlayer.
 * addedPaths holds the path keys already listed, so an externally picked file is appended at most
 * once.
 */
package com.obsavel.videoeditor.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.adapter.MusicListAdapter;
import com.obsavel.videoeditor.database.MusicHistoryDB;
import com.obsavel.videoeditor.entity.MusicInfo;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.util2.ActivityResultListener;
import com.obsavel.videoeditor.util2.AudioExtensionUtil;
import com.obsavel.videoeditor.util2.DeviceUtil;
import com.obsavel.videoeditor.util2.FileUtil;
import com.obsavel.videoeditor.util2.MusicSettingDialog;
import com.obsavel.videoeditor.util2.PathKeyUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.melvetor.danmaku.helper.SystemUtility;

@SuppressLint("ValidFragment")
public class MusicConfigFragment extends Fragment implements AbsListView.OnScrollListener {
	private ListView listView;
	MusicListAdapter adapter;
	/**
	 * 存放音乐信息
	 */
	ArrayList<MusicInfo> musicList = new ArrayList<MusicInfo>();
	/**
	 * 已添加曲目文件路径
	 */
	private HashMap<String, Integer> addedPaths = new HashMap<String, Integer>();
	private String sortOrder = "title";
	private final int MODE_ALL = 0;
	private final int MODE_LOCAL = 1;
	private final int MODE_HISTORY = 2;
	private final int MODE_EXTRA_1 = 3;
	private final int MODE_EXTRA_2 = 4;
	MediaPlayer mediaPlayer;
	int mode = MODE_ALL;
	Activity activity;
	/**
	 * Set true by LoadMusicTask when it finishes, and reset on attach and when the view is
	 * destroyed. While it is false, becoming visible starts a new load and onScroll does nothing.
	 */
	boolean listLoaded;
	ActivityResultListener listener;
	MusicHistoryDB musicHistoryDB;
	private final int pageSize = 10;
	private boolean loadingMore = false;
	/**
	 * History row count, -1 until onScroll first queries it; it is not refreshed afterwards.
	 */
	private int totalCount = -1;
	private LinearLayout openOtherAppLayout;
	private TextView copyrightView;
	Map<String, Map<String, String>> presetMusicMap;
	public static final String musicPreloadDir = FileUtil.getRootPath() + "/music/preload/";
	MusicSettingDialog musicPlayer;
	
	/**
	 * Leaves mediaPlayer and musicHistoryDB null and mode 0; onAttach fills in activity later.
	 */
	public MusicConfigFragment() {
	}

	/**
	 * The activity must implement ActivityResultListener, because it is cast to that type here and
	 * again in onAttach.
	 */
	public MusicConfigFragment(Activity activity, MediaPlayer mediaPlayer,
			int mode) {
		EdLog.logInfo("MusicConfigFragment", mode + "===>initFragment");
		musicHistoryDB = new MusicHistoryDB(activity);
		this.activity = activity;
		this.mediaPlayer = mediaPlayer;
		this.mode = mode;
		if(musicPlayer == null)
			musicPlayer = new MusicSettingDialog(activity, mediaPlayer, (ActivityResultListener) activity, musicHistoryDB);
	}

	/**
	 * Turns the cursor's current row into a MusicInfo and reports rejection through fileState. It
	 * sets 1 when there is no data column, or the path is null, shorter than five characters, the
	 * app's own background music file or empty on disk. It sets 2 when the duration is under 1000
	 * ms, and 4 for a non-audio extension or any exception. Accepted rows never set fileState, and
	 * callers keep only rows where it is 0.
	 */
	private MusicInfo buildMusicInfo(Cursor cursor) {
		MusicInfo mi = new MusicInfo();

		try {
			if (cursor.getColumnCount() > 0
					&& cursor.getColumnIndex(Media.DATA) != -1) {
				String path = cursor.getString(cursor
						.getColumnIndex(Media.DATA));
				if (path == null || path.length() < 5) {
					mi.fileState = 1;
					return mi;
				}
				// The file name without its directory is the fallback title when there is no TITLE
				// column; for example, /sdcard/Music/song.mp3 gives song.mp3.
				String title = path.substring(path.lastIndexOf("/") + 1,
						path.length());
				String singer = activity.getString(R.string.no_artist);
				int duration = 0;
				long song_id = 0;
				long album_id = 0;
				if (cursor.getColumnIndex(Media.TITLE) != -1)
					title = cursor.getString(cursor
							.getColumnIndex(Media.TITLE));
				if (cursor.getColumnIndex(Media.ARTIST) != -1)
					singer = cursor.getString(cursor
							.getColumnIndex(Media.ARTIST));
				if (cursor.getColumnIndex(Media.DURATION) != -1)
					duration = cursor.getInt(cursor
							.getColumnIndex(Media.DURATION));
				if (cursor.getColumnIndex(Media._ID) != -1) {
					song_id = cursor.getLong(cursor
							.getColumnIndex(Media._ID));
				}
				if (cursor.getColumnIndex(Media.ALBUM_ID) != -1) {
					album_id = cursor.getLong(cursor
							.getColumnIndex(Media.ALBUM_ID));
				}
				EdLog.logInfo(null, "song_id="+song_id+"   album_id="+album_id);
				
				/**
				 * 未知音乐类型的歌手显示 为 未知
				 */
				if (singer == null || "<unknown>".equals(singer)) {
					singer = activity.getString(R.string.no_artist);
				}
				// 音乐文件不存在,不加入列表
				if (path == null
						|| path.endsWith("videoShowBgMusic."
								+ FileUtil.getFileExtension(path))
						|| FileUtil.getFileSize(path) == 0) {
					mi.fileState = 1;
					return mi;
				}
				if (AudioExtensionUtil.isAudioFileName(path)) {
					// When the store records no duration, the file is opened with MediaPlayer only
					// to read its length and is then released. A file that cannot be opened keeps
					// duration 0 and is rejected as too short.
					if (duration == 0) {
						try {
							MediaPlayer mp = MediaPlayer.create(activity,
									Uri.parse(path));
							if (mp != null) {
								duration = mp.getDuration();
								mp.release();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// 音乐时长小于一秒
					if (duration < 1000){
						mi.fileState = 2;
						return mi;
					}
				} else {
					// 音乐文件尚未知的类型
					mi.fileState = 4;
					return mi;
				}
				mi.name = title;
				mi.artist = singer;
				mi.time = SystemUtility.getTimeMinSecFormt(duration);
				mi.duration = duration;
				mi.albumArtist = singer;
				mi.express = "";
				mi.musicName = title;
				mi.musicUser = singer;
				mi.songId = song_id;
				mi.albumId = album_id;
				mi.path = path;
				mi.type = false;
				mi.isplay = false;
			} else {
				mi.fileState = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mi.fileState = 4;
			return mi;
		}
		return mi;
	}

	/**
	 * Keeps only map entries whose isShow is 1, and drops entries with lang zh unless the language
	 * code starts with zh. Each path is the preload directory plus fileName. A duration that is
	 * not numeric throws out of this method.
	 */
	final ArrayList<MusicInfo> loadPresetMusic() {
		boolean isNoticeShowed = false;
		ArrayList<MusicInfo> tmp_MusicList = new ArrayList<MusicInfo>();
		if(presetMusicMap == null)
			presetMusicMap = VideoEditorApplication.getPresetMusicMap();
		tmp_MusicList.clear();
		for (String key : presetMusicMap.keySet()) {
			Map<String, String> musicProperty = presetMusicMap.get(key);
			if (musicProperty == null || musicProperty.size() == 0)
				continue;
			if (!musicProperty.get("isShow").equals("1"))
				continue;
			if (!VideoEditorApplication.languageCode.startsWith("zh")) {
				if (musicProperty.get("lang").equals("zh")) {
					continue;
				}
			}
			String path = null;
			String fileName = musicProperty.get("fileName");
			String user = musicProperty.get("artist");
			String name = null;
			int duration = Integer.valueOf(musicProperty.get("duration"));
			name = musicProperty.get("musicName");
			path = PathUtils.getPreloadMusicDir() + fileName;
			// At the first missing preset file, the saved preset flag is cleared and the
			// application is asked to prepare the preset music again. isNoticeShowed limits this
			// to once per call, and entries whose files are missing are still listed.
			if (!isNoticeShowed && !new File(path).exists()) {
				isNoticeShowed = true;
				PrefsHelper.setSaveMusicThemeRawFlag(activity, false, DeviceUtil.getVersionCode(activity));
				((VideoEditorApplication) getActivity().getApplicationContext()).preparePresetMusic(true, false);
			}
			MusicInfo musicInfo = new MusicInfo();
			musicInfo.name = name;
			musicInfo.artist = user;
			musicInfo.time = SystemUtility.getTimeMinSecFormt(duration);
			musicInfo.albumArtist = "";
			musicInfo.express = name;
			musicInfo.musicName = fileName;
			musicInfo.musicUser = user;
			musicInfo.songId = 0;
			musicInfo.albumId = 0;
			musicInfo.path = path;
			musicInfo.type = false;
			musicInfo.isplay = false;
			tmp_MusicList.add(musicInfo);
		}
		return tmp_MusicList;
	}

	/**
	 * Queries every external audio row sorted by title and keeps the rows buildMusicInfo accepts,
	 * recording each path key so a later pick of the same file is not added twice. A null cursor
	 * or a failing query returns what was gathered so far, and the cursor is closed in finally.
	 */
	final ArrayList<MusicInfo> loadLocalMusic() {
		Cursor cursor = null;
		ArrayList<MusicInfo> tmp_MusicList = new ArrayList<MusicInfo>();

		try {
			cursor = activity.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
					null, sortOrder);
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToNext();
				MusicInfo musicInfo = buildMusicInfo(cursor);
				if (musicInfo.fileState == 0) {
					String key = PathKeyUtils.getPathKey(musicInfo.path);
					if (!addedPaths.containsKey(key)) {
						addedPaths.put(key, 1);
					}
					tmp_MusicList.add(musicInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return tmp_MusicList;
	}

	public MusicInfo getMusicInfoFromUri(Uri datauri) {
		Cursor cursor = null;
		MusicInfo musicInfo = new MusicInfo();
		if (datauri == null) {
			musicInfo.fileState = 3;
			return musicInfo;
		}
		if (datauri.toString().contains("file://")) {
			String uri = URLDecoder.decode(datauri.toString().split(
					"file://")[1]);
			int start = uri.lastIndexOf("/");
			musicInfo.name = uri.substring(start, uri.length());
			musicInfo.artist = activity.getString(R.string.no_artist);
			musicInfo.time = SystemUtility.getTimeMinSecFormt(0);
			musicInfo.duration = 0;
			musicInfo.albumArtist = "";
			musicInfo.express = "";
			musicInfo.musicName = uri.substring(start, uri.length());
			musicInfo.musicUser = activity.getString(R.string.no_artist);
			musicInfo.songId = 0;
			musicInfo.albumId = 0;
			musicInfo.path = uri;
			musicInfo.type = false;
			musicInfo.isplay = false;
			musicInfo.fileState = 0;
		} else {

			try {
				cursor = activity.getContentResolver().query(
						datauri, null, null, null, sortOrder);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					musicInfo = buildMusicInfo(cursor);
				}
			} catch (Exception e) {
				musicInfo.fileState = 3;
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
			}

		}
		return musicInfo;
	}

	public void initViews(View view) {
		openOtherAppLayout = (LinearLayout) view.findViewById(R.id.tv_OpenOtherApp_music);
		copyrightView = (TextView) view.findViewById(R.id.tv_music_copyright_info);
		if(mode == MODE_LOCAL){
			copyrightView.setVisibility(View.GONE);
			openOtherAppLayout.setVisibility(View.VISIBLE);
		}else if(mode == MODE_ALL){
			openOtherAppLayout.setVisibility(View.GONE);
		}else{
			openOtherAppLayout.setVisibility(View.GONE);
			copyrightView.setVisibility(View.GONE);
		}
		openOtherAppLayout.setOnClickListener(new OpenOtherAppClickListener(this));
		listView = (ListView) view.findViewById(R.id.choosevideo_listview);
		listView.setOnScrollListener(this);
		if (activity != null) {
			adapter = new MusicListAdapter(activity, null, mode);
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new MusicItemClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		EdLog.logInfo("MusicConfigFragment", mode + "===>onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		EdLog.logInfo("MusicConfigFragment", "MusicConfigFragment" + mode
				+ "===>onActivityResult: requestCode:" + requestCode
				+ "  resultCode:" + resultCode);
		// fileState 0 adds the file if its path key is new, reports it to the host and opens the
		// settings dialog. States 1 and 2 show a toast, while 3, 4 and a null Intent do nothing.
		if (data != null) {
			MusicInfo mi = getMusicInfoFromUri(data.getData());
			switch (mi.fileState) {
			case 0:
				String key = PathKeyUtils.getPathKey(mi.path);
				if (!addedPaths.containsKey(key)) {
					addedPaths.put(key, 1);
					musicList.add(mi);
					listLoaded = true;
					adapter.setItems(musicList);
				}
				Intent currentData = new Intent();
				currentData.putExtra("item", mi);
				// Both are filled lazily: listener comes from the activity, and the dialog needs
				// mediaPlayer, so no dialog is shown without it.
				if(listener == null && activity != null){
					listener = (ActivityResultListener) activity;
				}
				if(listener != null)
					listener.onActivityResult2(0, 1, currentData);
				if(musicPlayer == null && activity != null && mediaPlayer != null){
					musicPlayer = new MusicSettingDialog(activity, mediaPlayer, (ActivityResultListener) activity, musicHistoryDB);
				}
				if(musicPlayer != null){
					musicPlayer.setMusicInfo(mi);
					musicPlayer.show();
				}
				break;
			case 1:
				EdToast.showToast(R.string.unsupport_audio_format, -1, 1);
				break;
			case 2:
				EdToast.showToast(R.string.music_time_short, -1, 1);
				break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		EdLog.logInfo("MusicConfigFragment", mode + "===>onAttach");
		// The cast throws if the host does not implement ActivityResultListener. Clearing
		// listLoaded makes the next visible hint reload the list.
		this.activity = activity;
		listLoaded = false;
		listener = (ActivityResultListener) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		EdLog.logInfo("MusicConfigFragment", mode + "===>onCreateView");
		View view = inflater.inflate(R.layout.fragment_music_local, container,
				false);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EdLog.logInfo("MusicConfigFragment", mode + "===>onDestroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EdLog.logInfo("MusicConfigFragment", mode + "===>onDestroyView");
		// A recreated view gets a new, empty adapter, so the list has to be loaded again.
		listLoaded = false;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EdLog.logInfo("MusicConfigFragment", mode + "===>onDetach");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(activity);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Paging applies only to the history tab once its first page is loaded. Example: with 25
		// rows, 10 shown and last visible position 9, 9 + 1 equals 10, so rows starting at the
		// adapter count 10 are fetched, pageSize at a time, and appended. Once the adapter holds
		// all 25, nothing more happens.
		if (mode != MODE_HISTORY || adapter == null || !listLoaded
				|| loadingMore) {
			return;
		}
		if (totalCount < 0) {
			totalCount = musicHistoryDB.getMusicHistoryCount();
		}
		if (totalCount > 0 && totalCount != adapter.getCount()) {
			loadingMore = true;
			if (listView.getLastVisiblePosition() + 1 == adapter.getCount()) {
				ArrayList<MusicInfo> tmp_list = musicHistoryDB.getMusicHistory(adapter.getCount(), pageSize);
				adapter.addItems(tmp_list);
				EdLog.logInfo("MusicConfigFragment", "load success!");
			}
			loadingMore = false;
		}
		return;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		EdLog.logInfo("MusicConfigFragment", mode + "===>setUserVisibleHint="
				+ isVisibleToUser);
		// A tab loads only when it is shown. activity falls back to getActivity(), and if neither
		// exists no task starts. Leaving a loaded tab stops the shared MediaPlayer so that a
		// preview does not keep playing.
		if (isVisibleToUser) {
			if (!listLoaded) {
				if (activity == null) {
					if (getActivity() == null) {
						return;
					}
					activity = getActivity();
				}
				new LoadMusicTask(this).execute();
			}
		} else {
			if (listLoaded && mediaPlayer != null) {
				mediaPlayer.stop();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
