/*
 * Each run aligns VoiceClipService playback with the service's timeline position. It finds the
 * sound at service.position. It then stops playback once the timeline leaves the current clip's
 * slot, or rewinds to start_time when the clip reaches its end, or swaps to a newly found sound.
 * When nothing is playing, it starts the found sound. The service's position, player, currentSound
 * and playerBusy fields are shared state, used directly through package access.
 */
package com.obsavel.videoeditor.service;

import com.obsavel.videoeditor.tool.EdLog;

import java.util.TimerTask;

import org.dradelor.videoeditor.database.SoundEntity;

class VoiceClipTimerTask extends TimerTask{
	final VoiceClipService service;

	VoiceClipTimerTask(VoiceClipService service) {
		this.service = service;
	}
	@Override
	public void run() {
		EdLog.logInfo("VoiceClipService", "Timeline--->"+
		service.position);
		try{
			SoundEntity sound = service.findSoundAt(service.position);
			if(service.player!=null&&service.player.isPlaying()){
				// Stop as soon as the timeline moves beyond the current clip's slot end.
				if(service.position>service.currentSound.gVideoEndTime){
					service.stopMediaPlayer();
				}else{
					int playPos = service.player.getCurrentPosition();
					int length = service.player.getDuration();
					int end_time = service.currentSound.end_time;
					int clipDura = service.currentSound.end_time - service.currentSound.start_time;
					int axisDura = service.currentSound.gVideoEndTime - service.currentSound.gVideoStartTime;
					// The effective end is clamped to the slot length. A clip spanning 1000..6000
					// placed in slot 2000..5000 ends at 4000.
					if(axisDura < clipDura){
						end_time = service.currentSound.start_time + axisDura;
					}
					EdLog.logInfo("VoiceClipService", "playPos:"+ playPos + "---end_time:" + service.currentSound.end_time + "|" + end_time + "---start_time:" + service.currentSound.start_time + "---length:" + length + "---axisDura:" + axisDura  + "---clipDura:" + clipDura + "---gStart:" + service.currentSound.gVideoStartTime + "---gEnd:" + service.currentSound.gVideoEndTime);
					if((playPos + 250 + 10)>= end_time){
						EdLog.logInfo("VoiceClipService",
								"reach end_time"+service.currentSound.end_time);
						// Near the effective end (within 260), the player rewinds to start_time if
						// the source duration is also reached. Otherwise it rewinds only once the
						// timeline has advanced further than the clip length from the slot start.
						if((playPos + 250 + 10)>= service.currentSound.duration){
							service.player.seekTo(service.currentSound.start_time);
						}else {
							if(service.position - service.currentSound.gVideoStartTime > clipDura){
								EdLog.logInfo("VoiceClipService",
										"reach maxTimeline"+service.position);
								service.player.seekTo(service.currentSound.start_time);
							}
						}
					}else{
						// Swapping needs a found sound that is a different object from
						// currentSound and a player that is not busy.
						if(sound!=null&&!service.playerBusy&&sound!=service.currentSound){
							service.stopMediaPlayer();
							service.currentSound = sound;
							service.initPlayer(service.currentSound,VoicePlayMode.NORMAL);
						}
					}
					
				}
			}else {
				if(sound!=null&&!service.playerBusy){
					service.currentSound = sound;
					service.initPlayer(service.currentSound,VoicePlayMode.NORMAL);
				}
			}
		}catch(Exception e){
			
		}
	}
}
