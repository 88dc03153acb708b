/*
 * The schedule contract: each type reports its first and last range, iterates ranges for a
 * ScheduleRangeQuery, and is Parcelable so it can be written to and rebuilt from an Android
 * Parcel.
 */
package io.attractions.scheduler.schedules;

import android.os.Parcelable;

import io.attractions.scheduler.types.Period;
import io.attractions.scheduler.types.Range;
import io.attractions.scheduler.types.Schedulable;
import io.attractions.scheduler.types.ScheduleRangeQuery;

import java.util.Iterator;

public interface Schedule<
	SchedulableType extends Schedulable<SchedulableType, PeriodType>,
	PeriodType extends Period.Type
> extends Parcelable {

	Range first();
	Range last();
	Iterator iterate(ScheduleRangeQuery range);

	/**
	 * The ranges in the query's window, in its order; null when there are none.
	 */
	default Iterator<Range> query(ScheduleRangeQuery range) {
		return iterate(range);
	}

	/**
	 * Delegates to iterate just as query does, so both give the same iterator, null included.
	 */
	default Iterator<Range> rangesFrom(ScheduleRangeQuery range) {
		return iterate(range);
	}

}
