/*
 * Concrete interface object that hands every Parent lookup, and its properties, to a ParentHelper
 * that holds the parent weakly. Because of that weak reference, these getters return null once the
 * parent has been collected. getContext is the exception and falls back to the application
 * context.
 */
package cynelia.com.occasio.ui.presentation.interface_objects;

import android.content.Context;

import cynelia.com.occasio.storyboard.StoryboardInterface;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.ModalFragment;
import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;

public class Object<P extends IObjectProperties> implements IObject<P> {
	
	private final ParentHelper<P> parentHelper;
	
	/**
	 * The properties are held strongly, but the parent only weakly.
	 */
	public Object(Parent parent, P objectProperties){
		this.parentHelper = new ParentHelper<>(parent, objectProperties);
	}
	
	@Override
	public final Context getContext() {
		return parentHelper.getContext();
	}

	@Override
	public final InterfaceFragment getInterfaceFragment() {
		return parentHelper.getInterfaceFragment();
	}

	@Override
	public final MainActivity getMainActivity() {
		return parentHelper.getMainActivity();
	}

	@Override
	public final ModalFragment getModalFragment() {
		return parentHelper.getModalFragment();
	}
	
	public final Parent getParent() {
		return parentHelper.getParent();
	}

	@Override
	public P getProperties() {
		return parentHelper.getProperties();
	}
	
	@Override
	public final PushFragment getPushFragment() {
		return parentHelper.getPushFragment();
	}
	
	@Override
	public final StoryboardInterface getStoryboardInterface() {
		return parentHelper.getStoryboardInterface();
	}

}
