/*
 * Carries a route as its distance alone: two paths are equal when their distances are, and a
 * parcel holds that distance as one double. It implements Type.Any directly and gives its contents
 * description the same way BaseValue does.
 */
package cynelia.com.occasio.io.types.data.individual;

import contents.ContentsDescriber;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;

/**
 * A route found by the directions function; scripts read its distance and travel time.
 */
public class Path implements Type.Any<Path>
{
    public static final Parcelable.Creator<Path> CREATOR = new Parcelable.Creator<Path>()
    {
        @Override
        public Path
        createFromParcel(Parcel source)
        {
            // Reads the single double written by writeToParcel and wraps it again as a Distance in
            // metres.
            return new Path(new Distance(source.readDouble()));
        }

        @Override
        public Path[]
        newArray(int size)
        {
            return new Path[size];
        }
    };

    private final Distance distance;

    public
    Path(Distance distance)
    {
        this.distance = distance;
    }

    public Distance
    getDistance()
    {
        return distance;
    }

    @Override
    public boolean
    isEqualTo(Path other)
    {
        return (other != null) && distance.isEqualTo(other.distance);
    }

    @Override
    public JavaScriptValue
    createJavaScriptValue()
    {
        return null;
    }

    @Override
    public int
    describeContents()
    {
        return ContentsDescriber.describe(this);
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        dest.writeDouble(distance.doubleValue());
    }
}
