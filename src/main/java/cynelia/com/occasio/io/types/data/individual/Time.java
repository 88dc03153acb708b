/*
 * Holds a time of day as an hour, a minute and a second, read from ISO text and always written
 * back with seconds, so "09:30" comes back as "09:30:00".
 */
package cynelia.com.occasio.io.types.data.individual;

import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;

import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.Locale;

/**
 * A time of day with no date or zone; its primitive is "HH:mm:ss" (seconds may be left out).
 */
public class Time extends BaseTemporal<Time>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = cynelia.com.occasio.io.types.Creator.Data.ofString(Time::parse, Time[]::new);

    static Time
    parse(String value)
    {
        try
        {
            // LocalTime.parse also accepts a fraction of a second, which is dropped here.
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
        // Counts the seconds since midnight, so 14:30:15 gives (14*60+30)*60+15 = 52215; ordering
        // and hashing both use this count, so each time of day gets a distinct hash.
        return (hour * 60 + minute) * 60 + second;
    }

    @Override
    public int
    compareTo(Time other)
    {
        return Integer.compare(secondsOfDay(), other.secondsOfDay());
    }

    @Override
    public int
    hashCode()
    {
        return secondsOfDay();
    }

    @Override
    public String
    toString()
    {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", hour, minute, second);
    }
}
