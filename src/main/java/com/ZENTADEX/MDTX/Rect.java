package com.ZENTADEX.MDTX;

/**
 * A rectangle in logical screen or map pixels.
 */
public class Rect {
	/**
	 * isinrect and ckManMove2 treat the right and bottom edges as exclusive.
	 */
	int startX, startY, width, height;

	Rect(int startX, int startY, int width, int height) {
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.height = height;
	}
}
