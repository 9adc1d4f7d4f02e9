/*
 * Keeps the AudioClipService media player in step with the service's timeline position, one check
 * per run. Each run looks up the sound at service.position. It then does one of four things: stops
 * playback past the current clip's timeline slot, loops the clip back to start_time near its end,
 * switches to another sound, or starts the found sound when nothing is playing. It reads and
 * writes the service's position, player, currentSound and playerBusy fields directly through
 * package access.
 */
package com.obsavel.videoeditor.service;

import com.obsavel.videoeditor.tool.EdLog;

import java.util.TimerTask;

import org.dradelor.videoeditor.database.SoundEntity;

class AudioClipTimerTask extends TimerTask{
	final AudioClipService service;

	AudioClipTimerTask(AudioClipService service) {
		this.service = service;
	}
	@Override
	public void run() {
		EdLog.logInfo("AudioClipService", "Timeline--->"+
		service.position);
		try{
			SoundEntity sound = service.findSoundAt(service.position);
			if(service.player!=null&&service.player.isPlaying()){
				// Once the timeline passes the end of the current clip's slot, playback stops.
				if(service.position>service.currentSound.gVideoEndTime){
					service.stopMediaPlayer();
				}else{
					int playPos = service.player.getCurrentPosition();
					int length = service.player.getDuration();
					int end_time = service.currentSound.end_time;
					int clipDura = service.currentSound.end_time - service.currentSound.start_time;
					int axisDura = service.currentSound.gVideoEndTime - service.currentSound.gVideoStartTime;
					// If the timeline slot is shorter than the source clip, the clip end is pulled
					// in to fit. For example, start 1000, end 6000 and slot 2000..5000 give
					// end_time 4000.
					if(axisDura < clipDura){
						end_time = service.currentSound.start_time + axisDura;
					}
					EdLog.logInfo("AudioClipService", "playPos:"+ playPos + "---end_time:" + service.currentSound.end_time + "|" + end_time + "---start_time:" + service.currentSound.start_time + "---length:" + length + "---axisDura:" + axisDura  + "---clipDura:" + clipDura + "---gStart:" + service.currentSound.gVideoStartTime + "---gEnd:" + service.currentSound.gVideoEndTime);
					if((playPos + 250 + 10)>= end_time){
						EdLog.logInfo("AudioClipService",
								"reach end_time"+service.currentSound.end_time);
						// When playback is within 260 of the effective end, it loops to start_time
						// if it is also near the source duration. Otherwise it loops only once the
						// timeline has run more than the clip length past the slot start.
						if((playPos + 250 + 10)>= service.currentSound.duration){
							service.player.seekTo(service.currentSound.start_time);
						}else {
							if(service.position - service.currentSound.gVideoStartTime > clipDura){
								EdLog.logInfo("AudioClipService",
										"reach maxTimeline"+service.position);
								service.player.seekTo(service.currentSound.start_time);
							}
						}
					}else{
						// A different sound object at this position, compared by reference,
						// replaces the current one unless the service is busy.
						if(sound!=null&&!service.playerBusy&&sound!=service.currentSound){
							service.stopMediaPlayer();
							service.currentSound = sound;
							service.initPlayer(service.currentSound,AudioPlayMode.NORMAL);
						}
					}
					
				}
			}else {
				if(sound!=null&&!service.playerBusy){
					service.currentSound = sound;
					service.initPlayer(service.currentSound,AudioPlayMode.NORMAL);
				}
			}
		}catch(Exception e){
			
		}
	}
}
