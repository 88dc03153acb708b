/*
 * A self-typed point in time. T is the implementing type, so comparisons and moves return that
 * type, and P is the kind of unit that shift accepts.
 */
package io.attractions.scheduler.types;

import android.os.Parcelable;

/**
 * A point in time a schedule is made of, that can be moved by periods.
 */
public interface Schedulable<T extends Schedulable<T, P>, P extends Period.Type> extends Parcelable, Comparable<T> {

	/**
	 * This point moved by every unit of the period.
	 */
	T plus(Period period);

	T shift(P type, int amount);

	/**
	 * The last point reached by adding the step again and again, starting here, that is not after
	 * the target.
	 */
	T stepTowards(Period step, Schedulable target);
}
