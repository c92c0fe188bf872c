// Stand-in for MIDP's javax.microedition.lcdui.Graphics, drawing on an android.graphics.Canvas:
// only the members this game calls. Anchors are taken as 0, top-left.
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Graphics {
	private final Canvas canvas;
	private final Paint paint = new Paint();
	private int color;
	private int clipSave;

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		clipSave = canvas.save();
	}

	public void setColor(int rgb) {
		color = rgb & 0xffffff;
		paint.setColor(0xff000000 | color);
	}

	public void setColor(int r, int g, int b) {
		setColor((r << 16) | (g << 8) | b);
	}

	public int getColor() {
		return color;
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawString(String s, int x, int y, int anchor) {
		Paint p = Font.getDefaultFont().paint;
		p.setColor(paint.getColor());
		canvas.drawText(s, x, y - p.getFontMetricsInt().ascent, p);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.bitmap, x, y, null);
	}

	/** Transforms are MIDP's: 0 none, 2 mirror, 5 rotate 90, 6 rotate 270. */
	public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y,
			int anchor) {
		canvas.save();
		canvas.translate(x, y);
		// Only 2, 5 and 6 are handled; MIDP's other transforms, such as 3 for rotate 180, are
		// drawn untransformed here, where MIDP would rotate or mirror them.
		if (transform == 2) {
			canvas.scale(-1, 1);
			canvas.translate(-w, 0);
		} else if (transform == 5) {
			canvas.rotate(90);
			canvas.translate(0, -h);
		} else if (transform == 6) {
			canvas.rotate(270);
			canvas.translate(-w, 0);
		}
		canvas.drawBitmap(img.bitmap, new Rect(sx, sy, sx + w, sy + h), new Rect(0, 0, w, h), null);
		canvas.restore();
	}

	/** Replaces the clip, as MIDP does, where Android would intersect it. */
	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(clipSave);
		clipSave = canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}
}
