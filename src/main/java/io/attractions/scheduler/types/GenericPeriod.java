/*
 * Stores a period as a map from unit to amount, copied into a LinkedHashMap, so later changes to
 * the caller's map leave it alone and the unit order is kept. writeToParcel writes the entry
 * count, then each unit as a Serializable followed by its amount; CREATOR reads them back in that
 * order and rebuilds the same order. A unit absent from the map counts as zero.
 */
package io.attractions.scheduler.types;

import android.os.Parcel;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import contents.ContentsDescriber;

/**
 * A period held as a map of unit to amount; units keep the order they were put in.
 */
public class GenericPeriod<T extends Period.Type> implements Period<T> {

	public static final Creator<GenericPeriod> CREATOR = new Creator<GenericPeriod>() {
		@Override
		public GenericPeriod createFromParcel(Parcel in) {
			int size = in.readInt();
			Map<Period.Type, Integer> amounts = new LinkedHashMap<>();
			for (int i = 0; i < size; i++) {
				Period.Type type = (Period.Type) in.readSerializable();
				amounts.put(type, in.readInt());
			}
			return new GenericPeriod<>(amounts);
		}

		@Override
		public GenericPeriod[] newArray(int size) {
			return new GenericPeriod[size];
		}
	};

	private final Map<T, Integer> amounts;

	public GenericPeriod(Map<T, Integer> amounts) {
		this.amounts = new LinkedHashMap<>(amounts);
	}

	@Override
	public Collection<T> getTypes() {
		return amounts.keySet();
	}

	@Override
	public int getAmount(T type) {
		Integer amount = amounts.get(type);
		return amount == null ? 0 : amount;
	}

	@Override
	public int describeContents() {
		return ContentsDescriber.describe(this);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(amounts.size());
		for (Map.Entry<T, Integer> entry : amounts.entrySet()) {
			// Each unit must be Serializable at runtime or this cast throws ClassCastException;
			// Period.Unit, being an enum, is Serializable.
			dest.writeSerializable((Serializable) entry.getKey());
			dest.writeInt(entry.getValue());
		}
	}

	@Override
	public boolean equals(Object o) {
		// Map equality ignores order, so {DAY=1, MONTH=1} equals {MONTH=1, DAY=1}. A unit stored
		// with 0 still differs from an absent unit, although getAmount gives 0 for both.
		return o instanceof GenericPeriod && amounts.equals(((GenericPeriod<?>) o).amounts);
	}

	@Override
	public int hashCode() {
		return Objects.hash(amounts);
	}

	@Override
	public String toString() {
		return amounts.toString();
	}
}
