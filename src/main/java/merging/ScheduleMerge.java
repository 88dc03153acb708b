/*
 * Chains each further schedule's ranges onto the first through nested intersection iterators, so
 * three schedules become (A ∩ B) ∩ C. Each iterator walks two sorted streams in step, pulls one
 * source range per loop step, and yields only their overlaps.
 */
package merging;

import java.util.Iterator;
import java.util.List;

import io.attractions.scheduler.schedules.Schedule;
import io.attractions.scheduler.types.Range;
import io.attractions.scheduler.types.ScheduleRangeQuery;

import iterators.RangeIterator;

/**
 * Merges schedules into the spans they all share, walked in the query's direction.
 */
public final class ScheduleMerge {

	private ScheduleMerge() {
	}

	/**
	 * Null when any schedule gives no iterator; with no others, the first schedule's iterator
	 * comes back unwrapped.
	 */
	public static Iterator merge(Schedule first, List<Schedule> others, ScheduleRangeQuery range, MergeOrder order) {
		Iterator<Range> merged = first.iterate(range);
		for (Schedule other : others) {
			if (merged == null) {
				return null;
			}
			Iterator<Range> next = other.iterate(range);
			if (next == null) {
				return null;
			}
			merged = new IntersectionIterator(merged, next, range.isAscending(), order);
		}
		return merged;
	}

	private static class IntersectionIterator extends RangeIterator {
		private final Iterator<Range> first;
		private final Iterator<Range> second;
		private final boolean ascending;
		private final MergeOrder order;
		private Range firstHead;
		private Range secondHead;

		IntersectionIterator(Iterator<Range> first, Iterator<Range> second, boolean ascending, MergeOrder order) {
			this.first = first;
			this.second = second;
			this.ascending = ascending;
			this.order = order;
			// Heads are read at construction, so each source has already been advanced once when
			// merge returns.
			this.firstHead = first.hasNext() ? first.next() : null;
			this.secondHead = second.hasNext() ? second.next() : null;
		}

		@Override
		protected Range computeNext() {
			while (firstHead != null && secondHead != null) {
				// Taken before advancing, because advancing overwrites the head it needs.
				Range shared = firstHead.intersection(secondHead);
				// Ranges 1–5 and 3–8 share 3–5; the first ends first and moves on, while 3–8 stays
				// to meet its next range.
				if (order.advancesFirst(firstHead, secondHead, ascending)) {
					firstHead = first.hasNext() ? first.next() : null;
				} else {
					secondHead = second.hasNext() ? second.next() : null;
				}
				if (shared != null) {
					return shared;
				}
			}
			return null;
		}
	}
}
