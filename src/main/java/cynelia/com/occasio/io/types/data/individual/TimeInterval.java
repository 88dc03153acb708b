package cynelia.com.occasio.io.types.data.individual;

/**
 * A length of time in seconds.
 */
public class TimeInterval extends BaseNumber<TimeInterval, java.lang.Number>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = creator(TimeInterval::new, TimeInterval[]::new);

    public
    TimeInterval(java.lang.Number value)
    {
        super(value);
    }

    @Override
    public TimeInterval
    multiply(Number value)
    {
        return new TimeInterval(doubleValue() * value.doubleValue());
    }

    @Override
    public TimeInterval
    divide(Number value)
    {
        return new TimeInterval(doubleValue() / value.doubleValue());
    }

    @Override
    public TimeInterval
    modulo(Number value)
    {
        return new TimeInterval(doubleValue() % value.doubleValue());
    }

    @Override
    public boolean
    equals(Object object)
    {
        return (object instanceof TimeInterval) && isEqualTo((TimeInterval) object);
    }
}
