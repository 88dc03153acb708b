/*
 * Keeps one element of lookahead. hasNext computes at most once per element, and next uses it up
 * by clearing the flag, so calling hasNext again does not move on.
 */
package iterators;

import java.util.Iterator;

import io.attractions.scheduler.types.Range;

/**
 * An iterator over ranges worked out one at a time by computeNext, which gives null at the end;
 * next() at the end gives null too.
 */
public abstract class RangeIterator implements Iterator<Range> {

	private Range pending;
	private boolean computed;

	protected abstract Range computeNext();

	@Override
	public boolean hasNext() {
		if (!computed) {
			pending = computeNext();
			computed = true;
		}
		return pending != null;
	}

	@Override
	public Range next() {
		hasNext();
		computed = false;
		return pending;
	}
}
