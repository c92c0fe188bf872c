package com.ZENTADEX.MDTX;

/**
 * An item in the bag: its id and how many.
 */
public class item {
	int id;
	int count;

	item(GameCanvas gc, int id, int count) {
		this.id = id;
		this.count = count;
	}

	/**
	 * Returns the first match across all types. null when the id is unknown, and the price and use
	 * count lookups then throw.
	 */
	static itemInfo getInfo(int id) {
		for (ItemTypeInfo type : GameData.itemTypes) {
			itemInfo info = type.getItemInfo(id);
			if (info != null) {
				return info;
			}
		}
		return null;
	}

	/** The ids of the items of one type. */
	static int[] getAllTypeItems(int type) {
		for (ItemTypeInfo t : GameData.itemTypes) {
			if (t.id == type) {
				int[] ids = new int[t.items.length];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = t.items[i].id;
				}
				return ids;
			}
		}
		// An unknown type gives an empty array.
		return new int[0];
	}

	static int getItemPrice(int id, GameCanvas gc) {
		return getInfo(id).price;
	}

	static int getItemUseCount(int id, GameCanvas gc) {
		return getInfo(id).useCount;
	}
}
