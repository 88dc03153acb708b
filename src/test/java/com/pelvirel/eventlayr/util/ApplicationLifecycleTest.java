/*
 * Drives activities through Robolectric and records, in call order, the app-wide lifecycle
 * callbacks of the ApplicationLifecycle singleton. Switching activities and recreating one must
 * not stop the app. onStopped comes only after the last activity has stopped and the grace period
 * has passed, which the test waits out by advancing the main looper.
 */
package com.pelvirel.eventlayr.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApplicationLifecycleTest {

    @Test
    public void theAppStartsOnceAndStopsAfterTheGracePeriod() {
        // The system creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(ApplicationLifecycle.InitContextProvider.class);
        // Callback names in the order they arrive.
        final List<String> calls = new ArrayList<>();
        ApplicationLifecycle.INSTANCE.addListener(new ApplicationLifecycle.Listener() {
            @Override
            public void onStopped(Context context) {
                calls.add("stopped");
            }

            @Override
            public void onResumed(Context context) {
                calls.add("resumed");
            }

            @Override
            public void onStarted(Context context) {
                calls.add("started");
            }
        });

        // Creating, starting and resuming the first activity starts the app once.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // Going from one activity to the next is no stop of the app.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        // Turning the phone recreates the activity within the grace period: no stop, no new start.
        second.recreate();
        // One second of main-looper time passes with the second activity still alive, and no stop
        // may have been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("started", "resumed"), calls);

        // The last activity stops, and one second later the listener has recorded the stop twice.
        second.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The expected list is the full history since the listener was added.
        assertEquals(List.of("started", "resumed", "stopped", "stopped"), calls);
    }
}
