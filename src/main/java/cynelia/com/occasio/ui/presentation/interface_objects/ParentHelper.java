/*
 * Answers Parent queries by forwarding them to a parent held through a WeakReference, so the
 * helper never keeps the parent alive. When the parent is gone every lookup returns null.
 * getContext is the one exception: it falls back to the application context whenever the parent is
 * missing or returns no context.
 */
package cynelia.com.occasio.ui.presentation.interface_objects;

import android.content.Context;
import android.content.res.Resources;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.storyboard.StoryboardInterface;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.ModalFragment;
import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;

import java.lang.ref.WeakReference;

public class ParentHelper<P extends IObjectProperties> implements Parent {

	/**
	 * Weak so the child does not keep its parent reachable; getParent may return null at any time.
	 */
	private final WeakReference<Parent> parent;
	private final P properties;
	
	public ParentHelper(Parent parent, P properties) {
		this.parent = new WeakReference<>(parent);
		this.properties = properties;
	}

	@Override
	public final Context getContext() {
		
		Parent parent = getParent();
		Context context = null;
		
		if(parent != null){
			context = parent.getContext();
		}
		
		// Covers both a collected parent and a parent that has no context.
		if(context == null){
			context = BaseOccasioApplication.getContext();
		}
		
		return context;
		
	}

	@Override
	public final InterfaceFragment getInterfaceFragment() {
		
		Parent parent = getParent();
		InterfaceFragment interfaceFragment = null;
		
		if(parent != null){
			interfaceFragment = parent.getInterfaceFragment();
		}
		
		if(interfaceFragment != null){
			return interfaceFragment;
		}
		
		return null;
	}



	@Override
	public final MainActivity getMainActivity() {
		
		Parent parent = getParent();
		MainActivity context = null;
		
		if(parent != null){
			context = parent.getMainActivity();
		}

		return context;
		
	}

	@Override
	public final ModalFragment getModalFragment() {
		
		Parent parent = getParent();
		
		if(parent != null){
			return parent.getModalFragment();
		}
		
		return null;
	}

	/**
	 * May return null after the parent has been garbage-collected, and every getter here checks
	 * for that.
	 */
	public Parent getParent() {
		return parent.get();
	}

	public P getProperties() {
		return properties;
	}

	@Override
	public final PushFragment getPushFragment() {
		
		Parent parent = getParent();
		PushFragment pushFragment = null;
		
		if(parent != null){
			pushFragment = parent.getPushFragment();
		}
		
		if(pushFragment != null){
			return pushFragment;
		}
		
		return null;
		
	}

	/**
	 * Returns null only when getContext returns null, which takes both the parent lookup and the
	 * application fallback failing.
	 */
	public final Resources getResources() {
		
		Context context = getContext();
		
		if(context != null){
			return context.getResources();
		}
		
		return null;
	}

	@Override
	public final StoryboardInterface getStoryboardInterface() {
		
		Parent parent = getParent();
		StoryboardInterface storyboardInterface = null;
		
		if(parent != null){
			storyboardInterface = parent.getStoryboardInterface();
		}
		
		if(storyboardInterface != null){
			return storyboardInterface;
		}
		
		return null;
	}
	
	



}
