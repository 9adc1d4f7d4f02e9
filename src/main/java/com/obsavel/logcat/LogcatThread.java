/*
 * Background thread that runs logcat through a shell, keeps the lines that contain the process id,
 * and appends them with a timestamp to a dated log file that opens with a device report. Other
 * threads only set flags: stopLogging ends the loop, and requestRotate makes the loop empty the
 * file and rewrite the report, so only this thread writes to the stream.
 */
package com.obsavel.logcat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class LogcatThread extends Thread {

	final LogCatHelper helper;

	private Process mLogcatProc = null;
	private BufferedReader mReader = null;
	private boolean mRunning = true;
	private boolean mRotate = false;
	String cmds = null;

	private FileOutputStream out  = null;
	private File logFile = null;

	private String pid;

	public LogcatThread(LogCatHelper helper, String pid, String outputFile) {
		this.helper = helper;
		this.pid = pid;
		try {
			logFile = new File(outputFile, "Logcat-"+DateUtils.getDateString()+".log");
			out = new FileOutputStream(logFile, false);
			if(out!=null){
				String devicsInfo = LogCatHelper.getDeviceInfo(helper.appContext);
				if(devicsInfo!=null && devicsInfo.length()>0){
					out.write(devicsInfo.getBytes());
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}

		// The shell pipe lets grep pre-filter on "(pid)"; run then filters again on the bare pid.
		cmds = "logcat *:e *:i | grep \"(" + this.pid + ")\"";
	}

	public void stopLogging() {
		mRunning = false;
	}

	public void rotateIfTooLarge() {
		if (logFile != null) {
			// The threshold is 20 * 1024 * 1024 = 20,971,520 bytes; only the flag is set here.
			if (logFile.length() > 20 * 1024 * 1024) {
				requestRotate();
			}
		}
	}

	public void requestRotate() {
		mRotate = true;
	}

	public void rotateLog() {
		if(out!=null){
			try {
				if (logFile != null) {
					out.close();
					// Reopening the same file with append false empties it, so rotation discards
					// the old lines.
					out = new FileOutputStream(logFile, false);
					if(out!=null){
						String devicsInfo = LogCatHelper.getDeviceInfo(helper.appContext);
						if(devicsInfo!=null && devicsInfo.length()>0){
							out.write(devicsInfo.getBytes());
						}
					}
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		mRotate = false;
	}

	@Override
	public void run() {
		try {
			// sh -c is needed so that the pipe to grep is interpreted.
			mLogcatProc = Runtime.getRuntime().exec(new String[] { "sh", "-c", cmds });
			mReader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()), 1024);
			String line = null;
			while (mRunning) {

				if (mRotate) {
					rotateLog();
				}

				// readLine blocks, so stop and rotate requests take effect only after the next
				// line arrives; null means logcat has ended.
				line = mReader.readLine();
				if (line == null) {
					break;
				}
				if (line.length() == 0) {
					continue;
				}
				if (out != null && line.contains(pid)) {
					out.write((DateUtils.getTimeString() + "  " + line + "\n").getBytes());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mLogcatProc != null) {
				mLogcatProc.destroy();
				mLogcatProc = null;
			}

			if (mReader != null) {
				try {
					mReader.close();
					mReader = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				out = null;
			}
		}
	}
}
