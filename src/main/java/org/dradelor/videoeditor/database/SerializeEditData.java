package org.dradelor.videoeditor.database;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Trim, split, merge or compress job; native code reads the fields by name.
 * editType 0 = trim, 1 = split, 2 = merge. Times in ms.
 */
public class SerializeEditData implements Serializable {
	private static final long serialVersionUID = 1L;

	public int editType;
	public ArrayList<String> inputFilePath;
	public int inputFileTotalNum;

	public int trimMode;
	public int trimOnlyAudioOrNot;
	public int trimTotalNum;
	public int[] trimStartTime;
	public int[] trimDuration;
	public ArrayList<String> trimFilePath;
	public ArrayList<String> trimTmpFilePath;
	public ArrayList<String> trimTsFilePath;
	public ArrayList<String> trimTmpInputListFilePath;

	public int splitTotalNum;
	public int[] splitStartTime;
	public int[] splitDuration;
	public ArrayList<String> splitOutputFilePath;

	public int MediaMergeType;
	public int mergeTotalNum;
	public ArrayList<String> mergeOutputFilePath;
	public ArrayList<String> mergeTmpFilePath;

	public int compressWidth;
	public int compressHeight;
}
