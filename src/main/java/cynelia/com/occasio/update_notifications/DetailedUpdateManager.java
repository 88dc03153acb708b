/*
 * Keeps observers, each with a condition, and notifies those whose condition the subclass's
 * meetsCondition accepts for each posted value. add, remove and postUpdate share one lock on the
 * map, so they can be called from several threads.
 */
package cynelia.com.occasio.update_notifications;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each posted piece of information to the observers whose condition it meets.
 */
public abstract class DetailedUpdateManager<C, T> {

    /**
     * Keyed by observer, so adding one again replaces its condition and keeps its original
     * notification position.
     */
    private final Map<DetailedObserver<T>, C> observers = new LinkedHashMap<>();

    protected abstract boolean meetsCondition(C condition, T info);

    public void add(DetailedObserver<T> observer) {
        // The condition is null here, so meetsCondition must accept a null condition.
        add(observer, null);
    }

    public void add(DetailedObserver<T> observer, C condition) {
        synchronized (observers) {
            observers.put(observer, condition);
        }
    }

    public void remove(DetailedObserver<T> observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public void postUpdate(T info) {
        List<Map.Entry<DetailedObserver<T>, C>> entries;
        synchronized (observers) {
            // A copy is taken under the lock and notified outside it. An observer can therefore
            // add or remove observers while a post is running, and the change takes effect from
            // the next post.
            entries = new ArrayList<>(observers.entrySet());
        }
        for (Map.Entry<DetailedObserver<T>, C> entry : entries) {
            if (meetsCondition(entry.getValue(), info)) {
                entry.getKey().notifyObserver(info);
            }
        }
    }
}
