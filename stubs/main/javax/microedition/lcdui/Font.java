// Stand-in for MIDP's javax.microedition.lcdui.Font over an android.graphics.Paint: only the
// members this game calls.
package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font {
	private static Font defaultFont;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font() {
		paint.setTextSize(12);
	}

	public static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font();
		}
		return defaultFont;
	}

	public int getHeight() {
		return paint.getFontMetricsInt(null);
	}

	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}
}
