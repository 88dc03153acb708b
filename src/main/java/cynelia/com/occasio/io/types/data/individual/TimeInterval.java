/*
 * Wraps a number of seconds, built from any java.lang.Number or, through make, from a double.
 */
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
    protected TimeInterval
    make(double value)
    {
        return new TimeInterval(value);
    }
}
