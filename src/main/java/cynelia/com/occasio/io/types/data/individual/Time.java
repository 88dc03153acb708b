package cynelia.com.occasio.io.types.data.individual;

import contents.ContentsDescriber;

import android.os.Parcel;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.Locale;

/**
 * A time of day with no date or zone; its primitive is "HH:mm:ss" (seconds may be left out).
 */
public class Time implements Type.Comparable<Time, PrimitiveWrapper.String>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = cynelia.com.occasio.io.types.Creator.Data.ofString(Time::parse, Time[]::new);

    static Time
    parse(String value)
    {
        try
        {
            LocalTime time = LocalTime.parse(value);
            return new Time(time.getHour(), time.getMinute(), time.getSecond());
        }
        catch (DateTimeParseException ex)
        {
            throw new CorruptPrimitive(ex);
        }
    }

    private final int hour;
    private final int minute;
    private final int second;

    public
    Time(int hour, int minute, int second)
    {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int
    getHour()
    {
        return hour;
    }

    public int
    getMinute()
    {
        return minute;
    }

    public int
    getSecond()
    {
        return second;
    }

    private int
    secondsOfDay()
    {
        return (hour * 60 + minute) * 60 + second;
    }

    @Override
    public JavaScriptValue
    createJavaScriptValue()
    {
        return JavaScriptValueFactory.create(toString());
    }

    @Override
    public PrimitiveWrapper.String
    getPrimitiveWrapper()
    {
        return new PrimitiveWrapper.String(toString());
    }

    @Override
    public int
    describeContents()
    {
        return ContentsDescriber.describe(this);
    }

    @Override
    public boolean
    isEqualTo(Time other)
    {
        return (other != null) && secondsOfDay() == other.secondsOfDay();
    }

    @Override
    public boolean
    equals(Object object)
    {
        return (object instanceof Time) && isEqualTo((Time) object);
    }

    @Override
    public int
    hashCode()
    {
        return secondsOfDay();
    }

    @Override
    public boolean
    isGreaterThan(Time other)
    {
        return secondsOfDay() > other.secondsOfDay();
    }

    @Override
    public boolean
    isGreaterThanOrEqualTo(Time other)
    {
        return secondsOfDay() >= other.secondsOfDay();
    }

    @Override
    public boolean
    isLessThan(Time other)
    {
        return secondsOfDay() < other.secondsOfDay();
    }

    @Override
    public boolean
    isLessThanOrEqualTo(Time other)
    {
        return secondsOfDay() <= other.secondsOfDay();
    }

    @Override
    public String
    toString()
    {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", hour, minute, second);
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(toString());
    }
}
