/*
 * Wraps a number of metres; dividing it by a speed gives a plain Number of seconds.
 */
package cynelia.com.occasio.io.types.data.individual;

/**
 * A distance in metres.
 */
public class Distance extends BaseNumber<Distance, java.lang.Number>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = creator(Distance::new, Distance[]::new);

    public
    Distance(java.lang.Number value)
    {
        super(value);
    }

    /**
     * The time, in seconds, to cover this distance at the given speed in metres per second.
     */
    public Number
    dividedBy(Number speed)
    {
        // Done on doubles, so a zero speed yields infinity or NaN rather than an exception.
        return new Number(doubleValue() / speed.doubleValue());
    }

    @Override
    protected Distance
    make(double value)
    {
        return new Distance(value);
    }
}
