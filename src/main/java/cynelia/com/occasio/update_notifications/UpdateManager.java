/*
 * Holds the observer set of one updating value. notifyObservers snapshots the set under its lock
 * and passes the copy to UpdateBatcher, which either tells the observers now or defers them to the
 * end of the outermost batch. Adding and removing also update the observer's own record of its
 * managers.
 */
package cynelia.com.occasio.update_notifications;

import cynelia.com.occasio.scream.nodes.UpdatingType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the observers of one updating value and tells them when it changes. Inside an
 * UpdateBatcher task the observers are told once, when the outermost task ends.
 */
public class UpdateManager implements UpdatingType {

    private final Set<Observer> observers = new LinkedHashSet<>();

    public void addObserver(Observer observer) {
        synchronized (observers) {
            observers.add(observer);
        }
        // Called after this set's lock is released, so a manager's lock and an observer's lock are
        // never held together.
        observer.addedTo(this);
    }

    public void remove(Observer observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
        observer.removedFrom(this);
    }

    public void notifyObservers() {
        List<Observer> toNotify;
        synchronized (observers) {
            toNotify = new ArrayList<>(observers);
        }
        UpdateBatcher.getInstance().notify(toNotify);
    }

    public void notifyUpdate() {
        notifyObservers();
    }

    public void notifyChanged() {
        notifyObservers();
    }

    public void notifyListeners() {
        notifyObservers();
    }

    boolean isObserving(Observer observer) {
        synchronized (observers) {
            return observers.contains(observer);
        }
    }

    @Override
    public UpdateManager getUpdateManager() {
        return this;
    }
}
