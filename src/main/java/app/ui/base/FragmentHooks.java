/*
 * Each method takes the callback it serves but ignores it, so calling one has no effect and needs
 * no setup.
 */
package app.ui.base;

import android.os.Bundle;

import cynelia.com.occasio.ui.ActivityLifecycle2;

/**
 * The base steps of a fragment callback, which a view's own steps call first; a view keeps no
 * state for them, so they do nothing.
 */
public final class FragmentHooks {

    /**
     * The class has only static methods, so no instance can be made.
     */
    private FragmentHooks() {
    }

    public static void onAttach(ActivityLifecycle2.FragmentCallback callback) {
    }

    public static void onCreate(ActivityLifecycle2.FragmentCallback callback, Bundle savedInstanceState) {
    }

    public static void onStart(ActivityLifecycle2.FragmentCallback callback) {
    }

    public static void onStop(ActivityLifecycle2.FragmentCallback callback) {
    }

    public static void onSaveInstanceState(ActivityLifecycle2.FragmentCallback callback, Bundle outState) {
    }

    public static void onSaveState(ActivityLifecycle2.FragmentCallback callback, Bundle outState) {
        // onSaveState forwards to onSaveInstanceState, so both names behave the same.
        onSaveInstanceState(callback, outState);
    }

    public static void onLowMemory(ActivityLifecycle2.FragmentCallback callback) {
    }

    public static void onDestroy(ActivityLifecycle2.FragmentCallback callback) {
    }

    public static void onDetach(ActivityLifecycle2.FragmentCallback callback) {
    }
}
