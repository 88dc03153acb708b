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
        return new Number(doubleValue() / speed.doubleValue());
    }

    @Override
    public Distance
    multiply(Number value)
    {
        return new Distance(doubleValue() * value.doubleValue());
    }

    @Override
    public Distance
    divide(Number value)
    {
        return new Distance(doubleValue() / value.doubleValue());
    }

    @Override
    public Distance
    modulo(Number value)
    {
        return new Distance(doubleValue() % value.doubleValue());
    }

    @Override
    public boolean
    equals(Object object)
    {
        return (object instanceof Distance) && isEqualTo((Distance) object);
    }
}
