/*
 * Keeps one app-wide state object that serves as the callback of live-data requests.
 * updateRequested sets the loading flag, and updateFetched or updateFailed clears it; every one of
 * these calls notifies readers. updateFetched also applies the fetched data to the application
 * schema and records its date. Readers get the flag and the date through getters that register
 * their IUpdatables.
 */
package cynelia.com.occasio.scream.schema;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.api.retrofit.requests.APILiveData;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.TStamp;
import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;

/**
 * The state of the app's live data: whether a fetch is under way and when the data applied last
 * was made. Readers are told when either changes.
 */
public class LiveDataUpdate implements UpdatingType, APILiveData.APILiveDataUpdateHandler {
    private static LiveDataUpdate instance;

    private final UpdateManager updateManager = new UpdateManager();
    private final LiveDataRunnable mLiveDataRunnable = new LiveDataRunnable();
    private TStamp latestLiveData;
    private boolean loading;

    private LiveDataUpdate() {
    }

    /**
     * Created on the first call; synchronized so concurrent first calls share one instance.
     */
    public static synchronized LiveDataUpdate getInstance() {
        if (instance == null) {
            instance = new LiveDataUpdate();
        }
        return instance;
    }

    /**
     * Fetches the live data: run() reports to this state, run(handler) to the handler.
     */
    public static class LiveDataRunnable implements Runnable {
        @Override
        public void run() {
            // With no handler given, the singleton receives the request's callbacks.
            run(getInstance());
        }

        public void run(APILiveData.APILiveDataUpdateHandler handler) {
            APILiveData.requestLiveData(handler);
        }
    }

    public LiveDataRunnable getmLiveDataRunnable() {
        return mLiveDataRunnable;
    }

    @Override
    public UpdateManager getUpdateManager() {
        return updateManager;
    }

    /**
     * Null before any live data was applied.
     */
    public TStamp getLatestLiveData(IUpdatables updatables) {
        updatables.add(this);
        return latestLiveData;
    }

    public Bool getIsLoading(IUpdatables updatables) {
        updatables.add(this);
        // A new Bool is made from the current flag on each call.
        return new Bool(loading);
    }

    @Override
    public void updateRequested() {
        loading = true;
        updateManager.notifyUpdate();
    }

    @Override
    public void updateFetched(LiveData liveData) {
        try {
            liveData.apply(BaseOccasioApplication.getSchema());
            // Set only after apply returns, so a failed apply leaves the previous date in place.
            latestLiveData = liveData.getDate();
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Runs whether or not apply threw, so a failing apply never leaves the state stuck
        // loading.
        loading = false;
        updateManager.notifyUpdate();
    }

    @Override
    public void updateFailed() {
        // The date of the last applied data stays as it was.
        loading = false;
        updateManager.notifyUpdate();
    }
}
