/*
 * Describes a period as units with amounts. Unit lists the calendar units from largest to
 * smallest, each tied to its java.util.Calendar field.
 */
package io.attractions.scheduler.types;

import android.os.Parcelable;

import java.util.Calendar;
import java.util.Collection;

/**
 * An amount of time made of whole units, e.g. 1 month and 2 days; units apply one after another.
 */
public interface Period<T extends Period.Type> extends Parcelable {

	Collection<T> getTypes();

	int getAmount(T type);

	/**
	 * A unit a period counts in.
	 */
	interface Type {
	}

	/**
	 * The calendar units that dates and date-times step by.
	 */
	enum Unit implements Type {
		YEAR(Calendar.YEAR),
		MONTH(Calendar.MONTH),
		DAY(Calendar.DAY_OF_MONTH),
		HOUR(Calendar.HOUR_OF_DAY),
		MINUTE(Calendar.MINUTE),
		SECOND(Calendar.SECOND);

		/**
		 * A java.util.Calendar field constant such as Calendar.MONTH, for use with the Calendar
		 * get, set and add calls.
		 */
		public final int calendarField;

		Unit(int calendarField) {
			this.calendarField = calendarField;
		}
	}
}
