package org.dradelor.videoeditor.database;

import java.io.Serializable;

/**
 * Theme of the project: clip motion, transition and filter, plus the theme folder, picture
 * sequence, particle image and music that FxManager.createTitle reads from its config.json.
 */
public class FxTitleEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum Move {
		NONE, RANDOM, RANDOM_NOT_SQUARE
	}

	public enum Trans {
		NONE, FADE, SHANBAI, SHANHEI, SLIDE, RANDOM
	}

	public enum Filter {
		NONE, TONECURVE, LOOKUP, SIPHA
	}

	public static FxTitleEntity uniqueInstance;

	public int index;
	public int foldSize;
	public String musicConfig;
	public String themeFilePath;
	public String[] picSequence;
	public String particle;
	private Move move = Move.NONE;
	private Trans trans = Trans.NONE;
	private Filter filter = Filter.NONE;

	public static FxTitleEntity getFxTitleEntityInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new FxTitleEntity();
		}
		return uniqueInstance;
	}

	/**
	 * Back to no theme.
	 */
	public void resetState() {
		index = 0;
		foldSize = 0;
		musicConfig = null;
		themeFilePath = null;
		picSequence = null;
		particle = null;
		move = Move.NONE;
		trans = Trans.NONE;
		filter = Filter.NONE;
	}

	public Move getMove() {
		return move;
	}

	public void setMove(Move move) {
		this.move = move;
	}

	public Trans getTrans() {
		return trans;
	}

	public void setTrans(Trans trans) {
		this.trans = trans;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}
}
