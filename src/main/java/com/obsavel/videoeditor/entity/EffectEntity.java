/*
 * Holds one serializable effect record: an ID, a start and end time, a type code and up to two
 * clip references, with a toString that dumps the scalar fields for logging.
 */
package com.obsavel.videoeditor.entity;

import java.io.Serializable;

public class EffectEntity implements Serializable {
	public static final long serialVersionUID = 1L;
	
	public int effectID;

	public float startTime;
	public float endTime;
	
	public int effectType;
	
	public static final int EFFECT_TYPE_GLOBAL = 0;
	public static final int EFFECT_TYPE_LOCAL = 1;
	
	/**
	 * Both clip references start null, and toString prints neither of them.
	 */
	public MediaClipEntity clipEntity0 = null;
	public MediaClipEntity clipEntity1 = null;
	
	public EffectEntity() {
		
	}
	
	public String toString() {
		String entityInfoString = "EffectEntity Object Info:\n";
		entityInfoString += "effectID:" + effectID + "\n";
		entityInfoString += "startTime:" + startTime + "\n";
		entityInfoString += "endTime:" + endTime + "\n";
		entityInfoString += "effectType:" + effectType + "\n";
		return entityInfoString;
	}
}
