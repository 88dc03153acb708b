/*
 * Contract for an interface object: a Parent that exposes its typed properties.
 */
package cynelia.com.occasio.ui.presentation.interface_objects;

public interface IObject<P extends IObjectProperties> extends Parent {
	
	static final String TAG = "Object";
	
	public abstract P getProperties();


}
