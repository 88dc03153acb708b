/*
 * An ActionHolder that registers itself with AnalyticsTracker under its key and tag when built and
 * unregisters after completing, so later tracker notifications for that pair no longer reach it;
 * run asks the tracker to push the fragment for the same pair.
 */
package app.segue2;

import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;

import app.actions.ActionHolder;

class RegisteredListener extends ActionHolder implements ActionListener {

	private final String tag;
	private final String key;

	public RegisteredListener(Property self, ActionListener listener, String key, String tag){
		super(self, listener);
		
		// Assigned before registering, so onActionComplete later removes the same entry.
		this.key = key;
		this.tag = tag;
		
		AnalyticsTracker.getInstance().register(key, tag, this);
	}
	
	@Override
	public void onActionComplete(Parent controller, SegueConnections connections) {
		super.onActionComplete(controller, connections);
		
		AnalyticsTracker.getInstance().unregister(key, tag);
	}
	
	@Override
	protected boolean isEnabled() {
		return true;
	}

	public void run() {
		AnalyticsTracker.getInstance().notifyFragmentPush(key, tag);
	}

}
