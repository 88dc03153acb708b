/*
 * Script function that turns a timestamp and a time zone into a calendar-backed date-time value.
 * The first argument supplies the instant in milliseconds, and the second sets the zone in which
 * its fields are read. The lifecycle hooks delegate to FunctionLifecycle.
 */
package cynelia.com.occasio.scream.functions.date_time;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.data.individual.DateTimeType;
import cynelia.com.occasio.io.types.data.individual.TStamp;
import cynelia.com.occasio.io.types.data.individual.TZone;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.GregorianCalendar;

public class TimestampToDateTime implements Function {
	public static final String TYPE = "timestampToDateTime";

	@Override
	public void activateFunction() {
		FunctionLifecycle.activate(this);
	}

	@Override
	public void deactivateFunction() {
		FunctionLifecycle.deactivate(this);
	}

	@Override
	public final DateTimeType execute(IFunctionArguments fnArgs, VariableScope scope, IUpdatables updatables) {
		// Arguments are positional: index 0 must be a TStamp and index 1 a TZone, or the casts
		// throw.
		TStamp timestamp 	= (TStamp) fnArgs.get(0);
		TZone timeZone 	= (TZone) fnArgs.get(1);

		// The calendar reads its fields in the given zone while the instant stays the same, so
		// epoch 0 in a UTC+2 zone reads as 02:00 on 1 January 1970.
		GregorianCalendar cal = new GregorianCalendar(timeZone.getTimeZone());
		cal.setTimeInMillis(timestamp.getMillis());

		return new DateTimeType(cal);
	}
}
