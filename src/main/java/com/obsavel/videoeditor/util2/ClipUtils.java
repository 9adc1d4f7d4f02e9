package com.obsavel.videoeditor.util2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Deep copies of project data (clips, sounds, texts, stickers) by serialization, so an edit can
 * be undone by restoring the copy.
 */
public class ClipUtils {
	/** Copy of a serializable object, or null when it cannot be copied. */
	@SuppressWarnings("unchecked")
	public static <T> T deepCopy(T source) {
		if (source == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(source);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return (T) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> T copyClip(T clip) {
		return deepCopy(clip);
	}

	/** Deep copy of each item; an empty list for null. */
	public static <T> ArrayList<T> copyList(List<T> list) {
		ArrayList<T> copy = new ArrayList<T>();
		if (list != null) {
			for (T item : list) {
				copy.add(deepCopy(item));
			}
		}
		return copy;
	}

	public static <T> ArrayList<T> copyClips(List<T> clips) {
		return copyList(clips);
	}

	public static <T> ArrayList<T> toClipList(List<T> clips) {
		return copyList(clips);
	}

	public static <T> ArrayList<T> copySoundList(List<T> sounds) {
		return copyList(sounds);
	}

	public static <T> ArrayList<T> copySounds(List<T> sounds) {
		return copyList(sounds);
	}

	public static <T> ArrayList<T> copyTextList(List<T> texts) {
		return copyList(texts);
	}

	public static <T> ArrayList<T> copyDrawStickers(List<T> stickers) {
		return copyList(stickers);
	}
}
