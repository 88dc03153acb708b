/*
 * Combines a list of child schedules by passing the first as the base and the rest as the others
 * to ScheduleMerge.merge with a MergeOrder. first and last pick a boundary point from the
 * children's own first or last ranges, then run iterate from that point and return its first
 * result. The list is parcelled as it stands and read back through CREATOR.
 */
package io.attractions.scheduler.schedules;

import android.os.Parcel;

import io.attractions.scheduler.types.Period;
import io.attractions.scheduler.types.Range;
import io.attractions.scheduler.types.Schedulable;
import io.attractions.scheduler.types.ScheduleRangeQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import contents.ContentsDescriber;

import parcels.ParcelHelper;

import merging.MergeOrder;
import merging.ScheduleMerge;

public class ScheduleIntersection<
	SchedulableType extends Schedulable<SchedulableType, PeriodType>,
	PeriodType extends Period.Type
>
	implements Schedule<SchedulableType, PeriodType> {

	/**
	 * Reads back the list that writeToParcel writes with ParcelHelper.writeList, so the two must
	 * stay in step.
	 */
	public static Creator<ScheduleIntersection> CREATOR = new Creator<ScheduleIntersection>() {
		@Override
		public ScheduleIntersection createFromParcel(Parcel in) {
			return new ScheduleIntersection(
					ParcelHelper.<Schedule>readList(in, Schedule.class)
			);
		}

		@Override
		public ScheduleIntersection[] newArray(int size) {
			return new ScheduleIntersection[size];
		}
	};


	private final List<Schedule> schedules;

	public ScheduleIntersection(List<Schedule> schedules) {
		this.schedules = schedules;
	}

	public Range first() {
		if(schedules == null) {
			return null;
		}
		Schedulable soonest = null;
		for(Schedule schedule : schedules) {
			Range first = schedule.first();
			if(first == null) {
				continue;
			}
			Schedulable start = first.getEnd();
			// Keeps the earliest end among the children's first ranges; with >= 0 a tie moves to
			// the later child, and children whose first is null are skipped.
			if(soonest == null || soonest.compareTo(start) >= 0) {
				soonest = start;
			}
		}
		if(soonest == null) {
			return null;
		}
		Iterator<Range> i = iterate(
				new ScheduleRangeQuery(
						soonest,
						false
				)
		);
		return i != null ? i.next() : null;
	}
	public Iterator iterate(ScheduleRangeQuery range) {
		if(schedules == null || schedules.size() == 0) {
			return null;
		}
		// A single child needs no merge, so its own iterator is returned directly.
		if(schedules.size() == 1) {
			return schedules.get(0).iterate(range);
		}
		// Copies the list so that removing the base schedule leaves the field unchanged for later
		// calls.
		List<Schedule> schedules = new ArrayList<>(this.schedules);
		Schedule first = schedules.remove(0);
		return ScheduleMerge.merge(first, schedules, range, new MergeOrder());
	}

	public int describeContents() {
		return ContentsDescriber.describe(this);
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(!(o instanceof ScheduleIntersection)){
			return false;
		}
		ScheduleIntersection that = (ScheduleIntersection) o;
		return Objects.equals(schedules, that.schedules);
	}

	@Override
	public int hashCode() {
		return Objects.hash(schedules);
	}

	public Range last() {
		if(schedules == null) {
			return null;
		}
		Schedulable soonest = null;
		for(Schedule schedule : schedules) {
			Range last = schedule.last();
			if(last == null) {
				continue;
			}
			Schedulable start = last.getStart();
			// Here soonest ends up holding the latest start among the children's last ranges,
			// since <= 0 replaces it whenever the next start is equal or later.
			if(soonest == null || soonest.compareTo(start) <= 0) {
				soonest = start;
			}
		}
		if(soonest == null) {
			return null;
		}
		Iterator<Range> i = iterate(
				new ScheduleRangeQuery(
						soonest,
						true
				)
		);
		return i != null ? i.next() : null;
	}

	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeList(dest, this.schedules);
	}
}
