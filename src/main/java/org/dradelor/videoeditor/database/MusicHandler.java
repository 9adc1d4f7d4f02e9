/*
 * Builds one background-audio track for a video by trimming music files and joining them, in time
 * order, with silent filler cut from a mute track (test.aac in the temp dir), all through the
 * native trim/merge entry point loaded from the ffmpeg library. compositeBgMusic walks the
 * entities, asks commpositeMuteMusic for gap filler and trimMusic for each clip, and joins pieces
 * with mergeTwoMusic. Each step swaps between two composite files so a merge never reads and
 * writes the same file. Each trim or merge is described by a SerializeEditData from
 * getSerializeEditData. Every intermediate has a fixed temp-dir name that the path getters record
 * in the static tmpFilePathMap, so each run overwrites the last and deleteAllTmpFile later removes
 * those files.
 */
package org.dradelor.videoeditor.database;

import android.app.Activity;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.Tools;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MusicHandler {

	private static final String TAG = "MusicHandler";
	private MediaDatabase mediaDB = null;
	/**
	 * Length in ms taken as that of the single mute track test.aac; mute durations are counted in
	 * whole tracks of this size plus a remainder.
	 */
	private static final int DEFAULT_MUTE_MUSIC_DURATION = 60000;//ms
	/**
	 * Used as a set: key and value are the same path, so registering a path twice keeps one entry.
	 * It is static and is never cleared, so it holds every temp path recorded in the process.
	 */
	private static HashMap<String, String> tmpFilePathMap = new HashMap<String, String>();

	/**
	 * trim entity
	 */
	public static class TrimEntity {
		/**
		 * Both times are ms in the source file; a 0..0 range makes getSerializeEditData return
		 * null instead of edit data.
		 */
		public int trimStartTime;
		public int trimEndTime;
		public String path;

		@Override
		public String toString() {
			return "TrimEntity [trimStartTime=" + trimStartTime
					+ ", trimEndTime=" + trimEndTime + ", path=" + path + "]";
		}

	}

	/**
	 * Checks that the entity points to an existing file and has positive ranges.
	 * The music trim range is adjusted to the length of the video range.
	 */
	public static boolean checkDataValid(MultiBgMusicEntity multiBgMusicEntity){
		// videoDuration is static on MultiBgMusicEntity, so one value applies to every entity;
		// below 1 ms all entities are rejected.
		if( multiBgMusicEntity == null || MultiBgMusicEntity.videoDuration < 1){
			return false;
		}
		if( multiBgMusicEntity.musicPath == null || new File( multiBgMusicEntity.musicPath ).exists() == false ){
			return false;
		}
		// Empty or reversed ranges (end <= start) on either side are rejected.
		if( multiBgMusicEntity.musicTrimEndTime - multiBgMusicEntity.musicTrimStartTime <= 0 ||
				multiBgMusicEntity.atVideoEndTime - multiBgMusicEntity.atVideoStartTime <= 0 ){
			return false;
		}
		/** make the music range as long as the video range */
		if( multiBgMusicEntity.atVideoEndTime -	multiBgMusicEntity.atVideoStartTime
				!= multiBgMusicEntity.musicTrimEndTime - multiBgMusicEntity.musicTrimStartTime ){
			// Mutates the caller's entity: the video range wins. Example: video 6000..26000 (20000
			// ms) with music 30000..45000 gives music end 50000.
			multiBgMusicEntity.musicTrimEndTime = multiBgMusicEntity.musicTrimStartTime + (
					multiBgMusicEntity.atVideoEndTime -
					multiBgMusicEntity.atVideoStartTime );
		}
		return true;
	}
	
	/**
	 * Composites all background music entities into one track,
	 * filling the gaps between them with mute music.
	 */
	public static String compositeBgMusic(Activity editViewActivity ,ArrayList<MultiBgMusicEntity> multiBgMusicEntities){
		if( editViewActivity == null || multiBgMusicEntities == null ){
			return null;
		}
		try {
			String compositeBgMusicFilePath1 = getCompositeBgMusicFilePath1();
			String compositeBgMusicFilePath2 = getCompositeBgMusicFilePath2();
			String compositeBgMusic = null;
			// End of the timeline already covered, in ms; the next gap or the final filler starts
			// here.
			int startTime = 0;
			int duration = MultiBgMusicEntity.videoDuration;
			MultiBgMusicEntity tmpMultiBgMusicEntity;
			// List order is taken as timeline order. An entity starting at or before startTime
			// gets no gap, and its music is appended right after the current audio, so overlaps
			// are not cut.
			for (Iterator<MultiBgMusicEntity> iterator  = multiBgMusicEntities.iterator() ; iterator.hasNext() ;) {
				tmpMultiBgMusicEntity = iterator.next();
				// Invalid entities are skipped without trace; their range is later covered by the
				// next gap filler or the final filler.
				if( checkDataValid( tmpMultiBgMusicEntity) ){
					// gap before this music is filled with mute music
					if( tmpMultiBgMusicEntity.atVideoStartTime > startTime ){
						// Exact filler, so the next music starts at its video time. Example: the
						// first entity at 6000 with startTime 0 gets 6000 ms of silence.
						String tmpCompositeMuteMusic = commpositeMuteMusic( editViewActivity, 
								tmpMultiBgMusicEntity.atVideoStartTime  - startTime, true);
						// alternate between the two output files
						if( compositeBgMusic != null ){
							String out;
							// Write to whichever composite file is not the current input, so the
							// merge never overwrites its own source.
							if( compositeBgMusic.equals( compositeBgMusicFilePath1 )){
								out = compositeBgMusicFilePath2;
							}else{
								out = compositeBgMusicFilePath1;
							}
							compositeBgMusic = mergeTwoMusic( editViewActivity, compositeBgMusic,
									tmpCompositeMuteMusic,  out  );
						}else{
							compositeBgMusic = tmpCompositeMuteMusic;
						}
					}
					// Copies made for this entity are registered so deleteAllTmpFile removes them
					// along with the other temp files.
					if( tmpMultiBgMusicEntity.musicFileIsACopy ){
						tmpFilePathMap.put( tmpMultiBgMusicEntity.musicPath, tmpMultiBgMusicEntity.musicPath );
					}
					/** trim the music to its range */
					int trimStartTime = tmpMultiBgMusicEntity.musicTrimStartTime;
					// musicTrimEndTime here is the value already matched to the video range by
					// checkDataValid.
					int trimEndTime = tmpMultiBgMusicEntity.musicTrimEndTime;
					// The first clip trims into the first composite file; later entities trim into
					// the same trimMusic.aac file, which is consumed by the merge that follows
					// before the next entity overwrites it. On a failed trim, trim is null and the
					// entity is skipped, so its range is filled with mute music like a gap.
					String trim = trimMusic( editViewActivity, tmpMultiBgMusicEntity.musicPath,
							compositeBgMusic == null ? compositeBgMusicFilePath1 : getTrimMusicFilePath(),
							trimStartTime, trimEndTime);
					if( trim == null ){
						if( tmpMultiBgMusicEntity.atVideoStartTime > startTime ){
							startTime = tmpMultiBgMusicEntity.atVideoStartTime;
						}
						continue;
					}
					if( compositeBgMusic != null ){
						String out;
						if( compositeBgMusic.equals( compositeBgMusicFilePath1 )){
							out = compositeBgMusicFilePath2;
						}else{
							out = compositeBgMusicFilePath1;
						}
						compositeBgMusic = mergeTwoMusic( editViewActivity, compositeBgMusic,
								trim,  out  );
					}else{
						compositeBgMusic = trim;
					}
					// The +1 makes the next gap one ms short. Example: an entity ending at 26000
					// and the next starting at 30000 give a 3999 ms gap.
					startTime = tmpMultiBgMusicEntity.atVideoEndTime + 1;
				}
			}
			// Not exact: the filler rounds up to whole mute tracks, so the track may run past the
			// video. Example: last music ends 180000, duration 200000, so 19999 ms asks for one
			// full 60000 ms track.
			if( startTime < duration ){// fill the rest of the video with mute music
				String tmpCompositeMuteMusic = commpositeMuteMusic( editViewActivity, duration - startTime, false);
				if( compositeBgMusic != null ){
					String out;
					if( compositeBgMusic.equals( compositeBgMusicFilePath1 )){
						out = compositeBgMusicFilePath2;
					}else{
						out = compositeBgMusicFilePath1;
					}
					compositeBgMusic = mergeTwoMusic( editViewActivity, compositeBgMusic,
							tmpCompositeMuteMusic,  out  );
				}else{
					compositeBgMusic = tmpCompositeMuteMusic;
				}
			}
			/** append a mute track at the end */
			String muteMusicFilePath = getMuteMusicFilePath();
			if( compositeBgMusic != null ){
				String out;
				if( compositeBgMusic.equals( compositeBgMusicFilePath1 )){
					out = compositeBgMusicFilePath2;
				}else{
					out = compositeBgMusicFilePath1;
				}
				// One more whole mute track is appended after everything, and the result lands in
				// the composite file not holding the current audio.
				muteMusicFilePath = mergeTwoMusic( editViewActivity, compositeBgMusic,
						muteMusicFilePath,   out  );
			}
			return muteMusicFilePath;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
		
	/**
	  * Builds mute music of the given length from whole mute tracks plus a trimmed remainder.
	  * @param editViewActivity activity
	  * @param videoDuration duration in ms
	  * @param exact true to trim to the exact duration, false to round up to whole mute tracks
	  * @return path of the mute music
	  */
	public static String commpositeMuteMusic( Activity editViewActivity, int videoDuration, boolean exact ){
		if( editViewActivity == null ){
			return null;
		}
		String compositeMuteMusic = null;
		if( DEFAULT_MUTE_MUSIC_DURATION < videoDuration ){
			//1. merge whole mute tracks
			int tmpDurationMinutes = videoDuration/DEFAULT_MUTE_MUSIC_DURATION;
			if(videoDuration%DEFAULT_MUTE_MUSIC_DURATION != 0 && !exact  ){// round up when not exact
				tmpDurationMinutes ++;
			}
			compositeMuteMusic = compositeMuteMusic( editViewActivity,  tmpDurationMinutes);
			if( exact ){
				//2. trim the remainder
				int remainMs = videoDuration%DEFAULT_MUTE_MUSIC_DURATION;  
				String remainMuteMusicPath = getTrimMuteMusicFilePath();
				//3. append the remainder
				if( remainMs != 0){
					// The remainder is cut from the start of the silent composite into
					// trimMuteMusic.aac; if the trim fails mergeTwoMusic gets null and returns
					// null.
					String trimRemainMuteMusic = trimMusic( editViewActivity, compositeMuteMusic, 
							remainMuteMusicPath, 0, remainMs );
					compositeMuteMusic = mergeTwoMusic( editViewActivity, compositeMuteMusic , trimRemainMuteMusic,
							getMergeMusicFilePath());
				}
			}
		}else if( DEFAULT_MUTE_MUSIC_DURATION >= videoDuration 
				&& exact){
			// A duration of exactly one track needs no trim.
			if(DEFAULT_MUTE_MUSIC_DURATION == videoDuration){// exactly one mute track
				compositeMuteMusic = getMuteMusicFilePath();
			}else{
				String remainMuteMusicPath = getTrimMuteMusicFilePath();
				// Shorter exact requests cut the single track to 0..videoDuration.
				compositeMuteMusic = trimMusic( editViewActivity, getMuteMusicFilePath(), 
								remainMuteMusicPath, 0, videoDuration );
            }
		}else if(DEFAULT_MUTE_MUSIC_DURATION >= videoDuration 
				&& !exact){
			  // Shorter non-exact requests always get the whole 60000 ms track.
			  compositeMuteMusic = getMuteMusicFilePath();   
		}
		return compositeMuteMusic;
	}
	
	/**
	 * Builds mute music covering the clip's duration.
	 * @param editViewActivity activity
	 * @param clip media clip
	 * @return path of the mute music
	 */
	public static String compositeMuteMusic( Activity editViewActivity, MediaClip clip  ){
		// Not exact, so the silence is rounded up to whole mute tracks and may be longer than the
		// clip.
		if( clip == null  ){
			return null;
		}
		return commpositeMuteMusic(  editViewActivity, clip.duration, false  );
	}
	
	/**
	 * Merges the given number of mute tracks into one file.
	 * @param editViewActivity activity
	 * @param audioFileNum number of mute tracks
	 * @return path of the merged file
	 */
	public static String compositeMuteMusic( Activity editViewActivity, int audioFileNum  ){

		if( editViewActivity == null ){
			return null;
		}
		// Zero, one or negative counts all give the single mute track.
		if( audioFileNum < 2 ){
			return getMuteMusicFilePath();
		}
		// Each merge joins the running result with the backup copy, so N-1 merges give N tracks.
		// Example: 3 gives test+bak into output1, then output1+bak into output2, which is
		// returned.
		String fileInput = getMuteMusicFilePath();
		String fileInputBak = getMuteMusicBakFilePath();
		// outputs alternate between two files
		String outputFile1 = getMuteMusicOutPut1FilePath();
		String outputFile2 = getMuteMusicOutPut2FilePath();

		// Starting at "" makes the first pass write output1; passes then swap so the input (the
		// last output) differs from the new output.
		String outputFile = "";
		ArrayList<String> audioFileArr = new ArrayList<String>();
		for( int i = 0; i < audioFileNum  - 1; i++ ){
			audioFileArr.clear();
			audioFileArr.add( fileInput );
			audioFileArr.add( fileInputBak );
			if( outputFile.equals( outputFile1 ) ){
				outputFile = outputFile2;
			}else{
				outputFile = outputFile1;
			}
			File fout = new File( outputFile );
			// A stale output from an earlier run is removed before the native merge writes it.
			if( fout.exists() ){
				fout.delete();
			}
			SerializeEditData serializeEditData = getSerializeEditData( editViewActivity,  2, audioFileArr , outputFile, 0, 0  );
			nativeVideoTrimSplitMerging( serializeEditData );
			fileInput = outputFile;
		}
		return outputFile;
	}
	
	/**
	 * Concatenates inputFile then inputFile2 into outputFile, first input first in the result.
	 */
	public static String mergeTwoMusic(Activity editViewActivity, String inputFile,
			String inputFile2, String outputFile ){
		
    	if( editViewActivity == null ||
    			inputFile == null ||
    			inputFile2 == null ||
    			outputFile == null ){
    		return null;
    	}
        ArrayList<String> audioFileArr = new ArrayList<String>();
        audioFileArr.clear();
        audioFileArr.add( inputFile );
        audioFileArr.add( inputFile2 );
        File fout = new File( outputFile );
        if( fout.exists() ){
        	fout.delete();
        }
        SerializeEditData serializeEditData = MusicHandler.getSerializeEditData( editViewActivity,  2, 
        		audioFileArr , outputFile, 0, 0  );
        // Set only for this merge path; the mute-track merges in compositeMuteMusic(int) leave it
        // at its default.
        serializeEditData.MediaMergeType = 1;
        nativeVideoTrimSplitMerging( serializeEditData );
		// The path is returned whatever the native call returns, so success shows only in the file
		// itself.
		return outputFile;
	}

	/**
	 * Type 0 describes a one-file trim, type 2 a merge of every input path; any other type returns
	 * an object with only default fields.
	 */
	public static SerializeEditData getSerializeEditData(Activity activity,
			int tmpEditType, ArrayList<String> fileInputPaths, String outputPath,
			int trimStartTime, int trimEndTime) {

		SerializeEditData serializeEditData = new SerializeEditData();
		if (0 == tmpEditType) {
			serializeEditData.editType = 0;
			serializeEditData.inputFileTotalNum = 1;
			serializeEditData.trimTotalNum = 1;
			// A 0..0 range gives null instead of a trim description.
			if( trimStartTime == 0 && trimEndTime == 0 ){
				return null;
			}else{
				// The flag follows the media type that Tools.getMediaType reports for the output
				// path.
				if( Tools.getMediaType( outputPath ) == 1 ){
					serializeEditData.trimOnlyAudioOrNot = 1;
				}else{
					serializeEditData.trimOnlyAudioOrNot = 0;
				}
			}
			// Five slots are allocated but trimTotalNum is 1, so only slot 0 is filled.
			serializeEditData.trimStartTime = new int[5];
			serializeEditData.trimDuration = new int[5];
			serializeEditData.trimStartTime[0] = trimStartTime;
			// Stored as a length, not an end. Example: 30000..50000 gives 20000.
			serializeEditData.trimDuration[0] = trimEndTime - trimStartTime;
			serializeEditData.inputFilePath = new ArrayList<String>();
			serializeEditData.inputFilePath.add(fileInputPaths.get(0));
			serializeEditData.trimFilePath = new ArrayList<String>();
			serializeEditData.trimFilePath.add(outputPath);
		} else if (2 == tmpEditType) {
			String fileName = null;
			serializeEditData.editType = 2;
			serializeEditData.inputFileTotalNum = 0;
			serializeEditData.mergeTotalNum = 0;

			serializeEditData.inputFilePath = new ArrayList<String>();
			for (String str : fileInputPaths) {
				serializeEditData.inputFilePath.add(str);
				// Both counts end equal to the number of input paths.
				serializeEditData.inputFileTotalNum++;
				serializeEditData.mergeTotalNum++;
			}

			serializeEditData.mergeOutputFilePath = new ArrayList<String>();
			serializeEditData.mergeOutputFilePath.add(outputPath);

			serializeEditData.mergeTmpFilePath = new ArrayList<String>();
			int i = 0;
			for (String str : fileInputPaths) {
				// One input<i>.ts temp name per input; these paths are not recorded in
				// tmpFilePathMap, so deleteAllTmpFile does not remove them.
				fileName = VideoEditorApplication.getTempDir() + "input" + i + ".ts";
				serializeEditData.mergeTmpFilePath.add(fileName);
				i++;
			}
		}
		return serializeEditData;
	}
	
	/**
	 * test.aac must already exist in the temp dir; it is not registered for deletion, so
	 * deleteAllTmpFile keeps it.
	 */
	public static String getMuteMusicFilePath() {
		String muteMusicFilePath = VideoEditorApplication.getTempDir() + "test.aac";
	    File fin = new File( muteMusicFilePath );
		if(!fin.exists()){
			return null;
		}
		return muteMusicFilePath;
	}
	
	private static String getMuteMusicBakFilePath(){
		String filePath = VideoEditorApplication.getTempDir() + "testbak.aac";
	    File fin = new File( filePath );
		// Registered before the copy, so the path is recorded even when the copy fails and null is
		// returned.
		tmpFilePathMap.put( filePath, filePath );
		if( fin.exists() ){
			return filePath;
		}
		// Created once by copying test.aac; later calls reuse the existing copy.
		if( !FileUtil.copyFile(  getMuteMusicFilePath(), filePath) ){
			return null;
		}
		return filePath;
	}
	
	/**
	 * Like the getters below, each call records the fixed path in tmpFilePathMap; repeat calls add
	 * nothing since the key is the path.
	 */
	private static String getMuteMusicOutPut1FilePath(){
		String filePath = VideoEditorApplication.getTempDir() + "testoutput1.aac";
		tmpFilePathMap.put( filePath, filePath );
		return filePath;
	}
	
	private static String getMuteMusicOutPut2FilePath(){
		String filePath = VideoEditorApplication.getTempDir()  + "testoutput2.aac";
		tmpFilePathMap.put( filePath, filePath );
		return filePath;
	}
	
	public static String getCompositeMuteMusicFilePath(){
		String filePath = VideoEditorApplication.getTempDir() + "compositeMute.aac";
		tmpFilePathMap.put( filePath, filePath );
		return filePath;
	}
	
	public static String getTrimMusicFilePath(){
		String filePath = VideoEditorApplication.getTempDir() + "trimMusic.aac";
		tmpFilePathMap.put( filePath, filePath );
		return filePath;
	}
	
	public static String getCompositeBgMusicFilePath1(){
		String filePath = VideoEditorApplication.getTempDir() + "compositeBgMusic1.aac";
		tmpFilePathMap.put( filePath, filePath );
		return filePath;
	}
	public static String getCompositeBgMusicFilePath2(){
		String filePath = VideoEditorApplication.getTempDir() + "compositeBgMusic2.aac";
		tmpFilePathMap.put( filePath, filePath );
		return filePath;
	}
	public static String getMergeMusicFilePath(){
		String filePath = VideoEditorApplication.getTempDir() + "mergeMusic.aac";
		tmpFilePathMap.put( filePath, filePath );
		return filePath;
	}
	public static String getTrimMuteMusicFilePath(){
		String filePath = VideoEditorApplication.getTempDir() + "trimMuteMusic.aac";
		tmpFilePathMap.put( filePath, filePath );
		return filePath;
	}
	
	/**
	 * Trims a music file.
	 * @param editViewActivity activity
	 * @param path input file
	 * @param out output file
	 * @param startTime trim start in ms
	 * @param endTime trim end in ms
	 * @return output file, or null on failure
	 */
	public static String trimMusic( Activity editViewActivity, String path,
			String out, int startTime, int endTime) {
		ArrayList<String> mediaTrimPathArr = new ArrayList<String>();
		mediaTrimPathArr.add(path);
		SerializeEditData serializeEditData = MusicHandler.getSerializeEditData(  editViewActivity,  0,
				mediaTrimPathArr, out, startTime, endTime);
		// Only a native result of 0 counts as success; any other value gives null.
		if (nativeVideoTrimSplitMerging(serializeEditData) == 0) {
			return out;
		} else {
			return null;
		}
	}

	
	
	public static String trimMusic(Activity activity, TrimEntity entity) {
		if (entity == null) {
			return null;
		}
		EdLog.logInfo(TAG, entity.toString());
		
		// Same trimMusic.aac that compositeBgMusic uses, so the result is overwritten by the next
		// trim of either kind.
		String trimFile = getTrimMusicFilePath();
		ArrayList<String> mediaTrimPathArr = new ArrayList<String>();
		mediaTrimPathArr.add(entity.path);
		SerializeEditData serializeEditData = MusicHandler.getSerializeEditData(  activity,  0,
				mediaTrimPathArr, trimFile, entity.trimStartTime, entity.trimEndTime);
		if (nativeVideoTrimSplitMerging(serializeEditData) == 0) {
			return trimFile;
		}
		return null;
	}
	
	static {
		// Runs when the class is first loaded, before any native method here can be called.
		System.loadLibrary("ffmpeg");
	}

	public static native String 
		nativePicConvertVideoAddMusicAddSubtitle(ProjectDatabase   picConverVideoEditMedia );
	
	public static native String nativeVideoTranscodingAddBackGroundMusicAddSubtitleAddTrim(ProjectDatabase videoTranscodingBackMusicSubtitleMedia);

	public static native int nativeVideoTrimSplitMerging(SerializeEditData editData);

	public static native void nativeAbortTranscoding();
	
	public static native void nativeGetTranscodingRunningInfo(int[] transcodingRunningInfo);
	
	public static String testCompositeBgMusic( Activity etitViewActivity){
		return compositeBgMusic( etitViewActivity, MusicHandler.getTestMultiBgMusicEntities());
	}
	
	public static ArrayList<MultiBgMusicEntity> getTestMultiBgMusicEntities(){
		// Sets the shared static duration for every entity, so later checks use 200000 ms too. The
		// music files must exist in the temp dir or checkDataValid skips them.
		MultiBgMusicEntity.videoDuration = 200000;
		ArrayList<MultiBgMusicEntity> multiBgMusicEntities = new ArrayList<MultiBgMusicEntity>();
		MultiBgMusicEntity tmpMultiBgMusicEntity = new MultiBgMusicEntity();
		tmpMultiBgMusicEntity.musicPath = VideoEditorApplication.getTempDir() + "1.mp3" ;
		tmpMultiBgMusicEntity.atVideoStartTime   =  6000;
		tmpMultiBgMusicEntity.atVideoEndTime  =  26000;
		// checkDataValid stretches this 15000 ms range to the 20000 ms video range, making the end
		// 50000.
		tmpMultiBgMusicEntity.musicTrimStartTime  = 30000;
		tmpMultiBgMusicEntity.musicTrimEndTime   = 45000;
		multiBgMusicEntities.add( tmpMultiBgMusicEntity );

		tmpMultiBgMusicEntity = new MultiBgMusicEntity();
		tmpMultiBgMusicEntity.musicPath = VideoEditorApplication.getTempDir() + "2.mp3" ;
		tmpMultiBgMusicEntity.atVideoStartTime   =   30000;
		tmpMultiBgMusicEntity.atVideoEndTime  =  46000;
		tmpMultiBgMusicEntity.musicTrimStartTime  = 55000;
		tmpMultiBgMusicEntity.musicTrimEndTime   = 65000;
		multiBgMusicEntities.add( tmpMultiBgMusicEntity );

		tmpMultiBgMusicEntity = new MultiBgMusicEntity();
		tmpMultiBgMusicEntity.musicPath = VideoEditorApplication.getTempDir() + "1.mp3" ;
		// Starts 1 ms before startTime (46001) after the previous entity, so no gap filler is made
		// here.
		tmpMultiBgMusicEntity.atVideoStartTime   =   46000;
		tmpMultiBgMusicEntity.atVideoEndTime  =  66000;
		tmpMultiBgMusicEntity.musicTrimStartTime  = 56000;
		tmpMultiBgMusicEntity.musicTrimEndTime   = 60000;
		multiBgMusicEntities.add( tmpMultiBgMusicEntity );

		tmpMultiBgMusicEntity = new MultiBgMusicEntity();
		tmpMultiBgMusicEntity.musicPath = VideoEditorApplication.getTempDir() + "3.mp3" ;
		tmpMultiBgMusicEntity.atVideoStartTime   =   66000;
		tmpMultiBgMusicEntity.atVideoEndTime  =  126000;
		tmpMultiBgMusicEntity.musicTrimStartTime  = 0;
		tmpMultiBgMusicEntity.musicTrimEndTime   = 66000;
		multiBgMusicEntities.add( tmpMultiBgMusicEntity );

		tmpMultiBgMusicEntity = new MultiBgMusicEntity();
		tmpMultiBgMusicEntity.musicPath = VideoEditorApplication.getTempDir() + "2.mp3" ;
		// Starts after 126001, so a 23999 ms gap precedes it; its 1000 ms music range is stretched
		// to 30000.
		tmpMultiBgMusicEntity.atVideoStartTime   =   150000;
		tmpMultiBgMusicEntity.atVideoEndTime  =  180000;
		tmpMultiBgMusicEntity.musicTrimStartTime  = 65000;
		tmpMultiBgMusicEntity.musicTrimEndTime   = 66000;
		multiBgMusicEntities.add( tmpMultiBgMusicEntity );
		
		return multiBgMusicEntities;
	}
	
	/**
	 * Deletes every registered path, including music copies added by compositeBgMusic. The map is
	 * not cleared, so the same paths are deleted again on later calls.
	 */
	public static void deleteAllTmpFile(){
		if( tmpFilePathMap == null || tmpFilePathMap.size() <= 0 ){
			return;
		}
		Iterator<Map.Entry<String,String>> it = tmpFilePathMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String,String> entry = it.next();
			String filePath = entry.getValue();
			if( filePath != null ){
				FileUtil.deleteFile( filePath );
			}
		}
	}
}
