/*
 * Keeps one process-wide registry of action listeners, keyed first by a caller id and then by a
 * path, holding each listener through a WeakReference. register stores or replaces an entry,
 * notifyListener looks one up from a fragment's caller id and the given path and calls its
 * onActionComplete with null connections, and unregister drops an entry.
 */
package app.segue2;

import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.ui.PushFragment;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {

	// Listeners are held weakly, grouped by caller id and then by path.
	private final Map listeners = new HashMap<>();
	private static AnalyticsTracker instance;

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls cannot create
	 * two.
	 */
	public static synchronized AnalyticsTracker getInstance(){
		if (instance == null){
			instance = new AnalyticsTracker();
		}
		return instance;
	}
	
	private AnalyticsTracker(){
		
	}
	
	/**
	 * Returns null when the id or path was never registered or when the listener has already been
	 * garbage-collected.
	 */
	private ActionListener findListener(String idx, String path){
		Map collection = (Map) listeners.get(idx);
		if (collection != null){
			
			Reference ref = (WeakReference) collection.get(path);
			if (ref != null){
				ActionListener listener = (ActionListener) ref.get();
				
				return listener;
			}
		}
		
		return null;
	}
	
	public void notifyListener(PushFragment fragment, String path){
		String caller = fragment.getCallerId();
		
		ActionListener listener = this.findListener(caller, path);
		if (listener != null){
			listener.onActionComplete(fragment, null);
		}
	}
	
	public void register(String idx, String path, ActionListener listener){
		Map collection = (Map) listeners.get(idx);
		if (collection == null){
			collection = new java.util.HashMap();
		}
		
		collection.put(path, new WeakReference(listener));
		
		listeners.put(idx, collection);
	}
	
	public void unregister(String idx, String path){
		Map collection = (Map) listeners.get(idx);
		collection.remove(path);
	}

	void notifyFragmentPush(String caller, String path) {
		PushFragment.push(caller, path);
	}

}
