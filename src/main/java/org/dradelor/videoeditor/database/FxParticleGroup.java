package org.dradelor.videoeditor.database;

import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.Random;

import hl.productor.fxlib.FxFrame;

/**
 * Particles of a theme drawn with one image. In SINEUP mode they rise through the picture and
 * sway sideways on a sine.
 */
public class FxParticleGroup {
	public enum ParticleMode {
		SINEUP
	}

	private static final int PARTICLE_COUNT = 20;
	private String imagePath;
	private FxFrame particleFrame;
	private ArrayList<FxParticleEntity> particles = new ArrayList<FxParticleEntity>();
	private float[] baseX = new float[PARTICLE_COUNT];
	private float[] baseY = new float[PARTICLE_COUNT];
	private float[] speed = new float[PARTICLE_COUNT];

	FxParticleGroup(String imagePath) {
		this.imagePath = imagePath;
		Random random = new Random(PARTICLE_COUNT);
		for (int i = 0; i < PARTICLE_COUNT; i++) {
			FxParticleEntity particle = new FxParticleEntity();
			particle.scale = 0.02f + random.nextFloat() * 0.03f;
			particle.colorr = 1.0f;
			particle.colorg = 1.0f;
			particle.colorb = 1.0f;
			baseX[i] = random.nextFloat();
			baseY[i] = random.nextFloat();
			speed[i] = 0.05f + random.nextFloat() * 0.1f;
			particles.add(particle);
		}
	}

	public ParticleMode getParticleMode() {
		return ParticleMode.SINEUP;
	}

	public ArrayList<FxParticleEntity> getParticles() {
		return particles;
	}

	/**
	 * Loads the particle image into its texture once, on the GL thread.
	 */
	public void renderPrepare() {
		if (particleFrame == null) {
			particleFrame = new FxFrame();
			particleFrame.updateFromBitmap(BitmapFactory.decodeFile(imagePath), false);
		}
	}

	public FxFrame getParticleFrame() {
		return particleFrame;
	}

	/**
	 * Places every particle for time t (s): rising at its speed, wrapping at the top.
	 */
	public void sineupParticleProcess(float t) {
		for (int i = 0; i < PARTICLE_COUNT; i++) {
			FxParticleEntity particle = particles.get(i);
			particle.currentPositionY = (baseY[i] + speed[i] * t) % 1.0f;
			particle.currentPositionX = baseX[i] + 0.03f * (float) Math.sin(t * 2 + i);
		}
	}
}
