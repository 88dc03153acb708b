/*
 * Gives symmetric Parcel read and write pairs for single parcelables, lists, name-keyed maps and
 * Bundle-backed maps. Readers must run in the same order and shape as the writers, since a Parcel
 * carries no markers between fields. The single-value pairs all reduce to the platform's
 * writeParcelable and readParcelable.
 */
package parcels;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes and reads parcelable values, lists and maps; each reader pairs with the writer of the same
 * shape. A value is written with its class name, so it reads back as the class it was.
 */
public final class ParcelHelper {

	private ParcelHelper() {
	}

	public static void writeParcelable(final Parcel dest, final int flags, final Parcelable value) {
		// A null value is written too and reads back as null.
		dest.writeParcelable(value, flags);
	}

	@SuppressWarnings("unchecked")
	public static <T> T readParcelable(final Parcel source, final Class<?> type) {
		// type only supplies the class loader used to find the written class; the result is cast
		// unchecked, so a wrong T fails at the caller, not here.
		return (T) source.readParcelable(type.getClassLoader());
	}

	/**
	 * This and the other aliased single-value pairs write the same bytes, so any of their readers
	 * can read any of their writers' output.
	 */
	public static void write(final Parcel dest, final int flags, final Parcelable value) {
		writeParcelable(dest, flags, value);
	}

	public static <T> T read(final Parcel source, final Class<?> type) {
		return readParcelable(source, type);
	}

	public static void writeObject(final Parcel dest, final int flags, final Parcelable value) {
		writeParcelable(dest, flags, value);
	}

	public static <T> T readObject(final Parcel source, final Class<?> type) {
		return readParcelable(source, type);
	}

	public static void writeParcelableValue(final Parcel dest, final int flags, final Parcelable value) {
		writeParcelable(dest, flags, value);
	}

	public static <T> T readParcelableValue(final Parcel source, final Class<?> type) {
		return readParcelable(source, type);
	}

	/**
	 * A null list is written as size -1 and reads back as null.
	 */
	public static void writeParcelableList(final Parcel dest, final List<? extends Parcelable> list) {
		if (list == null) {
			// -1 is the marker the reader checks for; an empty list writes 0 and reads back empty.
			dest.writeInt(-1);
			return;
		}
		dest.writeInt(list.size());
		for (final Parcelable value : list) {
			// Elements always use flags 0, whatever the caller's flags elsewhere.
			dest.writeParcelable(value, 0);
		}
	}

	public static <T> List<T> readParcelableList(final Parcel source, final Class<?> type) {
		// Any count below zero reads as null.
		final int size = source.readInt();
		if (size < 0) {
			return null;
		}
		final List<T> list = new ArrayList<>(size);
		for (int index = 0; index < size; ++index) {
			list.add(readParcelable(source, type));
		}
		return list;
	}

	public static void writeList(final Parcel dest, final List<? extends Parcelable> list) {
		writeParcelableList(dest, list);
	}

	public static <T> List<T> readList(final Parcel source, final Class<?> type) {
		return readParcelableList(source, type);
	}

	/**
	 * A map of names to parcelable values; a null map reads back as null.
	 */
	public static void writeParcelableMap(final Parcel dest, final Map<String, ? extends Parcelable> map) {
		if (map == null) {
			dest.writeInt(-1);
			return;
		}
		dest.writeInt(map.size());
		for (final Map.Entry<String, ? extends Parcelable> entry : map.entrySet()) {
			// Each entry is a key then its value, so reader and writer must agree on this pairing.
			dest.writeString(entry.getKey());
			dest.writeParcelable(entry.getValue(), 0);
		}
	}

	public static <T> Map<String, T> readParcelableMap(final Parcel source, final Class<?> type) {
		final int size = source.readInt();
		if (size < 0) {
			return null;
		}
		// A LinkedHashMap keeps the entries in the order they were written.
		final Map<String, T> map = new LinkedHashMap<>();
		for (int index = 0; index < size; ++index) {
			final String key = source.readString();
			map.put(key, readParcelable(source, type));
		}
		return map;
	}

	/**
	 * Reads what writeParcelableMap wrote; a map written as null comes back null.
	 */
	public static <T> Map<String, T> readOptionalParcelable(final Parcel source, final Class<?> type) {
		return readParcelableMap(source, type);
	}

	/**
	 * Written as a Bundle of parcelable values, so a reader can also use readBundle.
	 */
	public static void writeMap(final Parcel dest, final Map<String, ?> map) {
		// Unlike writeParcelableMap, a null map becomes an empty Bundle, so readMap returns an
		// empty map rather than null.
		final Bundle bundle = new Bundle();
		if (map != null) {
			for (final Map.Entry<String, ?> entry : map.entrySet()) {
				// Every value must be Parcelable or null, or this cast throws ClassCastException.
				bundle.putParcelable(entry.getKey(), (Parcelable) entry.getValue());
			}
		}
		dest.writeBundle(bundle);
	}

	public static void writeValueMap(final Parcel dest, final Map<String, ?> map) {
		writeMap(dest, map);
	}

	@SuppressWarnings("unchecked")
	public static <T> Map<String, T> readMap(final Parcel source, final Class<?> type) {
		// The class loader lets the Bundle rebuild values of app classes.
		final Bundle bundle = source.readBundle(type.getClassLoader());
		final Map<String, T> map = new LinkedHashMap<>();
		// A null bundle also gives an empty map; order follows the Bundle's key set, not
		// necessarily the written order.
		if (bundle != null) {
			for (final String key : bundle.keySet()) {
				map.put(key, (T) bundle.getParcelable(key));
			}
		}
		return map;
	}
}
