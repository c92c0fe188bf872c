package com.ZENTADEX.MDTX;

/**
 * A man on the map: position in map pixels (feet, centre) and the animation shown.
 */
public class MapMan {
	/**
	 * The feet position; acculateX and acculateY subtract 8 and 16 to get the frame's top-left.
	 */
	int currentX, currentY;
	int actionID, frameID;
	int aniID;
}
