package org.dradelor.videoeditor.database;

import android.content.Context;

import com.obsavel.videoeditor.util2.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Paint pad drafts: one serialized PaintDraftEntity per save, named after the save's time text,
 * kept with the draft pictures in the construct folder.
 */
public class PaintDraftHandler {
	private static final String DRAFT_EXTENSION = ".pdraft";
	public PaintDraftHandler(Context context) {
	}

	public static String getPaintDraftConstructDirPath() {
		String dir = FileUtil.getBaseDir() + "/workspace/PaintDraft/";
		FileUtil.createDirectory(dir);
		return dir;
	}

	public boolean savePaintDraftData(String timeText, int backgroundColor, String backgroundPicturePath,
			String foregroundPicturePath, String thumbnailPicturePath) {
		String path = getPaintDraftConstructDirPath() + timeText + DRAFT_EXTENSION;
		PaintDraftEntity draft = new PaintDraftEntity(path, System.currentTimeMillis(), backgroundColor,
				backgroundPicturePath, foregroundPicturePath, thumbnailPicturePath);
		try {
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path));
			oos.writeObject(draft);
			oos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Names of the draft files, or their full paths when fullPath is true.
	 */
	public List<String> getPaintDraftAllFilesName(boolean fullPath) {
		List<String> names = new ArrayList<String>();
		String dir = getPaintDraftConstructDirPath();
		String[] files = new File(dir).list();
		if (files != null) {
			for (String name : files) {
				if (name.endsWith(DRAFT_EXTENSION)) {
					names.add(fullPath ? dir + name : name);
				}
			}
		}
		return names;
	}

	/**
	 * Reads a draft by its file name, or by its full path when fullPath is true; null if unreadable.
	 */
	public PaintDraftEntity getPaintDraftData(String name, boolean fullPath) {
		String path = fullPath ? name : getPaintDraftConstructDirPath() + name;
		try {
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(path));
			PaintDraftEntity draft = (PaintDraftEntity) ois.readObject();
			ois.close();
			return draft;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean deletePaintDraftFullPath(String path) {
		return FileUtil.deleteFile(path);
	}
}
