/*
 * Base for collections whose values sit in the list mValues. Subclasses fill it through the
 * constructors, add, addAll and setAll, and readers get the size, single elements, or a copy of
 * the list. staticValues returns the collection itself, and equality compares the element lists in
 * order.
 */
package cynelia.com.occasio.scream.schema.collections;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.update_notifications.IUpdatables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contents.ContentsDescriber;

public abstract class StaticCollection<
		THIS extends StaticCollection<THIS, T>,
		T extends Type.Any<T>
		> implements Collection<THIS, T>
{
	protected final List<T> mValues;

	protected StaticCollection(T... values) {
		// Arrays.asList wraps the argument array without copying it and gives a fixed-size list,
		// so add, remove and a changing setAll throw UnsupportedOperationException on it.
		mValues = Arrays.asList(values);
	}

	protected StaticCollection(java.util.Collection<T> values) {
		mValues = new ArrayList<>(values);
	}

	protected StaticCollection() {
		mValues = new ArrayList<>();
	}

	private boolean contentEquals(java.util.Collection<T> that) {
		return that != null && mValues.equals(that);
	}

	@Override
	public StaticCollection<THIS, T> staticValues(IUpdatables observables)
	{
		return this;
	}

	protected boolean add(T value) {
		return mValues.add(value);
	}

	protected boolean addAll(java.util.Collection<T> values) {
		return mValues.addAll(values);
	}

	@Override
	public JavaScriptValue createJavaScriptValue() {
		ArrayList<JavaScriptValue> converted = new ArrayList<>();

		for (T value : mValues) {
			converted.add(value.createJavaScriptValue());
		}

		return JavaScriptValueFactory.create(converted);
	}

	@Override
	public int describeContents() {
		return ContentsDescriber.describe(this);
	}

	public int getCount() {
		return mValues.size();
	}

	public T getValue(int position) {
		return mValues.get(position);
	}

	public List<T> getValues() {
		// The caller gets a copy, so changes to the result do not reach this collection.
		return new ArrayList<>(mValues);
	}

	public T remove(int position) {
		return mValues.remove(position);
	}

	protected boolean setAll(final java.util.Collection<T> values)
	{
		// Only a different element list causes a rewrite. With [a, b] stored, passing [a, b]
		// returns false and leaves the list alone, while [b, a] returns true and replaces the
		// contents.
		final boolean result = ! contentEquals(values);

		if (result) {
			mValues.clear();
			mValues.addAll(values);
		}

		return result;
	}

	@Override
	public String toString() {
		return mValues.toString();
	}

	@Override
	public boolean isEqualTo(THIS that)
	{
		return that != null && contentEquals(that.mValues);
	}
}
