/*
 * Returns the current system time as a TStamp and ties each caller to a shared ticker so that the
 * caller is told to refresh. execute adds the lazily created Singleton to the caller's updatables
 * and then reads System.currentTimeMillis. The Singleton's constructor schedules its observer with
 * UpdateScheduler every 30 seconds. On each tick the observer posts a task to UpdateBatcher, and
 * that task notifies every observer of the Singleton's UpdateManager.
 */
package cynelia.com.occasio.scream.functions.date_time;

import androidx.annotation.NonNull;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.TStamp;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.update_notifications.DetailedObserver;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateBatcher;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.utils.UpdateScheduler;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.concurrent.TimeUnit;

public class CurrentTimestamp implements Function {

    public static final String TYPE = "currentTimestamp";

    @Override
    public void activateFunction() {

        FunctionLifecycle.register(this);
    }

    @Override
    public void deactivateFunction() {

        FunctionLifecycle.unregister(this);
    }

    /**
     * The returned TStamp fixes the instant of this call. The first call also creates the
     * Singleton, which starts the 30-second schedule.
     */
    @NonNull
    @Override
    public final Type.Any execute(
            @NonNull IFunctionArguments arguments,
            @NonNull VariableScope currentScope,
            @NonNull IUpdatables updatables
    ) {

        // The function updates whenever updates are sent from this singleton
        updatables.add( Singleton.getInstance() );

        // Return the global timestamp
        return new TStamp( System.currentTimeMillis() );
    }

    private static class Singleton implements UpdatingType {

        // Every 30 seconds
        private static final long DEFAULT_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis( 30 );

        /**
         * Set on the first getInstance call and never cleared in this class, so the schedule is
         * set up once.
         */
        private static Singleton instance;

        @NonNull
        private final UpdateManager mUpdateManager = new UpdateManager();
        @NonNull
        private final DetailedObserver mObserver = new DetailedObserver() {

            @Override
            protected void update(Object o) {

                // Narrows the scheduler's payload to Long; a payload of any other type throws
                // ClassCastException here.
                update((Long) o);
            }

            // The millisecond value is not used. The notification goes through UpdateBatcher
            // rather than being sent directly from the scheduler callback.
            protected void update(@NonNull Long currentTimeMillis) {

                // Post updates
                UpdateBatcher.getInstance().post(() -> {

                    // Notify all our observers
                    updateManagerOf(Singleton.this).notifyObservers();

                    // The posted callback must return a value, and nothing is needed from it.
                    return null;
                });
            }
        };

        private Singleton() {

            // Schedule a refresh every 30 seconds
            UpdateScheduler.getInstance().schedule(
                    mObserver,
                    new UpdateScheduler.Interval( DEFAULT_INTERVAL_MILLIS )
            );
        }

        @NonNull
        static UpdateManager updateManagerOf(@NonNull Singleton singleton) {

            return singleton.mUpdateManager;
        }

        @NonNull
        public static Singleton getInstance() {

            if ( instance == null ) {
                instance = new Singleton();
            }

            return instance;
        }

        @NonNull
        @Override
        public UpdateManager getUpdateManager() {

            return mUpdateManager;
        }
    }
}
