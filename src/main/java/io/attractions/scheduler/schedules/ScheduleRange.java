/*
 * Wraps one fixed Range as a schedule: first and last both return it, and iterate yields it only
 * when the query contains it.
 */
package io.attractions.scheduler.schedules;

import android.os.Parcel;

import io.attractions.scheduler.types.Period;
import io.attractions.scheduler.types.Range;
import io.attractions.scheduler.types.Schedulable;
import io.attractions.scheduler.types.ScheduleRangeQuery;

import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

import contents.ContentsDescriber;

import parcels.ParcelHelper;

public class ScheduleRange<
	SchedulableType extends Schedulable<SchedulableType, PeriodType>,
	PeriodType extends Period.Type
>
	implements Schedule<SchedulableType, PeriodType> {

	/**
	 * Reads back the single Range that writeToParcel writes with ParcelHelper.writeObject.
	 */
	public static Creator<ScheduleRange> CREATOR = new Creator<ScheduleRange>() {
		@Override
		public ScheduleRange createFromParcel(Parcel in) {
			return new ScheduleRange(
					(Range) ParcelHelper.readObject(in, Range.class)
			);
		}

		@Override
		public ScheduleRange[] newArray(int size) {
			return new ScheduleRange[size];
		}
	};


	private final Range range;

	public ScheduleRange(Range range) {
		this.range = range;
	}

	public Range first() {
		return this.range;
	}

	public Iterator iterate(ScheduleRangeQuery range) {
		// Yields a one-element iterator when the query contains the stored range and null
		// otherwise, not an empty iterator; the union's UnionIterator constructor skips such null
		// iterators.
		return range.contains(this.range) ? Collections.<Range>singletonList(this.range).iterator() : null;
	}

	public int describeContents() {
		return ContentsDescriber.describe(this);
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(!(o instanceof ScheduleRange)){
			return false;
		}
		ScheduleRange<?, ?> that = (ScheduleRange<?, ?>) o;
		return Objects.equals(range, that.range);
	}

	@Override
	public int hashCode() {
		return Objects.hash(range);
	}

	public Range last() {
		return this.range;
	}

	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeObject(dest, flags, range);
	}
}
