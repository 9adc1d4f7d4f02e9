/*
 * Binder returned to bound clients so they can call the VoiceClipService instance it was built
 * with.
 */
package com.obsavel.videoeditor.service;

import android.os.Binder;

public class VoiceClipBinder extends Binder{
		
		final VoiceClipService service;
		public VoiceClipBinder(VoiceClipService service){
			this.service = service;
		}
		public VoiceClipService getService(){
			return service;
		}
}
