/*
 * Describes a walk over ranges: from is where the walk starts, to is an optional end, and
 * ascending gives the direction. isBefore and contains place a range against that walk using
 * inclusive comparisons, so a range that touches from or to counts as inside. inverse and
 * inverseFrom build the walk back over the same span.
 */
package io.attractions.scheduler.types;

import java.util.Objects;

/**
 * A window that a schedule is walked over: from a point, forward (ascending) or backward, either
 * up to a second point or without end. A range is in the window when it shares a point with it.
 */
public class ScheduleRangeQuery {

	private final Schedulable from;
	private final Schedulable to;
	private final boolean ascending;

	/**
	 * Walks from one point to the other; forward when to is not before from.
	 */
	public ScheduleRangeQuery(Schedulable from, Schedulable to) {
		this.from = from;
		this.to = to;
		// Equal points make an ascending query.
		this.ascending = to.compareTo(from) >= 0;
	}

	/**
	 * Walks from a point without end, forward when ascending is true.
	 */
	public ScheduleRangeQuery(Schedulable from, boolean ascending) {
		this.from = from;
		this.to = null;
		this.ascending = ascending;
	}

	public Schedulable getFrom() {
		return from;
	}

	public boolean isAscending() {
		return ascending;
	}

	/**
	 * True when the range lies wholly on the near side of the window's start, so a walk in the
	 * query's direction has not reached the window yet.
	 */
	public boolean isBefore(Range range) {
		if (range == null) {
			return false;
		}
		// Example, ascending from 10: the range 2–8 is before, but 5–10 is not, because it touches
		// 10. Descending works the same way from the other side.
		return ascending
			? range.getEnd().compareTo(from) < 0
			: range.getStart().compareTo(from) > 0;
	}

	/**
	 * True when the range shares a point with the window.
	 */
	public boolean contains(Range range) {
		if (range == null || isBefore(range)) {
			return false;
		}
		if (to == null) {
			return true;
		}
		// Example, ascending 10→20: the range 18–30 is inside, but 21–30 is not. Descending needs
		// the range's end at or after to.
		return ascending
			? range.getStart().compareTo(to) <= 0
			: range.getEnd().compareTo(to) >= 0;
	}

	/**
	 * The same window walked the other way, or null for a window without end.
	 */
	public ScheduleRangeQuery inverse() {
		return to == null ? null : new ScheduleRangeQuery(to, from);
	}

	/**
	 * For a window without end: the window from the given point back to this one's start, walked
	 * the other way; null when there is no point.
	 */
	public ScheduleRangeQuery inverseFrom(Schedulable end) {
		if (end == null) {
			return null;
		}
		// The direction is set outright to the opposite of this query's, rather than worked out
		// from the two points as the public constructor would.
		return new ScheduleRangeQuery(end, from, !ascending);
	}

	private ScheduleRangeQuery(Schedulable from, Schedulable to, boolean ascending) {
		this.from = from;
		this.to = to;
		this.ascending = ascending;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ScheduleRangeQuery)) return false;
		ScheduleRangeQuery that = (ScheduleRangeQuery) o;
		// Direction is part of equality along with both points.
		return ascending == that.ascending && Objects.equals(from, that.from) && Objects.equals(to, that.to);
	}

	@Override
	public int hashCode() {
		return Objects.hash(from, to, ascending);
	}
}
