/*
 * Records microphone audio to a timestamped file through one static MediaRecorder shared by all
 * callers. startRecording configures and starts the recorder and sets recording; stopRecording
 * stops it and returns the file path. Calls must alternate: starting while already recording
 * returns 1 and leaves the recorder alone, and stopping while idle returns null.
 */
package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.fx.PathUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录音的工具类
 */
public class RecordUtil {
	/**
	 * Non-null only between a successful start and the next stop.
	 */
	static MediaRecorder recorder;
	static boolean recording;
	/**
	 * voice文件地址
	 */
	public static File savePath;
	private static final String recordDir = PathUtils.getVoiceDir();
	/**
	 * 开始录音
	 * @return 开始录音结果  0：SD卡不可用/1：录音已经开始/2：准备录音失败/3：启动录音失败/4：开始录音成功
	 */
	public static int startRecording(Context context){
		int result=1;
		if(recording){
			return result;
		}
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			EdToast.showToast(context.getResources().getString(R.string.unvailable_sd), -1, 1);
			return 0;
		}
		// Reused when already set: after a prepare or start failure savePath is kept, so the next
		// attempt writes the same file.
		if(savePath==null){
			String recordPath= recordDir;
			File dir = new File(recordPath);
			if(!dir.exists()){
				dir.mkdirs();
			}
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_hhmmss");  
	        String date = sDateFormat.format(new Date(System.currentTimeMillis())); 
			savePath=new File(recordPath, date+".aac");
			Log.i("RecordUtil", "savePath:"+savePath.getAbsolutePath());
		}
		// Setter order follows MediaRecorder's state machine: audio source before output format,
		// encoder after format, output file before prepare, and start only after a successful
		// prepare.
		recorder = new MediaRecorder();   
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);//音源
	    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);//输出格式  
	    recorder.setAudioEncodingBitRate(128000);//比特率  
	    recorder.setAudioSamplingRate(44100);
	    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//编码格式
	    recorder.setOutputFile(savePath.getAbsolutePath());
	    try{
	    	recorder.prepare();
	    }catch (Exception e) {
	    	// The recorder is released on this path; recording stays false, so stopRecording
	    	// returns null.
	    	recorder.release();
	    	recorder = null;
	    	recording=false;
	    	return 2; 
	    }
	    try{
	    	recorder.start();
	    }catch (Exception e) {
	    	recorder.release();
	    	recorder = null;
	    	recording=false;
	    	return 3;
	    }
	    recording=true;
	    result=4;
	    return result;
	}
	/**
	 * 停止录音
	 * @return 返回保存录音的路径
	 */
	public static String stopRecording(Context context){
		if(!recording){
			return null;
		}
	    String recordVoicePath = "";
	    try{
		    // If the file does not exist, the result stays "" and stop is not called.
		    if(savePath!=null&&savePath.exists()){
		    	recordVoicePath = savePath.getAbsolutePath();
			    recorder.stop();
			    recorder.release();
		    }
	    }catch (Exception e) {
	    	e.printStackTrace();
	    	// If stop throws, the recorder is still released and the path already captured is
	    	// returned.
	    	recorder.release();
		}
	    recorder = null;
	    savePath=null;
	    recording=false;
		return recordVoicePath;
	}
}
