package com.ZENTADEX.MDTX;

/**
 * One achievement; havepay is 1 once it has been paid for.
 */
public class achievInfo {
	String name;
	/**
	 * 0 until paid for, then 1.
	 */
	int havepay;
}
