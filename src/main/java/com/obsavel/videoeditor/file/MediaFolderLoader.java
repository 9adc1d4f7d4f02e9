/*
 * Builds the list of media albums from the device MediaStore. queryMedia runs one content query
 * for images or videos, groups the rows by album through CursorGrouper, and turns each group into
 * a MediaFolder holding ClipItem entries. loadFolders picks images, videos or both; for both, it
 * merges video albums into image albums that share a directory. Dates are rendered from seconds
 * through one shared SimpleDateFormat.
 */
package com.obsavel.videoeditor.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.obsavel.videoeditor.tool.ClipItem;
import com.obsavel.videoeditor.tool.CursorGrouper;
import com.obsavel.videoeditor.tool.MediaFolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class MediaFolderLoader {

	static Cursor imageCursor = null;
	static Cursor videoCursor = null;
	/**
	 * Passed to CursorGrouper.groupByAlbum on every query.
	 */
	static int limit = 1;
	/**
	 * Scratch flag for the merge loop in loadFolders, reset for each video folder.
	 */
	private static boolean merged;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * Input is seconds since the epoch, scaled by 1000 to milliseconds and formatted as
	 * year-month-day in the default time zone.
	 */
	public static String formatDate(final long timeSeconds) {
		final TimeZone timeZone = TimeZone.getDefault();
		TimeZone.setDefault(timeZone);
		return dateFormat.format(new Date(timeSeconds * 1000));
	}

	/**
	 * 加载所以相册
	 * 
	 * @param type
	 *            0:图片 1:图片和视频 2:视频
	 */
	public static ArrayList<MediaFolder> loadFolders(Context context, int type) {
		ArrayList<MediaFolder> folders = new ArrayList<MediaFolder>();
		switch (type) {
		case 0:
		case 2:
			folders = queryMedia(context, type);
			break;
		case 1:
			ArrayList<MediaFolder> imageFolders = queryMedia(context, 0);
			ArrayList<MediaFolder> videoFolders = queryMedia(context, 2);

			folders.addAll(imageFolders);

			// A video folder whose path equals an image folder's path has its clips appended
			// there, and that folder is marked mixed = 1; otherwise it is added as its own folder,
			// so in merged folders image clips come before video clips.
			for (MediaFolder v : videoFolders) {
				merged = false;
				for (MediaFolder f : folders) {
					if (f.path.equals(v.path)) {
						f.clips.addAll(v.clips);
						merged = true;
						f.mixed = 1;
						break;
					}
				}

				if (!merged)
					folders.add(v);
			}

			break;
		default:
			break;

		}

		// After merging, each folder's path is replaced by its first clip's file path, so path
		// ends up naming a file rather than the directory it held during merging.
		if (folders != null && !folders.isEmpty()) {
			for (MediaFolder f : folders) {
				ClipItem firstClip = f.clips.get(0);
				boolean isVideoFile = isVideoFile(firstClip.path);
				if (isVideoFile) {

					f.path = firstClip.path;
				} else {
					f.path = firstClip.path;
				}

			}
		}
		return folders;
	}

	/**
	 * 判断文件的格式,是标准视频格式即返回true
	 */
	public static boolean isVideoFile(String mFileName) {
		// Only the extension after the last dot counts, compared case-insensitively: "clip.MP4" is
		// a video, while "clip.mkv" and "clip" are not.
		if (mFileName == null || mFileName.equals("")) {
			return false;
		}
		String fileEnd = "";
		int pos = mFileName.lastIndexOf(".");
		if (pos != -1) {
			fileEnd = mFileName.substring(pos);
		} else {
			return false;
		}
		boolean isVideo = false;
		if (fileEnd.equalsIgnoreCase(".mp4") || fileEnd.equalsIgnoreCase(".3gp")
				|| fileEnd.equalsIgnoreCase(".m4v")) {
			isVideo = true;
		}
		return isVideo;
	}

	private static ArrayList<MediaFolder> queryMedia(Context context, int type) {
		ArrayList<MediaFolder> folders = new ArrayList<MediaFolder>();
		Uri uri = null;

		String[] projection = null;
		String selection = "";
		String[] selectionArgs = null;
		// Results are sorted newest first by modification date; the video column name is used for
		// both image and video queries.
		String sortOrder = MediaStore.Video.VideoColumns.DATE_MODIFIED
				+ " desc";

		String uriType = "";

		switch (type) {
		case 0:

			// Matches file paths ending in .jpg, .jpeg, .png or .bmp through SQL LIKE patterns.
			selection = MediaStore.Images.Media.DATA + " LIKE  "
					+ "'" + "%.jpg'" + " or " + MediaStore.Images.Media.DATA
					+ " LIKE  " + "'" + "%.jpeg'" + " or "
					+ MediaStore.Images.Media.DATA + " LIKE  " + "'" + "%.png'"
					+ " or " + MediaStore.Images.Media.DATA + " LIKE  " + "'"
					+ "%.bmp'";
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			uriType = "image";
			break;
		// Type 1 also queries videos; loadFolders passes only 0 or 2 here.
		case 1:
		case 2:
			selection = MediaStore.Video.Media.DATA + " LIKE  "
					+ "'" + "%.mp4'" + " or " + MediaStore.Video.Media.DATA
					+ " LIKE  " + "'" + "%.3gp'" + " or "
					+ MediaStore.Video.Media.DATA + " LIKE  " + "'" + "%.m4v'";
			uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			uriType = "video";
			break;
		default:
			break;
		}
		Cursor cursor = null;

		try {
			// 查询
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, sortOrder);
			// Each group value is a list of strings whose fields are joined by "&#": id, path,
			// time, detail and an optional extra, as read below.
			Map<String, LinkedList<String>> recentDateGroupedVideos = CursorGrouper
					.groupByAlbum(limit, cursor, uriType);
			Set<Map.Entry<String, LinkedList<String>>> albumGroups = recentDateGroupedVideos
					.entrySet();
			for (Map.Entry<String, LinkedList<String>> entry : albumGroups) {
				LinkedList<String> itemList = entry.getValue();
				if (itemList != null && itemList.size() > 0) {
					// 开始组合相簿信息

					MediaFolder album = new MediaFolder();

					album.name = entry.getKey();
					album.count = String.valueOf(itemList.size());

					// 取第一项的路径得出相簿所在目录
					String firstRandomCover = itemList.get(0).split("&#")[1];
					if (firstRandomCover.indexOf("/") != -1) {
						album.path = firstRandomCover.substring(0,
								(firstRandomCover.lastIndexOf("/")));

						// 包含该相簿下所有的图片

						List<ClipItem> clips = new ArrayList<ClipItem>();

						for (String item : itemList) {
							String[] fileds = item.split("&#");
							// Items with fewer than four fields are skipped.
							if (fileds.length > 3) {
								ClipItem fileItem = new ClipItem();
								fileItem.id = fileds[0];
								fileItem.path = fileds[1];
								fileItem.name = fileItem.path.substring(fileItem.path.lastIndexOf("/") + 1);
								fileItem.time = fileds[2];

								// A time that is not a number falls back to formatDate(0).
								try {
									fileItem.date = formatDate(Long
											.valueOf(fileItem.time));
								} catch (Exception e) {
									fileItem.date = formatDate(0);
								}

								fileItem.detail = fileds[3];
								fileItem.extra = fileds.length > 4 ? fileds[4] : "";

								clips.add(fileItem);
							}
						}

						album.clips = clips;
						folders.add(album);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return folders;
	}

}
