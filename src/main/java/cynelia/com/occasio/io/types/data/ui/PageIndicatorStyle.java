package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * Where a paged collection view shows its page indicator, if at all.
 */
public enum PageIndicatorStyle implements Type.Enum<PageIndicatorStyle> {
    None("none"),
    TrailingInside("trailing_inside"),
    TrailingOutside("trailing_outside");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(PageIndicatorStyle.class, PageIndicatorStyle::parse);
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

    @NonNull
    @Override
    public PrimitiveWrapper.String getPrimitiveWrapper() {
        return new PrimitiveWrapper.String(occasioString);
    }
}
