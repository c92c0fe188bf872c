// Stand-in for MIDP's javax.microedition.lcdui.game.Sprite: only the transform values this game uses.
package javax.microedition.lcdui.game;

public class Sprite {
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
}
