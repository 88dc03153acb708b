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
 * Where a paged collection view shows its page indicator, if at all.
 */
public enum PageIndicatorStyle implements Type.Enum<PageIndicatorStyle> {
    None("none"),
    TrailingInside("trailing_inside"),
    TrailingOutside("trailing_outside");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public PageIndicatorStyle createFromParcel(@NonNull final Parcel parcel) {
            return PageIndicatorStyle.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public PageIndicatorStyle[] newArray(final int size) {
            return new PageIndicatorStyle[size];
        }

        @NonNull
        @Override
        public PageIndicatorStyle with(@NonNull final JavaScriptValue javaScriptValue) {
            return PageIndicatorStyle.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public PageIndicatorStyle withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return PageIndicatorStyle.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    PageIndicatorStyle(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static PageIndicatorStyle parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static PageIndicatorStyle fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "none":
                return None;

            case "trailing_inside":
                return TrailingInside;

            case "trailing_outside":
                return TrailingOutside;

            default:
                return None;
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
    public boolean isEqualTo(@Nullable final PageIndicatorStyle value) {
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
    public boolean isGreaterThan(final PageIndicatorStyle value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final PageIndicatorStyle value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final PageIndicatorStyle value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final PageIndicatorStyle value) {
        return compareTo(value) <= 0;
    }
}
