package io.attractions.scheduler.schedules;

import android.os.Parcel;

import io.attractions.scheduler.types.GenericPeriod;
import io.attractions.scheduler.types.Period;
import io.attractions.scheduler.types.Range;
import io.attractions.scheduler.types.RangeOrderException;
import io.attractions.scheduler.types.Schedulable;
import io.attractions.scheduler.types.ScheduleRangeQuery;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import contents.ContentsDescriber;

import iterators.RangeIterator;

import parcels.ParcelHelper;

/**
 * A repeating schedule: starting at start, one range every step, each lasting length with padding
 * added to its end.
 */
public class SchedulePeriod<
	SchedulableType extends Schedulable<SchedulableType, PeriodType>,
	PeriodType extends Period.Type
>
	implements Schedule<SchedulableType, PeriodType> {

	public static Creator<SchedulePeriod> CREATOR = new Creator<SchedulePeriod>() {
		@Override
		public SchedulePeriod createFromParcel(Parcel in) {
			return new SchedulePeriod(
				(Schedulable) ParcelHelper.readObject(in, Schedulable.class),
				(Period) ParcelHelper.readObject(in, Period.class),
				(Period) ParcelHelper.readObject(in, Period.class),
				(Period) ParcelHelper.readObject(in, Period.class)
			);
		}

		@Override
		public SchedulePeriod[] newArray(int size) {
			return new SchedulePeriod[size];
		}
	};


	private final Schedulable start;
	private final Period step;
	private final Period length;
	private final Period padding;

	public SchedulePeriod(Schedulable start, Period step, Period length, Period padding) {
		this.start = start;
		this.step = step;
		this.length = length;
		this.padding = padding;
	}

	/**
	 * Flips the sign of each unit amount; for example, +1 of a unit becomes -1 of that unit.
	 */
	private static Period negate(Period step) {
		Map types = new HashMap();
		Collection keys = step.getTypes();
		Iterator<Period.Type> i = keys.iterator();
		while (i.hasNext()) {
			Period.Type k = i.next();
			types.put(k, step.getAmount(k)  * -1);
		}
		return new GenericPeriod<>(types);
	}

	/**
	 * This class is a little bit funky. It should be used as follows.
	 *
	 * 1. Find the nearest start date to the beginning of the query window. This
	 *     can be done with repeated application of the period (or negative period)
	 *     until we land on a date near the boundary. Ideally we want a date just
	 *     before the boundary.
	 * 2. Apply the period until we land on the date within the query window. This
	 *     may require applying the period additional times until the result is
	 *     within bounds.
	 * 3. Progressively emit events triggered by applying the period until enough
	 *     results have been emitted.
	 */
	public static class PeriodIterator
		extends RangeIterator {

		public Schedulable cursor;
		public final Period step;
		public final Period length;
		public final Period padding;
		public final ScheduleRangeQuery bounds;

		public PeriodIterator(
				Period step,
				Period length,
				Period padding,
				ScheduleRangeQuery bounds,
				Schedulable cursor
		) {
			this.step = step;
			this.length = length;
			this.padding = padding;
			this.bounds = bounds;
			this.cursor = cursor;
		}

		/**
		 * Advance the provided date by the provided period
		 * @param date a schedulable date
		 * @param period a period object
		 * @return a new date, after advancing
		 */
		private static Schedulable advance(Schedulable date, Period period) {
			// Units are applied one at a time in the order getTypes gives them, which can change
			// results for calendar units.
			Collection<Period.Type> types = (Collection<Period.Type>) period.getTypes();
			for(Period.Type type : types) {
				int value = period.getAmount(type);
				date = (Schedulable)date.shift(type, value);
			}
			return date;
		}

		/**
		 * Calculate a range given a start and padding
		 * @param start a start time
		 * @param length a time length
		 * @param padding a padding value
		 * @return a Range object, or null if its bounds are out of order
		 */
		private static Range rangeAt(
				Schedulable start,
				Period length,
				Period padding
		) {
			try {
				return new Range(start, advance(start.plus(length), padding));
			} catch (RangeOrderException e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * Search until the first iterand falls into the provided range
		 */
		protected Range computeNext() {
			Range candidate = rangeAt(cursor, length, padding);
			// Moves the cursor forward until a candidate reaches the bounds. Ranges that start
			// before the window are skipped, not clipped.
			while (this.bounds.isBefore(candidate)) {
				cursor = cursor.plus(step);
				candidate = rangeAt(cursor, length, padding);
			}
			// The first candidate past the window ends iteration with null.
			if (!this.bounds.contains(candidate)) {
				return null;
			}
			// The cursor is moved only after a hit, so the next call starts one step later.
			cursor = cursor.plus(step);
			return candidate;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			PeriodIterator that = (PeriodIterator) o;
			return step.equals(that.step) &&
					length.equals(that.length) &&
					padding.equals(that.padding) &&
					bounds.equals(that.bounds) &&
					cursor.equals(that.cursor);
		}

		@Override
		public int hashCode() {
			return Objects.hash(step, length, padding, bounds, cursor);
		}

	}

	public int describeContents() {
		return ContentsDescriber.describe(this);
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(!(o instanceof SchedulePeriod)){
			return false;
		}
		SchedulePeriod<?, ?> that = (SchedulePeriod<?, ?>) o;
		return Objects.equals(start, that.start) &&
				Objects.equals(step, that.step) &&
				Objects.equals(length, that.length) &&
				Objects.equals(padding, that.padding);
	}

	@Override
	public int hashCode() {
		return Objects.hash(start, step, length, padding);
	}

	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeObject(dest, flags, start);
		ParcelHelper.writeObject(dest, flags, step);
		ParcelHelper.writeObject(dest, flags, length);
		ParcelHelper.writeObject(dest, flags, padding);
	}

	/**
	 * A repeating schedule has no fixed first or last range, so these return null. Wrapping
	 * schedules that call first or last will then get null.
	 */
	public Range first() {
		return null;
	}

	public Iterator iterate(ScheduleRangeQuery range) {
		// First find the nearest cycle start date to the beginning of the query window
		Schedulable nearest = start;
		if(nearest.compareTo(range.getFrom()) > 0) {
			// Start lies after the query start: step backwards.
			Period reverse = negate(step);
			// Steps back in whole periods until it is at or before the query start, so the first
			// cycle is not missed.
			while(nearest.compareTo(range.getFrom()) > 0) {
				nearest = nearest.plus(reverse);
			}
		}
		else {
			// Start lies on or before the query start
			nearest = nearest.stepTowards(step, range.getFrom());
		}
		Period progression = null;
		if(range.isAscending()) {
			progression = step;
		}
		else {
			// A descending query walks backward with the negated step from the nearest cycle
			// start.
			progression = negate(step);
		}
		return new PeriodIterator(
				progression,
				length,
				padding,
				range,
				nearest
		);
	}

	public Range last() {
		return null;
	}


}
