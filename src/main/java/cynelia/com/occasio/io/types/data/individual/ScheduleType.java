/*
 * Wraps a scheduler Schedule as a data value that can be built from a JSON string primitive or
 * from a parcel, and written back to a parcel. A JSON string enters through CREATOR.withPrimitive,
 * is parsed into a JSONObject and passed to fromJson, which calls parseSchedule. That method
 * switches on the "type" key and recurses through parseChildren and the nested "schedule" key, so
 * a whole tree of unions, intersections, limits, ranges and periods is built from the leaves up.
 * Equality and hashing both defer to the wrapped schedule, and the primitive wrapper it reports is
 * always empty.
 */
package cynelia.com.occasio.io.types.data.individual;

import contents.ContentsDescriber;

import periods.GenericPeriodBuilder;

import android.os.Parcel;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptValue;

import io.attractions.scheduler.schedules.Schedule;
import io.attractions.scheduler.schedules.ScheduleIntersection;
import io.attractions.scheduler.schedules.ScheduleLimit;
import io.attractions.scheduler.schedules.SchedulePeriod;
import io.attractions.scheduler.schedules.ScheduleRange;
import io.attractions.scheduler.schedules.ScheduleMergedUnion;
import io.attractions.scheduler.types.GenericPeriod;
import io.attractions.scheduler.types.Range;
import io.attractions.scheduler.types.RangeOrderException;

import lombok.SneakyThrows;

