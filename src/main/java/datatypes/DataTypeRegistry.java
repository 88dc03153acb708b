/*
 * Maps the type names used by the app definition and scripts to their Creator.Data, and builds
 * values of a named type from a JavaScriptValue. The table is filled only in the static
 * initializer and only read afterwards. findByName and getCreator are the same lookup as
 * findDataType. create checks the name before the value, so an unknown name is reported even when
 * the value is also null.
 */
package datatypes;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.BeaconSet;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.DateTimeType;
import cynelia.com.occasio.io.types.data.individual.DateType;
import cynelia.com.occasio.io.types.data.individual.Distance;
import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.io.types.data.individual.Location;
import cynelia.com.occasio.io.types.data.individual.map.MapType;
import cynelia.com.occasio.io.types.data.individual.map.PathNetwork;
import cynelia.com.occasio.io.types.data.individual.Money;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.individual.Region;
import cynelia.com.occasio.io.types.data.individual.ScheduleType;
import cynelia.com.occasio.io.types.data.individual.TStamp;
import cynelia.com.occasio.io.types.data.individual.TZone;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.Time;
import cynelia.com.occasio.io.types.data.individual.TimeInterval;
import cynelia.com.occasio.io.types.data.individual.Url;
import cynelia.com.occasio.io.types.data.individual.Website;
import cynelia.com.occasio.io.types.data.individual.font.Font;
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.scream.schema.Record;

import java.util.HashMap;
import java.util.Map;

/**
 * The data types by the names the app definition and scripts give them ("type" of a literal
 * node, of an attribute, of a script value).
 */
public final class DataTypeRegistry {

	/**
	 * Keys are matched exactly and case-sensitively, so "bool" finds nothing. Several keys differ
	 * from their class names, such as "Date" for DateType and "Image" for ImageDataType.
	 */
	private static final Map<String, Creator.Data> types = new HashMap<>();

	static {
		types.put("Bool", Bool.CREATOR);
		types.put("Text", Text.CREATOR);
		types.put("Number", Number.CREATOR);
		types.put("Colour", Colour.CREATOR);
		types.put("TStamp", TStamp.CREATOR);
		types.put("TZone", TZone.CREATOR);
		types.put("Enumeration", Enumeration.CREATOR);
		types.put("Date", DateType.CREATOR);
		types.put("Time", Time.CREATOR);
		types.put("DateTime", DateTimeType.CREATOR);
		types.put("TimeInterval", TimeInterval.CREATOR);
		types.put("Distance", Distance.CREATOR);
		types.put("Schedule", ScheduleType.CREATOR);
		types.put("BeaconSet", BeaconSet.CREATOR);
		types.put("Image", ImageDataType.CREATOR);
		types.put("Money", Money.CREATOR);
		types.put("Url", Url.CREATOR);
		types.put("Website", Website.CREATOR);
		types.put("Font", Font.CREATOR);
		types.put("Location", Location.CREATOR);
		types.put("Region", Region.CREATOR);
		types.put("Map", MapType.CREATOR);
		types.put("PathNetwork", PathNetwork.CREATOR);
		// The record type's key comes from Record.TYPE rather than a literal.
		types.put(Record.TYPE, Record.CREATOR);
	}

	private DataTypeRegistry() {
	}

	/**
	 * The creator of the named type, or null for a name that isn't registered.
	 */
	public static Creator.Data findDataType(final String name) {
		// A null name gives null without touching the map.
		return name == null ? null : types.get(name);
	}

	public static Creator.Data findByName(final String name) {
		return findDataType(name);
	}

	public static Creator.Data getCreator(final String name) {
		return findDataType(name);
	}

	/**
	 * A value of the named type made from a script value.
	 */
	public static Type.Any create(final String name, final JavaScriptValue value) throws Creator.TypeError, Creator.InvalidPrimitive {
		final Creator.Data creator = findDataType(name);
		if (creator == null) {
			// String.valueOf turns a null name into the text "null" for the error.
			throw new Creator.TypeError(String.valueOf(name));
		}
		if (value == null) {
			// A null script value is rejected before any creator sees it.
			throw new Creator.InvalidPrimitive();
		}
		return creator.withJavaScriptValue(value);
	}

	public static Type.Data createData(final String name, final JavaScriptValue value) throws Creator.TypeError, Creator.InvalidPrimitive {
		// The cast fails with ClassCastException when the creator returns a Type.Any that isn't a
		// Type.Data.
		return (Type.Data) create(name, value);
	}
}
