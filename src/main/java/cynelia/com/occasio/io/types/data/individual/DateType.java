package cynelia.com.occasio.io.types.data.individual;

import contents.ContentsDescriber;

import android.os.Parcel;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

import io.attractions.scheduler.types.Period;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A calendar date with no time or zone; its primitive is "yyyy-MM-dd". The month is 0-based, as
 * in Calendar.
 */
public class DateType implements Type.Comparable<DateType, PrimitiveWrapper.String>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = cynelia.com.occasio.io.types.Creator.Data.ofString(DateType::parse, DateType[]::new);

    static DateType
    parse(String value)
    {
        try
        {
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

    private int
    compare(DateType other)
    {
        if (year != other.year) return Integer.compare(year, other.year);
        if (month != other.month) return Integer.compare(month, other.month);
        return Integer.compare(day, other.day);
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
    isEqualTo(DateType other)
    {
        return (other != null) && compare(other) == 0;
    }

    @Override
    public boolean
    equals(Object object)
    {
        return (object instanceof DateType) && isEqualTo((DateType) object);
    }

    @Override
    public int
    hashCode()
    {
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public boolean
    isGreaterThan(DateType other)
    {
        return compare(other) > 0;
    }

    @Override
    public boolean
    isGreaterThanOrEqualTo(DateType other)
    {
        return compare(other) >= 0;
    }

    @Override
    public boolean
    isLessThan(DateType other)
    {
        return compare(other) < 0;
    }

    @Override
    public boolean
    isLessThanOrEqualTo(DateType other)
    {
        return compare(other) <= 0;
    }

    @Override
    public String
    toString()
    {
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day);
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(toString());
    }
}
