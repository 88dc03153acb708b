/*
 * Holds an absolute address as text. parse trims the text and rejects anything without a scheme,
 * while the public constructor takes any text unchecked. A parcel holds only the text.
 */
package cynelia.com.occasio.io.types.data.individual;

import android.os.Parcel;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A web address, e.g. for a web view or for sharing; its primitive is the address text.
 */
public class Url extends BaseText<Url>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = cynelia.com.occasio.io.types.Creator.Data.ofString(Url::parse, Url[]::new);

    /**
     * Text that isn't an absolute address is rejected.
     */
    public static Url
    parse(String value)
    {
        try
        {
            // A relative reference such as "docs/page" parses but has no scheme, so it is
            // rejected; text that breaks URI syntax, such as one with an inner space, fails with
            // URISyntaxException.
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
