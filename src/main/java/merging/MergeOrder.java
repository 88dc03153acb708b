/*
 * Stateless, so one instance can serve any number of merges.
 */
package merging;

import io.attractions.scheduler.types.Range;

/**
 * Which of two range streams, walked in the same direction, moves on next when merging: the one
 * whose head finishes first in that direction.
 */
public class MergeOrder {

	/**
	 * Ascending, ends 5 and 4 give false, so second moves on; equal ends or starts advance first.
	 */
	public boolean advancesFirst(Range first, Range second, boolean ascending) {
		return ascending
			? first.getEnd().compareTo(second.getEnd()) <= 0
			: first.getStart().compareTo(second.getStart()) >= 0;
	}
}
