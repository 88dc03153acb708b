/*
 * Applies a skip and take window to another schedule's ranges. iterate drains the source's ranges
 * for a query into a list, drops the first skip entries and keeps at most take of the rest, where
 * a take of zero or less keeps all. When the query's isAscending value does not pair with fromEnd
 * as the first branch expects, it queries through the inverted query instead and reverses the
 * windowed list. first and last build a query from the source's own boundary and take the first
 * windowed range.
 */
package io.attractions.scheduler.schedules;

import android.os.Parcel;

import io.attractions.scheduler.types.Period;
import io.attractions.scheduler.types.Range;
import io.attractions.scheduler.types.Schedulable;
import io.attractions.scheduler.types.ScheduleRangeQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

import contents.ContentsDescriber;

import parcels.ParcelHelper;

public class ScheduleLimit<
	SchedulableType extends Schedulable<SchedulableType, PeriodType>,
	PeriodType extends Period.Type
>
	implements Schedule<SchedulableType, PeriodType> {

	public static Creator<ScheduleLimit> CREATOR = new Creator<ScheduleLimit>() {
		@Override
		public ScheduleLimit createFromParcel(Parcel in) {
			return new ScheduleLimit(
					(Schedule) ParcelHelper.readObject(in, Schedule.class),
					in.readByte() != 0,
					in.readInt(),
					in.readInt()
			);
		}

		@Override
		public ScheduleLimit[] newArray(int size) {
			return new ScheduleLimit[size];
		}
	};


	private final Schedule source;
	private final boolean fromEnd;
	private final int skip;
	private final int take;

	public ScheduleLimit(Schedule source, boolean fromEnd, int skip, int take) {
		this.source = source;
		this.fromEnd = fromEnd;
		this.skip = skip;
		this.take = take;
	}

	/**
	 * With skip 2 and take 3 on five ranges, subList(2, 5) keeps the last three and take keeps all
	 * of them; a skip beyond the size yields an empty list instead of an exception.
	 */
	private ArrayList window(ArrayList list) {
		ArrayList tmp = new ArrayList();
		tmp.addAll(list.subList(Math.min(this.skip, list.size()), list.size()));
		if(this.take > 0) {
			ArrayList wrapper = new ArrayList();
			wrapper.addAll(tmp.subList(0, Math.min(take, tmp.size())));
			tmp = wrapper;
		}
		return tmp;
	}

	/**
	 * A null iterator is treated as empty, and every source range in the query is collected before
	 * the window is cut.
	 */
	private ArrayList collect(Iterator iterator) {
		ArrayList list = new ArrayList();
		while(iterator != null && iterator.hasNext()) {
			list.add((Range) iterator.next());
		}
		return list;
	}

	@Override
	public Range first() {
		Range first = this.source.first();
		if(first == null || first.getEnd() == null) {
			return null;
		}
		Schedulable startFrom = first.getEnd();
		Iterator it = iterate(
				new ScheduleRangeQuery(
						startFrom,
						false
				)
		);
		return (Range) it.next();
	}

	@Override
	public Iterator iterate(ScheduleRangeQuery range) {
		if(
				(this.fromEnd && range.isAscending()) ||
				(!this.fromEnd && !range.isAscending())
		) {
			return window(
					collect(
							source.iterate(range)
					)
			).iterator();
		}
		else {
			// inverse may give null; a bound is then taken from the source's last start when
			// fromEnd is set, or its first end otherwise, and passed to inverseFrom.
			ScheduleRangeQuery spacer = range.inverse();
			if(spacer == null) {
				if(this.fromEnd) {
					Range last = this.source.last();
					Schedulable finishAt = null;
					if(last != null) {
						finishAt = last.getStart();
					}
					spacer = range.inverseFrom(finishAt);
				}
				else {
					Range first = this.source.first();
					Schedulable startFrom = null;
					if(first != null) {
						startFrom = first.getEnd();
					}
					spacer = range.inverseFrom(startFrom);
				}
			}
			// With no bound found it logs and returns an empty iterator, not null.
			if(spacer == null) {
				System.out.println("ScheduleLimit, Attempting to limit from the unbounded end of a date range and a bound cannot be determined");
				return Collections.emptyIterator();
			}
			ArrayList list = collect(source.iterate(spacer) );
			ArrayList sublist = window(list);
			// Reverses the windowed list, which was collected through the inverted query.
			Collections.reverse(sublist);
			return sublist.iterator();
		}
	}

	public int describeContents() {
		return ContentsDescriber.describe(this);
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(!(o instanceof ScheduleLimit)){
			return false;
		}
		ScheduleLimit<?, ?> that = (ScheduleLimit<?, ?>) o;
		return fromEnd == that.fromEnd &&
				skip == that.skip &&
				take == that.take &&
				Objects.equals(source, that.source);
	}

	@Override
	public int hashCode() {
		return Objects.hash(source, fromEnd, skip, take);
	}

	@Override
	public Range last() {
		if(this.source.last() == null || this.source.last().getStart() == null) {
			return null;
		}
		Range from = (Range) iterate(
				new ScheduleRangeQuery(
						this.source.last().getStart(),
						true
				)
		).next();
		return from;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeObject(dest, flags, source);
		// Field order must match the reads in CREATOR: source, fromEnd as a byte, skip, then take.
		dest.writeByte((byte) (fromEnd ? 1 : 0));
		dest.writeInt(skip);
		dest.writeInt(take);
	}
}
