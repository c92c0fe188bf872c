/*
 * Groups key codes, rectangles and flags under a short id.
 */
package com.ZENTADEX.MDTX;

public class KeyControl {
	int[]key;
	Rect[]rect;
	boolean[]iscanflig;
	short id;
}
