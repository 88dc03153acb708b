/*
 * Splits each Retrofit reply into two steps: parsing on the thread that delivers the callback,
 * then delivery on the main thread. onResponse runs the matching onAsync* hook and posts its
 * result to the main looper. Any exception the hook throws is posted instead, and exactly one
 * onThreaded* hook then runs. Network failures skip parsing and go straight to onThreadedFailure.
 * RetryingCallback overrides that failure hook to enqueue a clone of the call until its retry
 * count is used up.
 */
package cynelia.com.occasio.api.retrofit;

import android.os.Handler;
import android.os.Looper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback in two steps: the onAsync* methods run on the network thread (parse the
 * body there), then the onThreaded* methods get their result on the main thread.
 *
 * @param <T> the body type of the call
 * @param <R> what onAsyncResponseSuccessful makes of the body
 */
public abstract class ThreadedRetrofitCallback<T, R> implements Callback<T> {

    /**
     * One handler on the main looper, shared by every callback instance; every onThreaded* hook is
     * run through it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract R onAsyncResponseSuccessful(T response) throws Exception;

    public abstract ErrorResponse onAsyncResponseUnsuccessful(int responseCode, ResponseBody errorBody) throws Exception;

    public void onThreadedResponseSuccessful(R response) {
    }

    protected void onThreadedResponseUnsuccessful(ErrorResponse errorResponse) {
    }

    public void onThreadedFailure(Call<T> call, Throwable throwable) {
    }

    @Override
    public final void onResponse(final Call<T> call, Response<T> response) {
        try {
            if (response.isSuccessful()) {
                final R result = onAsyncResponseSuccessful(response.body());
                mainHandler.post(() -> onThreadedResponseSuccessful(result));
            } else {
                final ErrorResponse error = onAsyncResponseUnsuccessful(response.code(), response.errorBody());
                mainHandler.post(() -> onThreadedResponseUnsuccessful(error));
            }
        } catch (final Exception e) {
            // An exception from either parse hook is reported as a failure, so a body that cannot
            // be parsed never reaches the success or error hooks.
            mainHandler.post(() -> onThreadedFailure(call, e));
        }
    }

    @Override
    public final void onFailure(final Call<T> call, final Throwable t) {
        mainHandler.post(() -> onThreadedFailure(call, t));
    }

    /**
     * Tries a failed call again, up to the given number of times, before reporting the failure.
     */
    public abstract static class RetryingCallback<R> extends ThreadedRetrofitCallback<ResponseBody, R> {
        private final int retries;
        private int attempts = 0;

        public RetryingCallback(int retries) {
            this.retries = retries;
        }

        public abstract void onThreadedFailureAfterRetries(Call<ResponseBody> call, Throwable throwable);

        @Override
        public void onThreadedFailure(Call<ResponseBody> call, Throwable throwable) {
            // attempts counts across all re-enqueues of this one callback object. With retries 2,
            // the first two failures re-enqueue and the third is reported, so the call runs at
            // most three times.
            if (attempts++ < retries) {
                // A Retrofit call can be executed only once, so a clone is enqueued with this same
                // callback, which keeps the attempt count.
                call.clone().enqueue(this);
            } else {
                onThreadedFailureAfterRetries(call, throwable);
            }
        }
    }
}
