/*
 * Base for loads whose callback can be cancelled. RequestCallback keeps a volatile cancelled flag,
 * and handleSuccess and handleFailure send a result to onCancelled once the flag is set. Loading
 * code therefore calls the handle methods, never onSuccess or onFailure directly. SuccessCallback
 * supplies empty failure and cancel methods for callers that only need the result.
 */
package cynelia.com.occasio.loaders;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A load that can be stopped. Once cancelled, its callback hears onCancelled in place of the
 * result.
 */
public abstract class Request<T> {

    public abstract void cancel();

    /**
     * Loads the result and hands it to the callback. A request that only stands for work already
     * under way (such as the barcode loader's) has nothing to load again, and fails.
     */
    public void load(@Nullable final Drawable placeholder, @NonNull final Resources resources, @NonNull final RequestCallback<T> callback) {
        // The default load fails at once on the calling thread. It goes through handleFailure, so
        // a cancelled callback hears onCancelled instead.
        callback.handleFailure();
    }

    public abstract static class RequestCallback<T> {

        /**
         * volatile, so a cancel made on one thread is seen by a load delivering on another.
         */
        private volatile boolean cancelled;

        public abstract void onSuccess(T result);

        public abstract void onFailure();

        protected abstract void onCancelled();

        /**
         * Marks the request this callback belongs to as cancelled.
         */
        public void cancel() {
            cancelled = true;
        }

        /**
         * Delivers a result: to onSuccess, or to onCancelled once the request was cancelled.
         */
        public void handleSuccess(final T result) {
            // The flag is read once, so each delivery reaches exactly one of the two methods.
            if (cancelled) {
                onCancelled();
            } else {
                onSuccess(result);
            }
        }

        public void handleFailure() {
            if (cancelled) {
                onCancelled();
            } else {
                onFailure();
            }
        }
    }

    /**
     * A callback that acts on success alone: a failure or a cancel leaves things as they are.
     */
    public abstract static class SuccessCallback<T> extends RequestCallback<T> {

        @Override
        public void onFailure() {
        }

        @Override
        protected void onCancelled() {
        }
    }
}
