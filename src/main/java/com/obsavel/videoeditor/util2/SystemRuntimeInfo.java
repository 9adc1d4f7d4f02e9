/*
 * Formats the JVM heap figures from Runtime as megabytes. It logs them with an optional tag
 * prefix, but only while EdLog logging is enabled.
 */
package com.obsavel.videoeditor.util2;

import com.obsavel.videoeditor.tool.EdLog;

public class SystemRuntimeInfo {
	public static String getMemoryInfo()
	{
		StringBuilder stringBuilder = new StringBuilder();
		// Bytes are divided by 1024 twice to give MB, so a maxMemory of 268435456 becomes 256.0
		// before MathUtil.roundDouble.
		stringBuilder.append("HeapMemory max:").append(MathUtil.roundDouble((Runtime.getRuntime().maxMemory() / 1024.0 / 1024.0),4,4)).append("MB").append(" total:").append(MathUtil.roundDouble((Runtime.getRuntime().totalMemory() / 1024.0 / 1024.0),4,4)).append("MB").append(" free:").append(MathUtil.roundDouble((Runtime.getRuntime().freeMemory() / 1024.0 / 1024.0),4,4)).append("MB");
		return stringBuilder.toString();
	}
	public static void logRuntimeInfo(String tag)
	{
		if(EdLog.enabled)
		{

			if (tag != null) {
				EdLog.logInfo("SystemRuntimeInfo", tag + " "	+ getMemoryInfo());
			} else {
				EdLog.logInfo("SystemRuntimeInfo",getMemoryInfo());
			}
		}
	}
}
