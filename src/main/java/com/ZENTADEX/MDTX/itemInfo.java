package com.ZENTADEX.MDTX;

/**
 * One item of the item table.
 */
public class itemInfo {
	int id;
	String name;
	/**
	 * Read as an integer from the third field of its row.
	 */
	int price;
	int useCount;
}
