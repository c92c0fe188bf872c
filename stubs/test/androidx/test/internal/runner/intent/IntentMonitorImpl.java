// Stand-in for the androidx.test class of this name, which no reachable registry serves: only what Robolectric calls, doing nothing.
package androidx.test.internal.runner.intent;

import android.content.Intent;
import androidx.test.runner.intent.IntentMonitor;

public class IntentMonitorImpl implements IntentMonitor {
	/**
	 * Ignores the intent; the real one passes it to registered callbacks.
	 */
	public void signalIntent(Intent intent) {
	}
}
