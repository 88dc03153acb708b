/*
 * Turns a bundled website's name into a page address. The value held by BaseText names a subfolder
 * of the application's static content directory, and getUrl joins the asset URL scheme, that
 * directory's path, the name and the page. Parcelling writes only the value string, which CREATOR
 * reads back through the string constructor.
 */
package cynelia.com.occasio.io.types.data.individual;

import android.os.Parcel;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.update_notifications.IUpdatables;

import content.ContentDirectory;

/**
 * A website bundled with the app: a folder of the app's static content, named by its primitive.
 */
public class Website extends BaseText<Website>
{
    /**
     * Page used when getUrl is given no path.
     */
    private static final String INDEX = "index.html";

    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = cynelia.com.occasio.io.types.Creator.Data.ofString(Website::new, Website[]::new);

    public
    Website(String value)
    {
        super(value);
    }

    /**
     * The address of a page of the site; no path gives its index page. Null when the app has no
     * static content.
     */
    public String
    getUrl(String path, IUpdatables updatables)
    {
        ContentDirectory.StaticDirectory statics = BaseOccasioApplication.getInstance().staticDirectory();
        if (statics == null)
        {
            return null;
        }
        return "file:///android_asset/" + statics.getPath() + "/" + getValue() + "/" + (path != null ? path : INDEX);
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        // CREATOR is built with ofString and the string constructor, so the parcel must hold
        // exactly this one string.
        dest.writeString(getValue());
    }
}
