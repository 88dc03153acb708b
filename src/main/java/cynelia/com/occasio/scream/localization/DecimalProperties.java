/*
 * Holds one fraction-digit count and makes it Parcelable, so it can travel with formatted text.
 * writeToParcel and CREATOR write and read the same single int, so they must change together if
 * fields are added. FormatNumber fills it from the NumberFormat it used.
 */
package cynelia.com.occasio.scream.localization;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a number shown as text was formatted: the digits kept after the decimal separator.
 */
public class DecimalProperties implements Parcelable {
    private final int fractionDigits;

    public DecimalProperties(int fractionDigits) {
        this.fractionDigits = fractionDigits;
    }

    public int getFractionDigits() {
        return fractionDigits;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fractionDigits);
    }

    public static final Parcelable.Creator<DecimalProperties> CREATOR = new Parcelable.Creator<DecimalProperties>() {
        @Override
        public DecimalProperties createFromParcel(Parcel source) {
            return new DecimalProperties(source.readInt());
        }

        @Override
        public DecimalProperties[] newArray(int size) {
            return new DecimalProperties[size];
        }
    };
}
