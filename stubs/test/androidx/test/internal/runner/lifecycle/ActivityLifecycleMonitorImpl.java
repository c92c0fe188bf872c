// Stand-in for the androidx.test class of this name, which no reachable registry serves: only what Robolectric calls, doing nothing.
package androidx.test.internal.runner.lifecycle;

import android.app.Activity;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.Stage;

public class ActivityLifecycleMonitorImpl implements ActivityLifecycleMonitor {
	/**
	 * Ignored here; the real one records the stage and notifies callbacks.
	 */
	public void signalLifecycleChange(Stage stage, Activity activity) {
	}
}
