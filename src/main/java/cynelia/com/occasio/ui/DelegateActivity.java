/*
 * A base activity that forwards every lifecycle step, activity result and permission result to the
 * shared ActivityLifecycle listeners. Each override first lets the superclass run its step, then
 * calls dispatch with a lambda that invokes the matching listener method with this activity or the
 * result arguments. Each lambda returns null because dispatch takes a Kotlin function returning
 * Unit, which Java sees as a function that must return a value.
 */
package cynelia.com.occasio.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that tells the ActivityLifecycle listeners about each step of its lifecycle, after
 * its own step has run.
 */
public abstract class DelegateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLifecycle.getInstance().dispatch(listener -> {
            listener.onCreate(this);
            return null;
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityLifecycle.getInstance().dispatch(listener -> {
            listener.onStart(this);
            return null;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycle.getInstance().dispatch(listener -> {
            listener.onResume(this);
            return null;
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycle.getInstance().dispatch(listener -> {
            listener.onPause(this);
            return null;
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycle.getInstance().dispatch(listener -> {
            listener.onStop(this);
            return null;
        });
    }

    @Override
    protected void onDestroy() {
        // Listeners are told only after super.onDestroy, so the activity they receive has already
        // finished its own teardown.
        super.onDestroy();
        ActivityLifecycle.getInstance().dispatch(listener -> {
            listener.onDestroy(this);
            return null;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every listener receives every result, so each listener must check requestCode itself to
        // pick out the results of its own requests.
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLifecycle.getInstance().dispatch(listener -> {
            listener.onActivityResult(requestCode, resultCode, data);
            return null;
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All listeners get the very arrays that this method received, because dispatch passes
        // them on unchanged.
        ActivityLifecycle.getInstance().dispatch(listener -> {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return null;
        });
    }
}
