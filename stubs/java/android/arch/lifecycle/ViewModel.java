// Stand-in: android.arch.lifecycle class that support 28.0.0 needs and Maven Central does not serve (see README).
package android.arch.lifecycle;

/**
 * Minimal stand-in for android.arch.lifecycle:viewmodel 1.1.1 (not served by the registry).
 * Only what com.android.support 28.0.0 (support-fragment, loader) calls.
 */
public abstract class ViewModel {
    protected void onCleared() {
    }
}
