package com.ZENTADEX.MDTX;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Image, record, random and text helpers shared by the units.
 */
public class Tool {
	/** Returns img when already loaded, else the image at path, or null when it cannot load. */
	static Image createImage(Image img, String path) {
		// A loaded image is returned as is, never reloaded.
		if (img != null) {
			return img;
		}
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Record 1 of the store, or null when there is none. */
	static byte[] loadBytes(String name) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			// RMS record ids start at 1, so this is the first record added.
			byte[] b = rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
			rs.closeRecordStore();
			return b;
		} catch (Exception e) {
			return null;
		}
	}

	/** Writes record 1 of the store, adding it when the store is empty. */
	static void saveBytes(String name, byte[] b) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(name, true);
		if (rs.getNumRecords() > 0) {
			// Only record 1 is ever written, so the store holds one value.
			rs.setRecord(1, b, 0, b.length);
		} else {
			rs.addRecord(b, 0, b.length);
		}
		rs.closeRecordStore();
	}

	static String loadRecord(String name) {
		byte[] b = loadBytes(name);
		// null when the store is empty or cannot be opened.
		return b == null ? null : new String(b, java.nio.charset.StandardCharsets.UTF_8);
	}

	static void saveRecord(String name, String value) {
		try {
			saveBytes(name, value.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A number in 0..n-1. */
	static int GetRndNum(Random rnd, int n) {
		// n must be positive; Random.nextInt throws IllegalArgumentException otherwise.
		return rnd.nextInt(n);
	}

	static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h, int transform,
			int x, int y, int anchor) {
		g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
	}

	/** Wraps str into lines of width / charWidth characters, also breaking at newlines. */
	static String[] getStringArray(String str, int width, Game game, int charWidth) {
		// At least one character a line, even when width is below charWidth. Width 331 with
		// charWidth 12 gives 27.
		int max = Math.max(1, width / charWidth);
		Vector<String> lines = new Vector<String>();
		// The -1 limit keeps empty parts, and the do-while emits them, so blank lines and a
		// trailing newline give empty lines.
		for (String part : str.replace("\r", "").split("\n", -1)) {
			do {
				// Counts characters, not pixels, so narrower characters leave lines short.
				lines.addElement(part.substring(0, Math.min(max, part.length())));
				part = part.substring(Math.min(max, part.length()));
			} while (part.length() > 0);
		}
		return lines.toArray(new String[0]);
	}

	static void drawCustomStr(Game game, Graphics g, String str, int x, int y, int anchor, Font font) {
		g.drawString(str, x, y, anchor);
	}

	static void drawCustomStr1(Game game, Graphics g, String str, int x, int y, int anchor, Font font) {
		drawCustomStr(game, g, str, x, y, anchor, font);
	}
}
