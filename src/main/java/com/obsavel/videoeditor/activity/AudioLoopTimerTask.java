/*
 * Polls the AudioService's player on a Timer. Once playback is within 250 ms of endTime, it seeks
 * back to startTime if isLoop is set and pauses otherwise. It reads player, startTime, endTime and
 * isLoop straight from the service on each run. Any exception in a poll is swallowed, so one
 * failed poll does not end the Timer.
 */
package com.obsavel.videoeditor.activity;

import java.util.TimerTask;

import com.obsavel.videoeditor.tool.EdLog;

class AudioLoopTimerTask extends TimerTask {

    final AudioService service;
    AudioLoopTimerTask(AudioService audioService){
        service = audioService;
    }

    @Override
    public void run() {
        EdLog.logInfo("AUDIOSERVICE","AudioService continue");
        try {
            if (service.player != null&&service.player.isPlaying()) {
                EdLog.logInfo("AUDIOSERVICE","AudioService getDuration");
                int time=service.player.getCurrentPosition();
                int duration=service.player.getDuration();
                EdLog.logInfo("AudioService","time:"+time+"  duration:"+duration);
                //提前250毫秒视为到达结束时间
                if(time+250>=service.endTime){
                    EdLog.logInfo("AUDIOSERVICE","reach end_time"+service.endTime+"seekto start_time"+service.startTime+" isLoop:"+service.isLoop);
                    if(service.isLoop){
                        // Example: with startTime 2000 and endTime 8000, a poll at 7800 ms gives
                        // 8050 >= 8000, so playback jumps back to 2000.
                        service.player.seekTo(service.startTime);
                    }else{
                        service.player.pause();
                    }

                }
            }


        } catch (Exception e) {

        }
    }
}
