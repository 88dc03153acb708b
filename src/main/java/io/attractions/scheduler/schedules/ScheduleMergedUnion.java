/*
 * Merges several child schedules into one stream in which overlapping ranges are joined with
 * Range.union. With two or more children, iterate builds a UnionIterator holding one pending head
 * range per child iterator; each step sorts the children by their heads and folds overlapping
 * heads together. With one child its iterator is returned unchanged, with none null. first and
 * last choose a boundary from the children and return the first range iterate yields from there.
 */
package io.attractions.scheduler.schedules;

import android.os.Parcel;

import io.attractions.scheduler.types.Period;
import io.attractions.scheduler.types.Range;
import io.attractions.scheduler.types.Schedulable;
import io.attractions.scheduler.types.ScheduleRangeQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import contents.ContentsDescriber;

import iterators.RangeIterator;

import parcels.ParcelHelper;

public class ScheduleMergedUnion<
	SchedulableType extends Schedulable<SchedulableType,PeriodType>,
	PeriodType extends Period.Type
>
	implements Schedule<SchedulableType, PeriodType> {

	public static Creator<ScheduleMergedUnion> CREATOR = new Creator<ScheduleMergedUnion>() {
		@Override
		public ScheduleMergedUnion createFromParcel(Parcel in) {
			return new ScheduleMergedUnion(
					ParcelHelper.readList(in, Schedule.class)
			);
		}

		@Override
		public ScheduleMergedUnion[] newArray(int size) {
			return new ScheduleMergedUnion[size];
		}
	};


	private final List<Schedule> schedules;

	public ScheduleMergedUnion(List<Schedule> schedules) {
		this.schedules = schedules;
	}

	private static class UnionIterator extends RangeIterator {

		/**
		 * Orders child iterators by their current heads: ascending by start, or descending with
		 * the later end first; it only ever returns -1 or 1.
		 */
		private static class RangeComparator implements Comparator<Iterator<Range>> {
			private final HashMap<Iterator<Range>, Range> heads;
			private final boolean ascending;

			private RangeComparator(HashMap<Iterator<Range>, Range> heads, boolean ascending) {
				this.heads = heads;
				this.ascending = ascending;
			}

			public int compareHeads(Iterator<Range> a, Iterator<Range> b) {
				Range aRange = heads.get(a);
				Range bRange = heads.get(b);
				if (this.ascending) {
					return aRange.getStart().compareTo(bRange.getStart()) < 0 ? -1 : 1;
				} else {
					return aRange.getEnd().compareTo(bRange.getEnd()) > 0 ? -1 : 1;
				}
			}

			@Override
			public int compare(Iterator<Range> a, Iterator<Range> b) {
				return compareHeads(a, b);
			}
		}

		private final boolean ascending;
		/**
		 * Maps each child iterator to its next unconsumed range; exhausted iterators are removed,
		 * and with an empty map computeNext returns null.
		 */
		private final HashMap<Iterator<Range>, Range> heads = new HashMap<>();

		@Override
		protected Range computeNext() {
			List<Iterator<Range>> order = new ArrayList<>(
					heads.keySet()
			);
			Collections.sort(
					order,
					new RangeComparator(heads, this.ascending)
			);
			Range matchedRange = null;

			// The first head in sorted order becomes matchedRange; each later head that overlaps
			// it is unioned in and its iterator advanced, while heads that do not overlap stay for
			// a later call. Ascending heads [1,3], [2,5], [7,8] give the union of the first two
			// and leave [7,8] pending.
			for (Iterator<Range> iterator : order) {
				Range iteratorRange = heads.get(iterator);
				if (matchedRange != null && !iteratorRange.overlaps(matchedRange)) {
					heads.put(iterator, iteratorRange);
				} else {
					if (matchedRange != null) {
						iteratorRange = iteratorRange.union(matchedRange);
					}
					// The replacement head pulled here is not compared with matchedRange until the
					// next call.
					if (iterator.hasNext()) {
						heads.put(iterator, iterator.next());
					} else {
						heads.remove(iterator);
					}
					matchedRange = iteratorRange;
				}
			}
			return matchedRange;
		}

		/**
		 * Pulls one range from each child up front so computeNext has heads to compare; the
		 * direction comes from the query's isAscending.
		 */
		private UnionIterator(List<Schedule> schedules, ScheduleRangeQuery range) {
			for (Schedule schedule : schedules) {
				Iterator<Range> iterator = schedule.iterate(range);
				if (iterator == null) {
					continue;
				}
				// A source with no range in the query adds no head.
				Range head = iterator.hasNext() ? iterator.next() : null;
				if (head == null) {
					continue;
				}
				heads.put(iterator, head);
			}
			this.ascending = range.isAscending();
		}
	}

	public Range first() {
		Schedulable earliest = null;
		for(Schedule schedule : schedules) {
			// Returns null as soon as any child lacks a first range or its end, rather than
			// skipping that child.
			if(schedule.first() == null || schedule.first().getEnd() == null) {
				return null;
			}
			Schedulable head = schedule.first().getEnd();
			if(earliest == null || earliest.compareTo(head) >= 0) {
				earliest = head;
			}
		}
		if(earliest == null) {
			return null;
		}
		// Reads the first range iterated from the earliest end, with false as the query flag.
		return (Range) iterate(
				new ScheduleRangeQuery(
						earliest,
						false
				)
		).next();
	}
	public Iterator iterate(ScheduleRangeQuery range) {
		if(schedules == null || schedules.size() <= 0) {
			return null;
		}
		if(schedules.size() > 1) {
			return new UnionIterator(schedules, range);
		}
		else {
			return schedules.get(0).iterate(range);
		}
	}

	public int describeContents() {
		return ContentsDescriber.describe(this);
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(!(o instanceof ScheduleMergedUnion)){
			return false;
		}
		ScheduleMergedUnion that = (ScheduleMergedUnion) o;
		return Objects.equals(schedules, that.schedules);
	}

	@Override
	public int hashCode() {
		return Objects.hash(schedules);
	}

	public Range last() {
		Schedulable latest = null;
		for(Schedule schedule : schedules) {
			// Mirrors first: any child without a last range or start makes the result null,
			// otherwise the latest start is kept, ties going to the later child.
			if(schedule.last() == null || schedule.last().getStart() == null) {
				return null;
			}
			Schedulable tail = schedule.last().getStart();
			if(latest == null || latest.compareTo(tail) <= 0) {
				latest = tail;
			}
		}
		if(latest == null) {
			return null;
		}
		return (Range) iterate(
				new ScheduleRangeQuery(
						latest,
						true
				)
		).next();
	}

	@Override
	public String toString() {
		return schedules.toString();
	}

	/**
	 * Writes only the child list, which CREATOR reads back with ParcelHelper.readList.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeList(dest, this.schedules);
	}

}