import parcels.ParcelHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleType implements Type.Data<ScheduleType, PrimitiveWrapper.Void> {
    /**
     * Factory used by the type system; parcel reading here and writeToParcel below must use
     * matching ParcelHelper calls for the single schedule field.
     */
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = new cynelia.com.occasio.io.types.Creator.Data() {
        @Override
        public ScheduleType createFromParcel(Parcel in) {
            // Reads back the one schedule that writeToParcel wrote; the cast relies on
            // ParcelHelper returning a Schedule when asked for Schedule.class.
            return new ScheduleType((Schedule) ParcelHelper.read(in, Schedule.class));
        }

        @Override
        public ScheduleType[] newArray(int size) {
            return new ScheduleType[size];
        }

        @Override
        public ScheduleType with(JavaScriptValue javaScriptValue) {
            BaseOccasioApplication.fatalError(
                "ScheduleType", "with(JavaScriptValue javaScriptValue) not implemented");
            return null;
        }

        @Override
        @SneakyThrows
        public ScheduleType withPrimitive(PrimitiveWrapper primitiveValue) {
            // Only string primitives are accepted; any other wrapper, a number included, is
            // rejected before any JSON parsing is attempted.
            if (!(primitiveValue instanceof PrimitiveWrapper.String)) {
                throw new IncorrectPrimitiveType();
            }

            // Malformed JSON text is reported as a wrong primitive type. Well-formed JSON with bad
            // schedule content instead raises CorruptPrimitive out of fromJson, which
            // @SneakyThrows lets through without a throws clause.
            try {
                JSONObject obj =
                    new JSONObject(((PrimitiveWrapper.String) primitiveValue).getValue());
                return new ScheduleType(fromJson(obj));
            } catch (JSONException ex) {
                ex.printStackTrace();
                throw new IncorrectPrimitiveType();
            }
        }
    };

    static Schedule fromJson(JSONObject obj) throws CorruptPrimitive {
        return parseSchedule(obj);
    }

    /**
     * Builds a period from an optional object and sets only the fields whose keys are present. For
     * example {"day":1,"hour":12} sets day and hour and leaves year, month, minute and second at
     * the builder's defaults. A null object yields a build with no fields set, and optInt gives 0
     * when a present key holds a value that cannot be read as a number.
     */
    private static GenericPeriod parseGenericPeriod(JSONObject periodObj) {
        GenericPeriodBuilder builder = new GenericPeriodBuilder();

        if (periodObj != null) {
            if (periodObj.has("year")) {
                builder.year(periodObj.optInt("year"));
            }

            if (periodObj.has("month")) {
                builder.month(periodObj.optInt("month"));
            }

            if (periodObj.has("day")) {
                builder.day(periodObj.optInt("day"));
            }

            if (periodObj.has("hour")) {
                builder.hour(periodObj.optInt("hour"));
            }

            if (periodObj.has("minute")) {
                builder.minute(periodObj.optInt("minute"));
            }

            if (periodObj.has("second")) {
                builder.second(periodObj.optInt("second"));
            }
        }

        return builder.build();
    }

    /**
     * Recursive descent over the JSON tree. Each node must carry a "type" string, and a missing or
     * unrecognised type falls through the switch to the CorruptPrimitive at the end. A null node,
     * such as an absent nested "schedule" or a child entry that is not an object, is rejected here
     * first.
     */
    private static Schedule parseSchedule(JSONObject json) throws CorruptPrimitive {
        if (json == null) {
            throw new CorruptPrimitive("WARNING: Missing schedule object");
        }
        String type = json.optString("type");
        switch (type) {
            // Union and intersection both take their operands from the "children" array;
            // parseChildren returns null for that array when it is missing or empty.
            case "union":
                return new ScheduleMergedUnion<>(parseChildren(json));
            case "intersection":
                return new ScheduleIntersection<>(parseChildren(json));
            case "limit": {
                Schedule schedule = parseSchedule(json.optJSONObject("schedule"));

                // Any direction other than "end", including a missing key, leaves fromEnd true.
                boolean fromEnd = true;
                String direction = json.optString("direction");
                switch (direction) {
                    case "end":
                        fromEnd = false;
                        break;
                }

                // Missing offset and limit both default to zero.
                int   offset = json.optInt("offset", 0);
                int   limit  = json.optInt("limit", 0);
                return new ScheduleLimit<>(schedule, fromEnd, offset, limit);
            }
            case "range": {
                // Start and end go through the date-time type's own string factory, so its format
                // rules and failures apply here.
                DateTimeType start = (DateTimeType) DateTimeType.CREATOR.withPrimitive(new PrimitiveWrapper.String(
                    json.optString("start")));

                DateTimeType end = (DateTimeType) DateTimeType.CREATOR.withPrimitive(new PrimitiveWrapper.String(
                    json.optString("end")));

                // A RangeOrderException from the Range constructor is rewrapped as
                // CorruptPrimitive, so callers see one failure type for bad schedule content.
                try {
                    return new ScheduleRange<>(new Range<>(start, end));
                } catch (RangeOrderException ex) {
                    throw new CorruptPrimitive(ex);
                }
            }
            case "period": {
                DateTimeType offsetDate =
                    (DateTimeType) DateTimeType.CREATOR.withPrimitive(new PrimitiveWrapper.String(
                        json.optString("offset_date")));

                // Each of the three lengths is optional; an absent object yields an empty period
                // rather than an error.
                GenericPeriod periodLength = parseGenericPeriod(json.optJSONObject("period_length"));

                GenericPeriod rangeLength = parseGenericPeriod(json.optJSONObject("range_length"));

                GenericPeriod rangeEnd = parseGenericPeriod(json.optJSONObject("range_end"));

                return new SchedulePeriod<>(offsetDate, periodLength, rangeLength, rangeEnd);
            }
        }

        throw new CorruptPrimitive("WARNING: Unknown schedule type: " + type);
    }

    /**
     * Returns null, not an empty list, when "children" is missing or has no entries. Elements are
     * parsed in order, so the first bad child aborts the whole parse.
     */
    private static List parseChildren(JSONObject json) throws CorruptPrimitive {
        JSONArray children = json.optJSONArray("children");
        if (children == null || children.length() == 0) {
            return null;
        }
        List scheduleList = new ArrayList();
        for (int i = 0; i < children.length(); i++) {
            scheduleList.add(parseSchedule(children.optJSONObject(i)));
        }

        return scheduleList;
    }

    /**
     * The only state; equality, hashing and parcel output all derive from it.
     */
    private final Schedule schedule;

    public ScheduleType(Schedule schedule) { this.schedule = schedule; }

    @Override
    public int describeContents() {
        return ContentsDescriber.describe(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ScheduleType && isEqualTo((ScheduleType) obj);
    }

    @Override
    public int hashCode() {
        return schedule.hashCode();
    }

    @Override
    public final PrimitiveWrapper.Void getPrimitiveWrapper() {
        return new PrimitiveWrapper.Void();
    }

    @Override
    public boolean isEqualTo(ScheduleType data) {
        if (data != null) {
            return schedule.equals(data.schedule);
        }

        return false;
    }

    @Override
    public JavaScriptValue createJavaScriptValue() {
        return null;
    }

    public Schedule<?, ?> getSchedule() {
        return schedule;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.write(dest, flags, schedule);
    }
}
