/*
 * Checks that the save directory is writable. It creates the directory if needed, creates an empty
 * ".test" file named after the current millisecond and deletes it again.
 */
package com.obsavel.videoeditor.util2;

import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.EdLog;

import java.io.File;
import java.util.ArrayList;

public class SdCardUtil {
	public static synchronized boolean detectSdCardAvailability(
			ArrayList<String> errMsgList) {
		// The result is true only when createNewFile succeeds, and a null save path leaves it
		// false. On any exception the error is logged, its message is added to errMsgList when
		// that list is given, and false is returned.
		boolean result = false;
		try {
			String imgSavePath = PathUtils.getSaveDirectory(3);
			EdLog.logInfo("SdCardUtil", "detectSDCardAvailability outPutPath:"
					+ imgSavePath);
			if (imgSavePath != null) {
				FileUtil.makeDirs(imgSavePath);
				String videoTestPath = imgSavePath + TimeUtil.getNowMillis()
						+ ".test";
				File file = new File(videoTestPath);
				result = file.createNewFile();
				file.delete();
			}
		} catch (Exception ex) {
			if (errMsgList != null) {
				errMsgList.add(ex.getMessage());
			}
			ex.printStackTrace();
			EdLog.logInfoWithError("SdCardUtil", "detectSDCardAvailability", ex);
		}
		return result;
	}
}
