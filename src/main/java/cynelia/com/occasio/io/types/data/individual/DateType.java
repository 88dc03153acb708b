/*
 * Holds a calendar date as a year, a 0-based month and a day, read from and written to ISO
 * yyyy-MM-dd text. Arithmetic goes through a GregorianCalendar from getCalendar and is read back
 * into a new value, so instances never change. The fields are stored as given, with no range
 * check.
 */
package cynelia.com.occasio.io.types.data.individual;

import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;

import io.attractions.scheduler.types.Period;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A calendar date with no time or zone; its primitive is "yyyy-MM-dd". The month is 0-based, as
 * in Calendar.
 */
public class DateType extends BaseTemporal<DateType>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = cynelia.com.occasio.io.types.Creator.Data.ofString(DateType::parse, DateType[]::new);

    static DateType
    parse(String value)
    {
        try
        {
            // LocalDate.parse accepts only a real date, so text such as month 13 fails and becomes
            // CorruptPrimitive; the month is then made 0-based.
            LocalDate date = LocalDate.parse(value);
            return new DateType(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        }
        catch (DateTimeParseException ex)
        {
            throw new CorruptPrimitive(ex);
        }
    }

    private final int year;
    private final int month;
    private final int day;

    public
    DateType(int year, int month, int day)
    {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public
    DateType(GregorianCalendar calendar)
    {
        this(calendar.get(GregorianCalendar.YEAR), calendar.get(GregorianCalendar.MONTH), calendar.get(GregorianCalendar.DAY_OF_MONTH));
    }

    public int
    getYear()
    {
        return year;
    }

    public int
    getMonth()
    {
        return month;
    }

    public int
    getDay()
    {
        return day;
    }

    /**
     * A new calendar at the start of this day, in the default zone.
     */
    public GregorianCalendar
    getCalendar()
    {
        // The lenient calendar rolls out-of-range fields over, so a day of 32 would land in the
        // next month.
        return new GregorianCalendar(year, month, day);
    }

    /**
     * This date moved by each unit of the period; time units move whole days only as far as they
     * add up to them.
     */
    public DateType
    add(Period period)
    {
        GregorianCalendar calendar = getCalendar();
        for (Object type : period.getTypes())
        {
            calendar.add(((Period.Unit) type).calendarField, period.getAmount((Period.Type) type));
        }
        return new DateType(calendar);
    }

    @Override
    public int
    compareTo(DateType other)
    {
        // Compares the year, then the month, then the day, each only when the earlier fields tie.
        if (year != other.year) return Integer.compare(year, other.year);
        if (month != other.month) return Integer.compare(month, other.month);
        return Integer.compare(day, other.day);
    }

    @Override
    public int
    hashCode()
    {
        // Unique for real dates: days run from 1 to 31, so day 31 of one month, k*31+31, still
        // falls below day 1 of the next month, (k+1)*31+1.
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String
    toString()
    {
        // Adds 1 back to the month and pads the year to four digits, so month 0 prints as 01.
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day);
    }
}
