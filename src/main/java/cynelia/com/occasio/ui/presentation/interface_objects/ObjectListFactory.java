/*
 * Builds one interface object per properties entry by calling init with the given parent and a
 * null second argument. A null collection yields an empty list, and the element type T is cast
 * unchecked.
 */
package cynelia.com.occasio.ui.presentation.interface_objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ObjectListFactory {
	
	@SuppressWarnings("unchecked")
	public static <T> List<T> createAll(Collection<?> objectProperties, Parent parent){
		
		List<T> list = new ArrayList<>();
		
		if(objectProperties == null){
			return list;
		}
		
		for(IObjectProperties properties : (Collection<IObjectProperties>) objectProperties){
			list.add((T) properties.init(parent, null));
		}
		
		return list;
		
	}
	
}
