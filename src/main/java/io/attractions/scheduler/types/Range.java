/*
 * Holds two Schedulable points in order. The public constructor rejects an end before the start.
 * The private one skips that check for results already known to be in order (union, intersection)
 * and for values read back from a parcel. writeToParcel writes the start then the end, and CREATOR
 * reads them in that order. Overlap tests include both ends.
 */
package io.attractions.scheduler.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import contents.ContentsDescriber;

import parcels.ParcelHelper;

/**
 * A span from start to end, both included; the end is never before the start.
 */
public class Range<T extends Schedulable> implements Parcelable {

	public static final Creator<Range> CREATOR = new Creator<Range>() {
		@Override
		public Range createFromParcel(Parcel in) {
			Schedulable start = ParcelHelper.readParcelable(in, Schedulable.class);
			Schedulable end = ParcelHelper.readParcelable(in, Schedulable.class);
			return new Range(start, end, true);
		}

		@Override
		public Range[] newArray(int size) {
			return new Range[size];
		}
	};

	private final T start;
	private final T end;

	public Range(T start, T end) throws RangeOrderException {
		// A start equal to the end is allowed, giving a single-point range.
		if (end.compareTo(start) < 0) {
			throw new RangeOrderException(start, end);
		}
		this.start = start;
		this.end = end;
	}

	/**
	 * The flag only selects this unchecked overload; its value is never read.
	 */
	private Range(T start, T end, boolean ordered) {
		this.start = start;
		this.end = end;
	}

	public T getStart() {
		return start;
	}

	public T getEnd() {
		return end;
	}

	/**
	 * True when the two ranges share at least one point.
	 */
	public boolean overlaps(Range other) {
		// Both ends count, so ranges that touch at one point, such as 1–3 and 3–5, overlap.
		return start.compareTo(other.end) <= 0 && other.start.compareTo(end) <= 0;
	}

	/**
	 * The span from the earlier start to the later end.
	 */
	public Range<T> union(Range<T> other) {
		// On ties the receiver's endpoint is kept.
		T unionStart = start.compareTo(other.start) <= 0 ? start : other.start;
		T unionEnd = end.compareTo(other.end) >= 0 ? end : other.end;
		return new Range<>(unionStart, unionEnd, true);
	}

	/**
	 * The span both ranges share, or null when they don't overlap.
	 */
	public Range<T> intersection(Range<T> other) {
		if (!overlaps(other)) {
			return null;
		}
		// The later start and the earlier end. Example: 1–5 and 3–8 give 3–5. Since the ranges
		// overlap, sharedStart is never after sharedEnd, so the unchecked constructor still keeps
		// the order rule.
		T sharedStart = start.compareTo(other.start) >= 0 ? start : other.start;
		T sharedEnd = end.compareTo(other.end) <= 0 ? end : other.end;
		return new Range<>(sharedStart, sharedEnd, true);
	}

	@Override
	public int describeContents() {
		return ContentsDescriber.describe(this);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeParcelable(dest, flags, start);
		ParcelHelper.writeParcelable(dest, flags, end);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Range)) return false;
		Range<?> that = (Range<?>) o;
		return Objects.equals(start, that.start) && Objects.equals(end, that.end);
	}

	@Override
	public int hashCode() {
		return Objects.hash(start, end);
	}

	@Override
	public String toString() {
		return start + " - " + end;
	}
}
