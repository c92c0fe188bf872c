package com.ZENTADEX.MDTX;

import java.util.Hashtable;

/**
 * The collision rects of one man animation, per action and frame.
 */
public class Ani {
	/**
	 * Keys are action * 100 + frame, unique only while frame stays below 100; get returns null
	 * when no rect was loaded.
	 */
	Hashtable<Integer, Rect> rects = new Hashtable<Integer, Rect>();

	static Rect getCollision(Ani ani, int action, int frame) {
		return ani.rects.get(action * 100 + frame);
	}
}
