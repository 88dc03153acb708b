/*
 * Wraps a scheduler Range of DateTimeType values so that it can cross Parcels and be compared like
 * the other values here. Equality, the hash code and the text all come from the wrapped range. The
 * range is written and read through ParcelHelper, so the creator and writeToParcel must stay
 * symmetric.
 */
package cynelia.com.occasio.io.types.data.individual;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.javascript.JavaScriptValue;

import io.attractions.scheduler.types.Range;

import parcels.ParcelHelper;

/**
 * A span between two date-times, as the schedule functions give and take it.
 */
public class DateTimeRange extends BaseValue<DateTimeRange>
{
    public static final Parcelable.Creator<DateTimeRange> CREATOR = new Parcelable.Creator<DateTimeRange>()
    {
        @Override
        public DateTimeRange
        createFromParcel(Parcel source)
        {
            // Reads back what writeToParcel wrote through ParcelHelper; the raw Range cast is
            // unchecked, so nothing here confirms that its endpoints are DateTimeType.
            return new DateTimeRange((Range) ParcelHelper.readParcelable(source, Range.class));
        }

        @Override
        public DateTimeRange[]
        newArray(int size)
        {
            return new DateTimeRange[size];
        }
    };

    private final Range<DateTimeType> range;

    public
    DateTimeRange(Range range)
    {
        this.range = range;
    }

    public Range<DateTimeType>
    getRange()
    {
        return range;
    }

    @Override
    public boolean
    isEqualTo(DateTimeRange other)
    {
        return (other != null) && range.equals(other.range);
    }

    @Override
    public int
    hashCode()
    {
        return range.hashCode();
    }

    @Override
    public JavaScriptValue
    createJavaScriptValue()
    {
        return null;
    }

    @Override
    public String
    toString()
    {
        return range.toString();
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        ParcelHelper.writeParcelable(dest, flags, range);
    }
}
