/*
 * Holds a zone-less date and time of day and serves as the point type of schedules. parse reads
 * ISO text, and toString writes it back in the same form. All arithmetic goes through a fresh
 * GregorianCalendar built by getCalendar in the default zone and is read back field by field. add,
 * plus and shift each return a new value and leave this one unchanged, while stepTowards walks
 * forward by a period without passing a target.
 */
package cynelia.com.occasio.io.types.data.individual;

import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;

import io.attractions.scheduler.types.Period;
import io.attractions.scheduler.types.Schedulable;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.GregorianCalendar;

/**
 * A date and a time of day with no zone; its primitive is "yyyy-MM-ddTHH:mm:ss". Schedules are
 * made of these.
 */
public class DateTimeType extends BaseTemporal<DateTimeType> implements Schedulable<DateTimeType, Period.Unit>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = cynelia.com.occasio.io.types.Creator.Data.ofString(DateTimeType::parse, DateTimeType[]::new);

    static DateTimeType
    parse(String value)
    {
        try
        {
            // LocalDateTime.parse takes ISO text in which the seconds may be left out and a
            // fraction is allowed; the fraction is dropped, and the 1-based month is shifted to
            // the 0-based form DateType keeps, so text month 03 becomes 2.
            LocalDateTime dateTime = LocalDateTime.parse(value);
            return new DateTimeType(
                new DateType(dateTime.getYear(), dateTime.getMonthValue() - 1, dateTime.getDayOfMonth()),
                new Time(dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()));
        }
        catch (DateTimeParseException ex)
        {
            throw new CorruptPrimitive(ex);
        }
    }

    public final DateType date;
    public final Time time;

    public
    DateTimeType(DateType date, Time time)
    {
        this.date = date;
        this.time = time;
    }

    /**
     * The calendar's fields, read in its own zone.
     */
    public
    DateTimeType(GregorianCalendar calendar)
    {
        this(new DateType(calendar),
             new Time(calendar.get(GregorianCalendar.HOUR_OF_DAY), calendar.get(GregorianCalendar.MINUTE), calendar.get(GregorianCalendar.SECOND)));
    }

    /**
     * A new calendar with these fields, in the default zone; a caller may set another zone
     * before reading the instant.
     */
    public GregorianCalendar
    getCalendar()
    {
        return new GregorianCalendar(date.getYear(), date.getMonth(), date.getDay(), time.getHour(), time.getMinute(), time.getSecond());
    }

    /**
     * This date-time moved by each unit of the period, in order.
     */
    public DateTimeType
    add(Period period)
    {
        GregorianCalendar calendar = getCalendar();
        // Units are added one by one in the period's own order; because the calendar clamps at
        // month ends, adding months before days can give a different day than adding them the
        // other way round.
        for (Object type : period.getTypes())
        {
            calendar.add(((Period.Unit) type).calendarField, period.getAmount((Period.Type) type));
        }
        return new DateTimeType(calendar);
    }

    @Override
    public DateTimeType
    plus(Period period)
    {
        return add(period);
    }

    @Override
    public DateTimeType
    shift(Period.Unit type, int amount)
    {
        GregorianCalendar calendar = getCalendar();
        calendar.add(type.calendarField, amount);
        return new DateTimeType(calendar);
    }

    @Override
    public DateTimeType
    stepTowards(Period step, Schedulable target)
    {
        DateTimeType current = this;
        DateTimeType next = add(step);
        // Keeps stepping while the next value is not past the target and still moves forward; the
        // second test ends the loop for a step that goes nowhere or goes backwards. From 09:00 in
        // one-hour steps toward 11:30 the walk visits 10:00 and 11:00, then stops at 11:00 because
        // 12:00 is past the target. If this value is already past the target, it comes back
        // unchanged. The target must be a DateTimeType.
        while (next.compareTo((DateTimeType) target) <= 0 && next.compareTo(current) > 0)
        {
            current = next;
            next = current.add(step);
        }
        return current;
    }

    @Override
    public int
    compareTo(DateTimeType other)
    {
        // Orders by date first and uses the time only to break a tie.
        if (date.isLessThan(other.date)) return -1;
        if (date.isGreaterThan(other.date)) return 1;
        if (time.isLessThan(other.time)) return -1;
        if (time.isGreaterThan(other.time)) return 1;
        return 0;
    }

    @Override
    public int
    hashCode()
    {
        // Scales the date hash by the number of seconds in a day and adds the time's seconds of
        // the day; the int may wrap on overflow, but equal values still hash alike.
        return date.hashCode() * 86400 + time.hashCode();
    }

    @Override
    public String
    toString()
    {
        // Gives yyyy-MM-ddTHH:mm:ss, the same form that parse accepts.
        return date + "T" + time;
    }
}
