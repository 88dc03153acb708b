/*
 * Reads a text label's settings from a view definition (text, font, size, colours, alignment,
 * padding, shadow and line limit), each as a Property resolved through the variable scope, and
 * builds the Label that shows them. initBaseView creates the view, turns on end ellipsizing and
 * attaches appliers. Single-value appliers cover settings that map to one setter. Container
 * appliers cover cases where several properties feed one call, such as padding, shadow and
 * gravity. Those grouped appliers reach the private fields through the package-level static
 * getters at the bottom of the class.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.label;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.font.Font;
import cynelia.com.occasio.io.types.data.ui.HorizontalAlignment;
import cynelia.com.occasio.io.types.data.ui.VerticalAlignment;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewV2Properties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.DimensionUtils;
import cynelia.com.occasio.variables_scope.VariableScope;

public class LabelProperties extends BaseViewV2Properties<Label> {

    /**
     * Keys looked up in the definition's property map; each one backs exactly one Property field
     * below.
     */
    private static final String TEXT = "text";
    private static final String FONT_SIZE = "font_size";
    private static final String TEXT_COLOR = "text_color";
    private static final String HORIZONTAL_ALIGNMENT = "horizontal_alignment";
    private static final String VERTICAL_ALIGNMENT = "vertical_alignment";
    private static final String FONT = "font";
    private static final String PADDING_TOP = "padding_top";
    private static final String PADDING_RIGHT = "padding_right";
    private static final String PADDING_BOTTOM = "padding_bottom";
    private static final String PADDING_LEFT = "padding_left";
    private static final String MAX_LINE_COUNT = "max_line_count";
    private static final String SHADOW_COLOR = "text_shadow_color";
    private static final String SHADOW_HORIZONTAL_OFFSET = "text_shadow_horizontal_offset";
    private static final String SHADOW_VERTICAL_OFFSET = "text_shadow_vertical_offset";

    private final Property mText;
    private final Property mFontSize;
    private final Property mFont;
    private final Property mTextColor;
    private final Property mHorizontalAlignment;
    private final Property mVerticalAlignment;
    private final Property mPaddingLeft;
    private final Property mPaddingRight;
    private final Property mPaddingTop;
    private final Property mPaddingBottom;
    private final Property mShadowColor;
    private final Property mShadowHorizontalOffset;
    private final Property mShadowVerticalOffset;
    private final Property mMaxLineCount;


    /**
     * Every Property reads from the same definition map and scope. The creator given to each
     * decides its value type, and the appliers later cast to that type, so a creator and its cast
     * must change together.
     */
    public LabelProperties(ViewObjectDefinition mObjectDefinition, VariableScope mVariableScope, ViewContext mViewContext) {
        super(mObjectDefinition, mVariableScope, mViewContext);

        mText = new Property(
                Text.CREATOR,
                mObjectDefinition.getProperties(),
                TEXT,
                mVariableScope
        );

        mFontSize = new Property(
                Number.CREATOR,
                mObjectDefinition.getProperties(),
                FONT_SIZE,
                mVariableScope
        );

        mFont = new Property(
                Font.CREATOR,
                mObjectDefinition.getProperties(),
                FONT,
                mVariableScope
        );

        mTextColor = new Property(
                Colour.CREATOR,
                mObjectDefinition.getProperties(),
                TEXT_COLOR,
                mVariableScope
        );

        mHorizontalAlignment = new Property(
                HorizontalAlignment.CREATOR,
                mObjectDefinition.getProperties(),
                HORIZONTAL_ALIGNMENT,
                mVariableScope
        );

        mVerticalAlignment = new Property(
                VerticalAlignment.CREATOR,
                mObjectDefinition.getProperties(),
                VERTICAL_ALIGNMENT,
                mVariableScope
        );

        mPaddingLeft = new Property(
                Number.CREATOR,
                mObjectDefinition.getProperties(),
                PADDING_LEFT,
                mVariableScope
        );

        mPaddingRight = new Property(
                Number.CREATOR,
                mObjectDefinition.getProperties(),
                PADDING_RIGHT,
                mVariableScope
        );

        mPaddingTop = new Property(
                Number.CREATOR,
                mObjectDefinition.getProperties(),
                PADDING_TOP,
                mVariableScope
        );

        mPaddingBottom = new Property(
                Number.CREATOR,
                mObjectDefinition.getProperties(),
                PADDING_BOTTOM,
                mVariableScope
        );

        mShadowColor = new Property(
                Colour.CREATOR,
                mObjectDefinition.getProperties(),
                SHADOW_COLOR,
                mVariableScope
        );

        mShadowHorizontalOffset = new Property(
                Number.CREATOR,
                mObjectDefinition.getProperties(),
                SHADOW_HORIZONTAL_OFFSET,
                mVariableScope
        );

        mShadowVerticalOffset = new Property(
                Number.CREATOR,
                mObjectDefinition.getProperties(),
                SHADOW_VERTICAL_OFFSET,
                mVariableScope
        );

        mMaxLineCount = new Property(
                Number.CREATOR,
                mObjectDefinition.getProperties(),
                MAX_LINE_COUNT,
                mVariableScope
        );


        register(mText, mFontSize, mTextColor, mPaddingLeft, mPaddingRight, mPaddingTop, mPaddingBottom, mHorizontalAlignment, mVerticalAlignment, mFont, mShadowColor, mShadowHorizontalOffset, mShadowVerticalOffset);
    }

    @Override
    public Label initBaseView(Parent parent) {

        // With the line limit applied further down, text that overflows is cut at its end with an
        // ellipsis.
        final Label textView = new Label(parent, this);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        textView.apply(mText, new SingleApplier<Text>() {
            @Override
            public void apply(Text value) {
                // A missing text value becomes the empty string, so the label is emptied rather
                // than left showing old text.
                final String textString = value != null ? value.getValue() : "";
                if (textView.getText() != textString) {
                    // requestLayout follows setText so the view is measured again for the new
                    // text.
                    textView.setText(textString);
                    textView.requestLayout();
                }
            }
        });

        textView.apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer applicationContainer, IUpdatables updatables) {
                // All four padding values are read together because setPadding takes them in left,
                // top, right, bottom order. Each is unboxed with intValue and converted by
                // DimensionUtils.toPixels, so every padding property must resolve to a non-null
                // Number.
                textView.setPadding(
                        DimensionUtils.toPixels(((Number) getPaddingLeftProperty(LabelProperties.this).getOptionalValue(updatables)).intValue()),
                        DimensionUtils.toPixels(((Number) getPaddingTopProperty(LabelProperties.this).getOptionalValue(updatables)).intValue()),
                        DimensionUtils.toPixels(((Number) getPaddingRightProperty(LabelProperties.this).getOptionalValue(updatables)).intValue()),
                        DimensionUtils.toPixels(((Number) getPaddingBottomProperty(LabelProperties.this).getOptionalValue(updatables)).intValue())
                );
            }
        });

        textView.apply(mTextColor, new SingleApplier<Colour>() {
            @Override
            public void apply(Colour value) {
                // A missing colour falls back to black instead of keeping the previous colour.
                if (value != null) {
                    textView.setTextColor(value.getColor());
                } else {
                    textView.setTextColor(Color.BLACK);
                }
            }
        });

        textView.apply(mFont, new SingleApplier<Font>() {
            @Override
            public void apply(Font value) {
                // The typeface changes only when both the font and its typeface are present;
                // otherwise the current typeface stays.
                if (value != null) {
                    final Typeface typeface = value.getTypeface();
                    if (typeface != null) {
                        textView.setTypeface(typeface);
                    }
                }
            }
        });

        textView.apply(mFontSize, new SingleApplier<Number>() {
            @Override
            public void apply(Number value) {
                // The value is dereferenced, so the size property must resolve to a Number. Zero
                // or negative sizes are ignored and the previous size stays. The single-argument
                // setTextSize treats the number as scaled pixels.
                final float fontSize = value.floatValue();
                if (fontSize > 0) {
                    textView.setTextSize(fontSize);
                }
            }
        });

        textView.apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer applicationContainer, IUpdatables updatables) {
                // The shadow is set only when a colour is present, using a fixed blur radius of 2
                // and the two offsets, which must then resolve to Numbers. When the colour is
                // absent, nothing is changed.
                final Colour shadowColor = (Colour) getShadowColorProperty(LabelProperties.this).getOptionalValue(updatables);
                if (shadowColor != null) {
                    textView.setShadowLayer(
                            2.0f,
                            ((Number) getShadowHorizontalOffsetProperty(LabelProperties.this).getOptionalValue(updatables)).floatValue(),
                            ((Number) getShadowVerticalOffsetProperty(LabelProperties.this).getOptionalValue(updatables)).floatValue(),
                            shadowColor.getColor()
                    );
                }
            }
        });

        textView.apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer applicationContainer, IUpdatables updatables) {
                // Both gravities are combined with a bitwise OR into one value. If they return
                // Android's CENTER_HORIZONTAL (0x01) and CENTER_VERTICAL (0x10), the result is
                // 0x11, which equals Gravity.CENTER. Both alignment properties must resolve to
                // non-null values.
                final int horizontalGravity = ((HorizontalAlignment) getHorizontalAlignmentProperty(LabelProperties.this).getOptionalValue(updatables)).getGravity();
                final int verticalGravity = ((VerticalAlignment) getVerticalAlignmentProperty(LabelProperties.this).getOptionalValue(updatables)).getGravity();

                textView.setGravity(horizontalGravity | verticalGravity);
            }
        });

        textView.apply(mMaxLineCount, new SingleApplier<Number>() {
            @Override
            public void apply(Number value) {
                // A missing value or 0 means no limit, expressed as Integer.MAX_VALUE. Any other
                // value caps the lines, so 3 shows three lines and then the end ellipsis.
                if (value == null || value.intValue() == 0) {
                    textView.setMaxLines(Integer.MAX_VALUE);
                } else {
                    textView.setMaxLines(value.intValue());
                }
            }
        });

        textView.apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer applicationContainer, IUpdatables updatables) {
                // Reads no property: it always sets no extra spacing and a 1.2 multiplier, so
                // 14-pixel lines are spaced about 16.8 pixels apart.
                textView.setLineSpacing(0f, 1.2f);
            }
        });

        return textView;
    }

    /**
     * These static getters give the anonymous appliers access to the private fields through
     * LabelProperties.this; each returns its field unchanged.
     */
    static Property getHorizontalAlignmentProperty(LabelProperties labelProperties) {
        return labelProperties.mHorizontalAlignment;
    }

    static Property getVerticalAlignmentProperty(LabelProperties labelProperties) {
        return labelProperties.mVerticalAlignment;
    }

    static Property getPaddingBottomProperty(LabelProperties labelProperties) {
        return labelProperties.mPaddingBottom;
    }

    static Property getPaddingLeftProperty(LabelProperties labelProperties) {
        return labelProperties.mPaddingLeft;
    }

    static Property getPaddingRightProperty(LabelProperties labelProperties) {
        return labelProperties.mPaddingRight;
    }

    static Property getPaddingTopProperty(LabelProperties labelProperties) {
        return labelProperties.mPaddingTop;
    }

    static Property getShadowHorizontalOffsetProperty(LabelProperties labelProperties) {
        return labelProperties.mShadowHorizontalOffset;
    }

    static Property getShadowVerticalOffsetProperty(LabelProperties labelProperties) {
        return labelProperties.mShadowVerticalOffset;
    }

    static Property getShadowColorProperty(LabelProperties labelProperties) {
        return labelProperties.mShadowColor;
    }


}
