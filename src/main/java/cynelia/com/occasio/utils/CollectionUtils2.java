/*
 * Turns definitions into live objects by calling construct() once on each, so every call yields
 * new objects.
 */
package cynelia.com.occasio.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds every definition of a list or map, keeping the order and the keys.
 */
public final class CollectionUtils2 {

	private CollectionUtils2() {
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> constructAll(List<? extends Constructable> definitions) {
		List<T> constructed = new ArrayList<>(definitions.size());
		for (Constructable definition : definitions) {
			// The cast is unchecked, so a wrong T shows up only where an element is used.
			constructed.add((T) definition.construct());
		}
		return constructed;
	}

	@SuppressWarnings("unchecked")
	public static <K, T> Map<K, T> constructAll(Map<K, ? extends Constructable> definitions) {
		// LinkedHashMap keeps the source map's iteration order.
		Map<K, T> constructed = new LinkedHashMap<>();
		for (Map.Entry<K, ? extends Constructable> entry : definitions.entrySet()) {
			constructed.put(entry.getKey(), (T) entry.getValue().construct());
		}
		return constructed;
	}
}
