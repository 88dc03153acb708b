/*
 * Wraps any java.lang.Number as given; getValue returns it unchanged, and make builds one from a
 * double.
 */
package cynelia.com.occasio.io.types.data.individual;

/**
 * A plain number; arithmetic is done on doubles.
 */
public class Number extends BaseNumber<Number, java.lang.Number>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = creator(Number::new, Number[]::new);

    public
    Number(java.lang.Number value)
    {
        super(value);
    }

    public java.lang.Number
    getValue()
    {
        return value;
    }

    @Override
    protected Number
    make(double value)
    {
        return new Number(value);
    }
}
