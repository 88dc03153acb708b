/*
 * A checked exception, so callers of the public Range constructor must handle ends given in the
 * wrong order.
 */
package io.attractions.scheduler.types;

/**
 * A range whose end is before its start.
 */
public class RangeOrderException extends Exception {

	public RangeOrderException(Object start, Object end) {
		super("Range end " + end + " is before its start " + start);
	}
}
