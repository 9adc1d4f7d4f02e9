/*
 * Accepts a file only when its name contains a dot and either the device language-country is zh-CN
 * with one fixed marker in the name, or zh-TW with another. Each accepted name is also added to
 * DeviceUtil.localVideoFiles, so running the filter collects names.
 */
package com.obsavel.videoeditor.util2;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;

class LocalizedFileFilter implements FileFilter {
	private final Context context;

	LocalizedFileFilter(Context context) {
		this.context = context;
	}
	@Override
	public boolean accept(File f) {
		boolean flag = true;
		String fileName = f.getName();
		int index = fileName.indexOf('.');
		if (index != -1)
		{
			if (DeviceUtil.getLanguageCountry(context).equals("zh-CN")
					&& fileName.contains("乐七"))
			{
				DeviceUtil.localVideoFiles.add(fileName);
				return flag;
			}
			if (DeviceUtil.getLanguageCountry(context).equals("zh-TW")
					&& fileName.contains("樂七"))
			{
				DeviceUtil.localVideoFiles.add(fileName);
				return flag;
			}
		}
		return false;
	}
}
