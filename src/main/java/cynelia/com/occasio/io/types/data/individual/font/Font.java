package cynelia.com.occasio.io.types.data.individual.font;

import contents.ContentsDescriber;

import android.graphics.Typeface;
import android.os.Parcel;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * A typeface named by family and style, e.g. "sans-serif", "serif-bold", "monospace-bolditalic".
 */
public class Font implements Type.Data<Font, PrimitiveWrapper.String>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = cynelia.com.occasio.io.types.Creator.Data.ofString(Font::new, Font[]::new);

    private final String name;
    private Typeface typeface;

    public
    Font(String name)
    {
        this.name = name;
    }

    public Typeface
    getTypeface()
    {
        if (typeface == null)
        {
            String family = name;
            int style = Typeface.NORMAL;
            int dash = name.lastIndexOf('-');
            if (dash > 0)
            {
                switch (name.substring(dash + 1).toLowerCase(java.util.Locale.ROOT))
                {
                    case "bold":
                        style = Typeface.BOLD;
                        family = name.substring(0, dash);
                        break;
                    case "italic":
                        style = Typeface.ITALIC;
                        family = name.substring(0, dash);
                        break;
                    case "bolditalic":
                        style = Typeface.BOLD_ITALIC;
                        family = name.substring(0, dash);
                        break;
                }
            }
            typeface = Typeface.create(family, style);
        }
        return typeface;
    }

    @Override
    public JavaScriptValue
    createJavaScriptValue()
    {
        return JavaScriptValueFactory.create(name);
    }

    @Override
    public PrimitiveWrapper.String
    getPrimitiveWrapper()
    {
        return new PrimitiveWrapper.String(name);
    }

    @Override
    public int
    describeContents()
    {
        return ContentsDescriber.describe(this);
    }

    @Override
    public boolean
    isEqualTo(Font other)
    {
        return (other != null) && name.equals(other.name);
    }

    @Override
    public boolean
    equals(Object object)
    {
        return (object instanceof Font) && isEqualTo((Font) object);
    }

    @Override
    public int
    hashCode()
    {
        return name.hashCode();
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
    }
}
