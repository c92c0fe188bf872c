/*
 * Describes one item category; getItemInfo scans items in order and returns the first with a
 * matching id, or null.
 */
package com.ZENTADEX.MDTX;

import javax.microedition.lcdui.Image;

public class ItemTypeInfo {
	byte id;
	byte imgID;
	boolean isE;
	boolean isU;
	boolean isDrop;
	String name;
	boolean isW;
	boolean isShopShow;
	itemInfo []items;
	String imgPath=null;
	Image img=null;
	itemInfo getItemInfo(int itemID){
		for(int i=0;i<items.length;i++){
			if(items[i].id==itemID){
				return items[i];
			}
		}
		return null;
	}
}
