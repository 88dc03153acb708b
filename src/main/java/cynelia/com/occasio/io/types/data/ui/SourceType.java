package cynelia.com.occasio.io.types.data.ui;

import contents.ContentsDescriber;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * Where a web view's page comes from: a web address or a bundled website.
 */
public enum SourceType implements Type.Enum<SourceType> {
    Url("url"),
    Website("website");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public SourceType createFromParcel(@NonNull final Parcel parcel) {
            return SourceType.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public SourceType[] newArray(final int size) {
            return new SourceType[size];
        }

        @NonNull
        @Override
        public SourceType with(@NonNull final JavaScriptValue javaScriptValue) {
            return SourceType.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public SourceType withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return SourceType.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    SourceType(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static SourceType parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static SourceType fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "url":
                return Url;

            case "website":
                return Website;

            default:
                return Url;
        }
    }

    @NonNull
    @Override
    public JavaScriptValue createJavaScriptValue() {
        return JavaScriptValueFactory.create(occasioString);
    }

    @Override
    public int describeContents() {
        return ContentsDescriber.describe(this);
    }

    @Override
    public boolean isEqualTo(@Nullable final SourceType value) {
        return value != null && this == value;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeInt(ordinal());
    }

    @NonNull
    @Override
    public PrimitiveWrapper.String getPrimitiveWrapper() {
        return new PrimitiveWrapper.String(occasioString);
    }

    @Override
    public boolean isGreaterThan(final SourceType value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final SourceType value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final SourceType value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final SourceType value) {
        return compareTo(value) <= 0;
    }
}
