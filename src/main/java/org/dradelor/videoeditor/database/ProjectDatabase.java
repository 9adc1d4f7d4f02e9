package org.dradelor.videoeditor.database;

/**
 * Parameters of a native snapshot or transcode; native code reads the mProjdata fields by name.
 */
public class ProjectDatabase {
	public ProjData mProjdata = new ProjData();

	public ProjectDatabase(String inputFilePath, String rootPath, String tempPath) {
		mProjdata.inputFilePath = inputFilePath;
		mProjdata.rootPath = rootPath;
		mProjdata.tempPath = tempPath;
	}

	public static class ProjData {
		public String inputFilePath;
		public String rootPath;
		public String tempPath;
		/**
		 * Position of the snapshot, in ms.
		 */
		public int SnapshotTimeSpot;
		public String outputFilePath;
		public String emptyAudioPath;
	}
}
