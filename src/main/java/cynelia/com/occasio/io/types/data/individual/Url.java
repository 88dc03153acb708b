package cynelia.com.occasio.io.types.data.individual;

import android.os.Parcel;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptValue;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A web address, e.g. for a web view or for sharing; its primitive is the address text.
 */
public class Url extends BaseText<Url>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = new cynelia.com.occasio.io.types.Creator.Data()
    {
        @Override
        public Url
        with(JavaScriptValue jsValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive
        {
            if (jsValue.isString())
            {
                return parse(jsValue.asString());
            }
            throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
        }

        @Override
        public Url
        withPrimitive(PrimitiveWrapper primitive)
        {
            if (primitive instanceof PrimitiveWrapper.String)
            {
                return parse(((PrimitiveWrapper.String) primitive).getValue());
            }
            throw new IncorrectPrimitiveType();
        }

        @Override
        public Url
        createFromParcel(Parcel source)
        {
            return new Url(source.readString());
        }

        @Override
        public Url[]
        newArray(int size)
        {
            return new Url[size];
        }
    };

    /**
     * Text that isn't an absolute address is rejected.
     */
    public static Url
    parse(String value)
    {
        try
        {
            if (new URI(value.trim()).getScheme() == null)
            {
                throw new CorruptPrimitive("Not an absolute URL: " + value);
            }
            return new Url(value.trim());
        }
        catch (URISyntaxException e)
        {
            throw new CorruptPrimitive(e);
        }
    }

    public
    Url(String value)
    {
        super(value);
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(getValue());
    }
}
