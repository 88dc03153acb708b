/*
 * Represents an instant as epoch milliseconds, built from a parcel long, a JavaScript date value,
 * or a string parsed by the shared DateFormats instance. The millis field is the sole identity:
 * equality, hashing, ordering and parcel output use only it. A Date is kept alongside it, created
 * on first use by getDate for the JavaScript and string conversions. A parcel holds a single long,
 * written and read in the same form.
 */
package cynelia.com.occasio.io.types.data.individual;

import contents.ContentsDescriber;

import android.os.Parcel;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.utils.DateFormats;

import lombok.SneakyThrows;

import java.text.ParseException;
import java.util.Date;

public class TStamp implements Type.Comparable<TStamp, PrimitiveWrapper.String> {

    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = new cynelia.com.occasio.io.types.Creator.Data() {
        @Override
        public TStamp createFromParcel(Parcel in) {
            return new TStamp(in.readLong());
        }

        @Override
        public TStamp[] newArray(int size) {
            return new TStamp[size];
        }

        @Override
        public TStamp with(JavaScriptValue javaScriptValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive {
            // A null date and a value that cannot be viewed as a date both end as
            // InvalidPrimitive.
            try {
                Date date = javaScriptValue.asDate();
                if (date == null) {
                    throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
                }
                return new TStamp(date);
            } catch (ClassCastException ex) {
                throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
            }
        }

        @Override
        @SneakyThrows
        public TStamp withPrimitive(PrimitiveWrapper primitiveValue) {
            if (!(primitiveValue instanceof PrimitiveWrapper.String)) {
                throw new IncorrectPrimitiveType();
            }
            // Parses with the same shared formatter that getPrimitiveWrapper formats with, so the
            // string form and this factory agree on one format; a ParseException becomes
            // CorruptPrimitive.
            try {
                Date date = DateFormats.getInstance().parse(
                    ((PrimitiveWrapper.String) primitiveValue).getValue()
                );
                return new TStamp(date);
            } catch (ParseException e) {
                throw new CorruptPrimitive();
            }
        }
    };

    /**
     * Cached Date, null until getDate builds it from millis or the Date constructor supplies it.
     */
    private Date date;
    private final long millis;

    public TStamp(long millis) {
        this.millis = millis;
    }

    /**
     * Creates the Date from millis on first call and reuses it afterwards.
     */
    private Date getDate() {
        if (date == null) {
            date = new Date(millis);
        }
        return date;
    }

    @Override
    public JavaScriptValue createJavaScriptValue() {
        return JavaScriptValueFactory.create(getDate());
    }

    @Override
    public PrimitiveWrapper.String getPrimitiveWrapper() {
        return new PrimitiveWrapper.String(DateFormats.getInstance().format(getDate()));
    }

    @Override
    public int describeContents() {
        return ContentsDescriber.describe(this);
    }

    public TStamp(Date date) {
        // Keeps the given Date as the cache and copies its time into millis, so getDate returns
        // that same object.
        millis = date.getTime();
        this.date = date;
    }

    public long getMillis() {
        return millis;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TStamp && isEqualTo((TStamp) obj);
    }

    @Override
    public int hashCode() {
        // Consistent with isEqualTo, which compares millis only.
        return Long.hashCode(millis);
    }

    @Override
    public boolean isEqualTo(TStamp comparable) {
        return comparable != null && comparable.millis == millis;
    }

    @Override
    public boolean isGreaterThan(TStamp comparable) {
        // Unlike isEqualTo, this and the other ordering methods need a non-null argument.
        return millis > comparable.millis;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(TStamp comparable) {
        // Same result as millis >= comparable.millis.
        return millis == comparable.millis || millis > comparable.millis;
    }

    @Override
    public boolean isLessThan(TStamp comparable) {
        return millis < comparable.millis;
    }

    @Override
    public boolean isLessThanOrEqualTo(TStamp comparable) {
        return millis == comparable.millis || millis < comparable.millis;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(millis);
    }
}
