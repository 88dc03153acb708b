/*
 * Checks CollectionUtils' two merges, using a resolver that adds clashing values.
 */
package cynelia.com.occasio.utils;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CollectionUtilsTest {

	@Test
	public void mergeResolvesConflictsAndKeepsOneSidedKeys() {
		Map<Object, Object> left = new HashMap<>();
		left.put("a", 1);
		left.put("b", 2);
		Map<Object, Object> right = new HashMap<>();
		right.put("b", 3);
		right.put("c", 4);
		// "b" is in both maps, so the resolver gives 2 + 3 = 5. merge also keeps "a" and "c",
		// while mergeIntersection keeps only "b".
		CollectionUtils.ConflictResolver sum = (l, r) -> (Integer) l + (Integer) r;

		Map<Object, Object> merged = CollectionUtils.merge(left, right, sum);
		assertEquals(Map.of("a", 1, "b", 5, "c", 4), merged);
		assertEquals(Map.of("b", 5), CollectionUtils.mergeIntersection(left, right, sum));
	}
}
