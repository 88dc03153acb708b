/*
 * Collects an amount per calendar unit and hands them to GenericPeriod in the order the units were
 * first set. Setting a unit again replaces its amount but keeps its first position, because
 * LinkedHashMap keeps insertion order when a key is put again.
 */
package periods;

import io.attractions.scheduler.types.GenericPeriod;
import io.attractions.scheduler.types.Period;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a GenericPeriod from calendar units; units are applied in the order they were set.
 */
public class GenericPeriodBuilder {

	/**
	 * A unit that was never set is absent from the map rather than zero.
	 */
	private final Map<Period.Unit, Integer> amounts = new LinkedHashMap<>();

	public GenericPeriodBuilder year(int amount) {
		amounts.put(Period.Unit.YEAR, amount);
		return this;
	}

	public GenericPeriodBuilder month(int amount) {
		amounts.put(Period.Unit.MONTH, amount);
		return this;
	}

	public GenericPeriodBuilder day(int amount) {
		amounts.put(Period.Unit.DAY, amount);
		return this;
	}

	public GenericPeriodBuilder hour(int amount) {
		amounts.put(Period.Unit.HOUR, amount);
		return this;
	}

	public GenericPeriodBuilder minute(int amount) {
		amounts.put(Period.Unit.MINUTE, amount);
		return this;
	}

	public GenericPeriodBuilder second(int amount) {
		amounts.put(Period.Unit.SECOND, amount);
		return this;
	}

	public GenericPeriod<Period.Unit> build() {
		return new GenericPeriod<>(amounts);
	}
}
