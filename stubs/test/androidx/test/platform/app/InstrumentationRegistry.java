// Stand-in for the androidx.test class of this name, which no reachable registry serves: only what Robolectric calls, doing nothing.
package androidx.test.platform.app;

import android.app.Instrumentation;
import android.os.Bundle;

public final class InstrumentationRegistry {
	/**
	 * Keeps nothing here; the real one stores both for later lookup.
	 */
	public static void registerInstance(Instrumentation instrumentation, Bundle arguments) {
	}
}
