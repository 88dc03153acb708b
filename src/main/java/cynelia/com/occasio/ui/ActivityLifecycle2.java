/*
 * A holder for FragmentCallback that cannot be instantiated. Every callback method has an empty
 * default body, so calling a step that an implementer did not override does nothing.
 */
package cynelia.com.occasio.ui;

import android.os.Bundle;

/**
 * Lifecycle of the interface fragment that a view lives in.
 */
public final class ActivityLifecycle2 {

    /**
     * Private, so the class serves only as a namespace for the interface.
     */
    private ActivityLifecycle2() {
    }

    /**
     * Told by the interface fragment about each of its lifecycle steps; a view implements only the
     * steps it needs.
     */
    public interface FragmentCallback {
        default void onAttach() {
        }

        default void onCreate(Bundle savedInstanceState) {
        }

        default void onStart() {
        }

        default void onResume() {
        }

        default void onPause() {
        }

        default void onStop() {
        }

        default void onSaveInstanceState(Bundle outState) {
        }

        default void onLowMemory() {
        }

        default void onDestroy() {
        }

        default void onDetach() {
        }
    }
}
