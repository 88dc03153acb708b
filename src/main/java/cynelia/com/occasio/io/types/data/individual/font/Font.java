/*
 * Maps a font name to an Android Typeface. It splits an optional style suffix after the last dash
 * from the family name, and it builds the result on first use and caches it.
 */
package cynelia.com.occasio.io.types.data.individual.font;

import android.graphics.Typeface;

import cynelia.com.occasio.io.types.data.individual.BaseStringData;

/**
 * A typeface named by family and style, e.g. "sans-serif", "serif-bold", "monospace-bolditalic".
 */
public class Font extends BaseStringData<Font>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = cynelia.com.occasio.io.types.Creator.Data.ofString(Font::new, Font[]::new);

    /**
     * Built lazily by getTypeface and returned unchanged on every later call.
     */
    private Typeface typeface;

    public
    Font(String name)
    {
        super(name);
    }

    public Typeface
    getTypeface()
    {
        if (typeface == null)
        {
            String family = value;
            int style = Typeface.NORMAL;
            // Only the last dash counts. A dash at index 0 is ignored, so "-bold" stays a whole
            // family name with NORMAL style.
            int dash = value.lastIndexOf('-');
            if (dash > 0)
            {
                // An unknown suffix leaves the whole name as the family, so "sans-serif" gives
                // family "sans-serif" with NORMAL. "serif-BoldItalic" gives family "serif" with
                // BOLD_ITALIC, because the suffix is lowercased in the root locale.
                switch (value.substring(dash + 1).toLowerCase(java.util.Locale.ROOT))
                {
                    case "bold":
                        style = Typeface.BOLD;
                        family = value.substring(0, dash);
                        break;
                    case "italic":
                        style = Typeface.ITALIC;
                        family = value.substring(0, dash);
                        break;
                    case "bolditalic":
                        style = Typeface.BOLD_ITALIC;
                        family = value.substring(0, dash);
                        break;
                }
            }
            typeface = Typeface.create(family, style);
        }
        return typeface;
    }
}
