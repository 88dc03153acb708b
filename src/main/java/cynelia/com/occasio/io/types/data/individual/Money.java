/*
 * Pairs an ISO currency code with an amount held as a double, converting to a JavaScript object, a
 * "CODE amount" string primitive and a parcel. The string primitive carries the amount rounded to
 * the currency's decimals, while the parcel and the JavaScript value keep the full double. Only
 * the string form can therefore lose precision: 12.345 EUR becomes "EUR 12.35". Arithmetic keeps
 * the currency and acts on the amount alone.
 */
package cynelia.com.occasio.io.types.data.individual;

import android.os.Parcel;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptEnvironment;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An amount in major units of a currency (ISO code); its primitive is "EUR 12.50".
 */
public class Money extends BaseValue<Money> implements Type.Multipliable<Money, PrimitiveWrapper.String>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = new cynelia.com.occasio.io.types.Creator.Data()
    {
        @Override
        public Money
        with(JavaScriptValue jsValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive
        {
            String currency = JavaScriptUtils.getString(jsValue, "currency");
            JavaScriptValue amount = JavaScriptUtils.getJSValue(jsValue, "amount");
            // The amount must be a JavaScript number; a numeric string or a missing field raises
            // InvalidPrimitive, and the currency code itself is not checked.
            if (currency == null || amount == null || !amount.isNumber())
            {
                throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
            }
            return new Money(currency, amount.asNumber().doubleValue());
        }

        @Override
        public Money
        withPrimitive(PrimitiveWrapper primitive)
        {
            if (!(primitive instanceof PrimitiveWrapper.String))
            {
                throw new IncorrectPrimitiveType();
            }
            // Splits on runs of whitespace after trimming, and parts beyond the second are
            // ignored. A missing amount throws ArrayIndexOutOfBoundsException and a bad number
            // throws NumberFormatException; both are caught below and become CorruptPrimitive.
            String[] parts = ((PrimitiveWrapper.String) primitive).getValue().trim().split("\\s+");
            try
            {
                return new Money(parts[0], Double.parseDouble(parts[1]));
            }
            catch (RuntimeException e)
            {
                throw new CorruptPrimitive(e);
            }
        }

        @Override
        public Money
        createFromParcel(Parcel source)
        {
            return new Money(source.readString(), source.readDouble());
        }

        @Override
        public Money[]
        newArray(int size)
        {
            return new Money[size];
        }
    };

    private final String currency;
    private final double amount;

    public
    Money(String currency, double amount)
    {
        this.currency = currency;
        this.amount = amount;
    }

    public String
    getCurrency()
    {
        return currency;
    }

    public double
    getAmount()
    {
        return amount;
    }

    /**
     * The amount with the currency's usual number of decimals, e.g. "12.50".
     */
    public String
    getFormattedAmount()
    {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 7.5 is exactly
        // 7.5; for JPY, with 0 decimals, HALF_UP then gives "8".
        return BigDecimal.valueOf(amount).setScale(fractionDigits(), RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The decimals the currency is counted in: 2 for EUR, 0 for JPY.
     */
    public int
    fractionDigits()
    {
        try
        {
            // Currencies without decimals in use report -1, which is clamped to 0; an unknown code
            // makes getInstance throw, and the result falls back to 2.
            return Math.max(0, Currency.getInstance(currency).getDefaultFractionDigits());
        }
        catch (IllegalArgumentException e)
        {
            return 2;
        }
    }

    @Override
    public Money
    multiply(Number value)
    {
        return new Money(currency, amount * value.doubleValue());
    }

    @Override
    public Money
    divide(Number value)
    {
        // Uses double division, so dividing by zero gives infinity or NaN instead of throwing.
        return new Money(currency, amount / value.doubleValue());
    }

    @Override
    public Money
    modulo(Number value)
    {
        // Java's % on doubles keeps the sign of the dividend, so -7 modulo 3 is -1.
        return new Money(currency, amount % value.doubleValue());
    }

    @Override
    public JavaScriptValue
    createJavaScriptValue()
    {
        Map<String, JavaScriptValue> fields = new HashMap<>();
        fields.put("currency", JavaScriptValueFactory.create(currency));
        fields.put("amount", JavaScriptValueFactory.create(amount));
        return JavaScriptEnvironment.getInstance().createValue("Money", fields);
    }

    @Override
    public PrimitiveWrapper.String
    getPrimitiveWrapper()
    {
        return new PrimitiveWrapper.String(currency + " " + getFormattedAmount());
    }

    @Override
    public boolean
    isEqualTo(Money other)
    {
        // Compares raw amounts, not rounded ones, so 12.5 EUR and 12.499999 EUR are unequal
        // although both print as "EUR 12.50".
        return (other != null) && currency.equals(other.currency) && amount == other.amount;
    }

    @Override
    public int
    hashCode()
    {
        return currency.hashCode() * 31 + Double.hashCode(amount);
    }

    @Override
    public String
    toString()
    {
        return String.format(Locale.ROOT, "%s %s", currency, getFormattedAmount());
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(currency);
        dest.writeDouble(amount);
    }
}
