/*
 * Colour holds one packed ARGB int as produced by android.graphics.Color. It can be built from a
 * script object with alpha, red, green and blue channels, each clamped to 0–255, or from an
 * eight-hex-digit "aarrggbb" string primitive, or read from a parcel as an int. It turns back into
 * a script "Color" object or into the same lowercase string. Equality and hashing both use the int
 * alone.
 */
package cynelia.com.occasio.io.types.data.individual;

import contents.ContentsDescriber;

import android.graphics.Color;
import android.os.Parcel;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptEnvironment;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

import java.util.HashMap;

public class Colour implements Type.Data<Colour, PrimitiveWrapper.String>
{
    /**
     * Alpha sits in the top byte, then red, green and blue.
     */
    private int color;

    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = new cynelia.com.occasio.io.types.Creator.Data()
    {
        public int
        clampChannel(int channel)
        {
            // Out-of-range channels are pinned to the ends; for example 300 becomes 255 and -5
            // becomes 0.
            return Math.min(Math.max(channel, 0), 255);
        }

        @Override
        public Colour
        with(JavaScriptValue jsValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive
        {
            Colour retval = null;

            try
            {
                // Any NullPointerException or ClassCastException while reading the four channels
                // is turned into InvalidPrimitive by the catch below.
                int alpha = clampChannel(JavaScriptUtils.getNumber(jsValue, "alpha").intValue());
                // intValue truncates, so a red of 128.9 becomes 128 before clamping.
                int red   = clampChannel(JavaScriptUtils.getNumber(jsValue, "red").intValue());
                int green = clampChannel(JavaScriptUtils.getNumber(jsValue, "green").intValue());
                int blue  = clampChannel(JavaScriptUtils.getNumber(jsValue, "blue").intValue());

                // Color.argb packs the channels as alpha<<24 | red<<16 | green<<8 | blue.
                retval = new Colour(Color.argb(alpha, red, green, blue));
            }
            catch (ClassCastException | NullPointerException e)
            {
                throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
            }

            return retval;
        }

        @Override
        public Colour
        withPrimitive(PrimitiveWrapper primitive)
        {
            Colour retval = null;

            if (primitive instanceof PrimitiveWrapper.String)
            {
                String value = (String)((PrimitiveWrapper.String)primitive).getValue();

                // Exactly eight characters are required, so a six-digit "ff0000" is rejected here
                // even though parseColor would accept it.
                if (value.length() == 8)
                {
                    try
                    {
                        // parseColor throws IllegalArgumentException for non-hex text, which is
                        // reported as CorruptPrimitive.
                        retval = new Colour(Color.parseColor("#" + value));
                    }
                    catch (Exception e)
                    {
                        throw new CorruptPrimitive();
                    }
                }
                else
                {
                    throw new CorruptPrimitive();
                }
            }
            else
            {
                throw new IncorrectPrimitiveType();
            }

            return retval;
        }

        @Override
        public Colour
        createFromParcel(Parcel source)
        {
            // Reads the int that writeToParcel writes.
            return new Colour(source.readInt());
        }

        @Override
        public Colour[]
        newArray(int size)
        {
            return new Colour[size];
        }
    };

    public
    Colour(int color)
    {
        this.color = color;
    }

    public int
    getColor()
    {
        return this.color;
    }

    @Override
    public JavaScriptValue
    createJavaScriptValue()
    {
        HashMap<String, JavaScriptValue> fields = new HashMap<>();

        // Each channel is pulled out of the packed int as a value from 0 to 255.
        fields.put("alpha", JavaScriptValueFactory.create(Integer.valueOf(Color.alpha(this.color))));
        fields.put("red",   JavaScriptValueFactory.create(Integer.valueOf(Color.red(this.color))));
        fields.put("green", JavaScriptValueFactory.create(Integer.valueOf(Color.green(this.color))));
        fields.put("blue",  JavaScriptValueFactory.create(Integer.valueOf(Color.blue(this.color))));

        // Built through the environment's "Color" constructor rather than as a plain object.
        return JavaScriptEnvironment.getInstance().createValue("Color", fields);
    }

    @Override
    public PrimitiveWrapper.String
    getPrimitiveWrapper()
    {
        // Produces "aarrggbb" in lowercase, the form withPrimitive reads; for example, opaque
        // red 0xFFFF0000 becomes "ffff0000".
        String value = String.format("%08X", this.color).toLowerCase();

        return new PrimitiveWrapper.String(value);
    }

    @Override
    public int
    describeContents()
    {
        return ContentsDescriber.describe(this);
    }

    @Override
    public boolean
    isEqualTo(Colour value)
    {
        return (value != null) && (this.color == value.color);
    }

    @Override
    public boolean
    equals(java.lang.Object object)
    {
        return (object instanceof Colour) && (isEqualTo((Colour)object));
    }

    @Override
    public int
    hashCode()
    {
        // The packed int itself serves as the hash, consistent with isEqualTo comparing that int.
        return this.color;
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(getColor());
    }
}
