// Stand-in for the androidx.test class of this name, which no reachable registry serves: only what Robolectric calls, doing nothing.
package androidx.test.internal.runner.lifecycle;

import android.app.Application;
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitor;
import androidx.test.runner.lifecycle.ApplicationStage;

public class ApplicationLifecycleMonitorImpl implements ApplicationLifecycleMonitor {
	/**
	 * Ignored here; the real one notifies registered application callbacks.
	 */
	public void signalLifecycleChange(Application app, ApplicationStage stage) {
	}
}
