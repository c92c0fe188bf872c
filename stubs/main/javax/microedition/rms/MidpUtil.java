// Part of the MIDP stand-in: keeps the activity whose files dir holds the record stores.
package javax.microedition.rms;

import android.app.Activity;
import android.content.Context;

public class MidpUtil {
	public static Context context;

	public static void register(Activity activity) {
		context = activity.getApplicationContext();
	}
}
