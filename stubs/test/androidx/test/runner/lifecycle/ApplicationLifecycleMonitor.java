// Stand-in for the androidx.test class of this name, which no reachable registry serves: only what Robolectric calls, doing nothing.
package androidx.test.runner.lifecycle;

public interface ApplicationLifecycleMonitor {
}
