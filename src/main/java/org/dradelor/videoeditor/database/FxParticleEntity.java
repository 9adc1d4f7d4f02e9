package org.dradelor.videoeditor.database;

/**
 * One particle of a theme: position 0..1, scale and colour.
 */
public class FxParticleEntity {
	public float currentPositionX;
	public float currentPositionY;
	public float scale = 1.0f;
	public float colorr = 1.0f;
	public float colorg = 1.0f;
	public float colorb = 1.0f;
}
