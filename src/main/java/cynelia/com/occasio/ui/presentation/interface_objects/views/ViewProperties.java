/*
 * Binds a view definition's styling properties (background, mask, shadow, stroke, visibility and
 * accessibility label) to an Android view. The constructor builds one Property per key from the
 * definition's property map, resolved against the variable scope, and registers them all with the
 * base class. init first lets the subclass create the view through initView. It then hands the
 * view four appliers, each of which reads the current values for a dynamic object and pushes them
 * into the view. Every value is read through getOptionalValue, and a null result is treated as
 * "not set".
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views;

import properties.ApplierReceiver;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType;
import cynelia.com.occasio.io.types.data.ui.MaskMode;
import cynelia.com.occasio.loaders.Request;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.CornerRadiusMask;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.EllipseMask;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.Mask;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.OccasioCompat;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.StadiumMask;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.shadow.Shadow;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.stroke.Stroke;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.DimensionUtils;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * O must be both a View and IOccasioCompatible, so the appliers can call standard View setters and
 * also install an OccasioCompat on the same object.
 */
public abstract class ViewProperties<O extends View & IOccasioCompatible<?>> extends IOccasioCompatibleProperties<O> {

    /**
     * Each Property here is bound to one key of the definition; its value is only read later, per
     * dynamic object, inside the appliers.
     */
    private final Property mBackgroundColorProperty;
    private final Property mBackgroundImageProperty;
    private final Property mBackgroundBlur;
    private final Property mMaskMode;
    private final Property mTopLeadingCornerRadius;
    private final Property mTopTrailingCornerRadius;
    private final Property mBottomLeadingCornerRadius;
    private final Property mBottomTrailingCornerRadius;
    private final Property mShadowColour;
    private final Property mShadowHorizontalOffset;
    private final Property mShadowVerticalOffset;
    private final Property mShadowRadius;
    private final Property mStrokeColor;
    private final Property mStrokeWidth;
    private final Property mStrokeOffset;
    private final Property mStrokePosition;
    private final Property mAccessibilityLabel;

    public enum Direction {
        Horizontal,
        Vertical;
    }

    public ViewProperties(ViewObjectDefinition objectDefinition, VariableScope variableScope, ViewContext context) {
        super(objectDefinition, variableScope, context);

        // Every Property gets the creator for its data type, the definition's property map, its
        // key and the scope, so the same definition can resolve to different values in different
        // scopes.
        mBackgroundColorProperty = new Property(Colour.CREATOR, objectDefinition.getProperties(), "background_color", variableScope);
        mBackgroundImageProperty = new Property(ImageDataType.CREATOR, objectDefinition.getProperties(), "background_image", variableScope);
        mBackgroundBlur = new Property(Bool.CREATOR, objectDefinition.getProperties(), "background_blur", variableScope);
        mMaskMode = new Property(MaskMode.CREATOR, objectDefinition.getProperties(), "mask_mode", variableScope);
        mTopLeadingCornerRadius = new Property(Number.CREATOR, objectDefinition.getProperties(), "top_leading_corner_radius", variableScope);
        mTopTrailingCornerRadius = new Property(Number.CREATOR, objectDefinition.getProperties(), "top_trailing_corner_radius", variableScope);
        mBottomLeadingCornerRadius = new Property(Number.CREATOR, objectDefinition.getProperties(), "bottom_leading_corner_radius", variableScope);
        mBottomTrailingCornerRadius = new Property(Number.CREATOR, objectDefinition.getProperties(), "bottom_trailing_corner_radius", variableScope);
        mShadowColour = new Property(Colour.CREATOR, objectDefinition.getProperties(), "shadow_color", variableScope);
        mShadowHorizontalOffset = new Property(Number.CREATOR, objectDefinition.getProperties(), "shadow_horizontal_offset", variableScope);
        mShadowVerticalOffset = new Property(Number.CREATOR, objectDefinition.getProperties(), "shadow_vertical_offset", variableScope);
        mShadowRadius = new Property(Number.CREATOR, objectDefinition.getProperties(), "shadow_radius", variableScope);
        mStrokeColor = new Property(Colour.CREATOR, objectDefinition.getProperties(), "stroke_color", variableScope);
        mStrokeWidth = new Property(Number.CREATOR, objectDefinition.getProperties(), "stroke_width", variableScope);
        mStrokeOffset = new Property(Number.CREATOR, objectDefinition.getProperties(), "stroke_offset", variableScope);
        mStrokePosition = new Property(Enumeration.CREATOR, objectDefinition.getProperties(), "stroke_position", variableScope);
        mAccessibilityLabel = new Property(Text.CREATOR, objectDefinition.getProperties(), "accessibility_label", variableScope);

        // Registration lists stroke position, offset and width in that order, unlike the
        // declaration order above.
        register(
                mBackgroundColorProperty,
                mBackgroundImageProperty,
                mBackgroundBlur,
                mMaskMode,
                mTopLeadingCornerRadius,
                mTopTrailingCornerRadius,
                mBottomLeadingCornerRadius,
                mBottomTrailingCornerRadius,
                mShadowColour,
                mShadowHorizontalOffset,
                mShadowVerticalOffset,
                mShadowRadius,
                mStrokeColor,
                mStrokePosition,
                mStrokeOffset,
                mStrokeWidth,
                mAccessibilityLabel
        );
    }

    /**
     * Subclasses create the concrete view under the given parent here; if they return null, init
     * registers no appliers and returns null.
     */
    public abstract O initView(Parent parent);

    @Override
    public final O init(Parent parent, IObjectProperties singleViewGeneratorProperties) {
        // The template parent id is copied only when generator properties exist and their id is
        // not -1; otherwise this object keeps its own id.
        if (singleViewGeneratorProperties != null && singleViewGeneratorProperties.getTemplateParentId() != -1) {
            this.setTemplateParentId(singleViewGeneratorProperties.getTemplateParentId());
        }

        // The view is created after the template parent id is set, so initView already sees it.
        O view = initView(parent);

        if (view != null) {
            // The view must also implement ApplierReceiver, or this cast throws
            // ClassCastException.
            ApplierReceiver receiver = (ApplierReceiver) view;
            receiver.apply(new AbstractApplier() {
                @Override
                public void apply(ApplierContainer resultContainer, IUpdatables dynamicObject) {

                    Mask mask = null;

                    // With no mask mode set, mask stays null and the view gets no mask.
                    MaskMode mode = (MaskMode) mMaskMode.getOptionalValue(dynamicObject);

                    if (mode != null) {
                        switch (mode) {
                            case CornerRadius:
                                // Radii go through nullCheckedFloat, which converts them to
                                // pixels; an unset corner gives 0f, so setting only
                                // top_leading_corner_radius rounds just that corner.
                                float topLeadingRadius =  nullCheckedFloat(mTopLeadingCornerRadius, dynamicObject);
                                float topTrailingRadius =  nullCheckedFloat(mTopTrailingCornerRadius, dynamicObject);
                                float bottomLeadingCorner = nullCheckedFloat(mBottomLeadingCornerRadius, dynamicObject);
                                float bottomTrailingCorner = nullCheckedFloat(mBottomTrailingCornerRadius, dynamicObject);
                                mask = new CornerRadiusMask(topLeadingRadius, topTrailingRadius, bottomLeadingCorner, bottomTrailingCorner);
                                break;
                            case Ellipse:
                                mask = new EllipseMask();
                                break;
                            // The switch has no default branch, so any other mode value leaves the
                            // mask null.
                            case Stadium:
                                mask = new StadiumMask();
                                break;
                        }
                    }

                    Shadow shadow = null;

                    Colour shadowColour = (Colour) mShadowColour.getOptionalValue(dynamicObject);

                    // A shadow exists only when its colour is set; offsets and radius then default
                    // to 0. They are taken with intValue and, unlike the corner radii, are not
                    // passed through DimensionUtils.
                    if(shadowColour != null) {
                        int colour = shadowColour.getColor();
                        int horizontalOffset = (int)(mShadowHorizontalOffset.getOptionalValue(dynamicObject) != null ? ((Number) mShadowHorizontalOffset.getOptionalValue(dynamicObject)).intValue() : 0);
                        int verticalOffset = (int)(mShadowVerticalOffset.getOptionalValue(dynamicObject) != null ? ((Number) mShadowVerticalOffset.getOptionalValue(dynamicObject)).intValue() : 0);
                        int radius = (int)(mShadowRadius.getOptionalValue(dynamicObject) != null ? ((Number) mShadowRadius.getOptionalValue(dynamicObject)).intValue() : 0);
                        shadow = new Shadow(horizontalOffset, verticalOffset, radius, colour);
                    }

                    Stroke stroke = null;

                    Colour strokeColor = (Colour) mStrokeColor.getOptionalValue(dynamicObject);
                    // The stroke position is read whether or not a stroke colour exists, so
                    // OccasioCompat can receive a position together with a null stroke.
                    String position = (mStrokePosition.getOptionalValue(dynamicObject) != null ? ((Enumeration) mStrokePosition.getOptionalValue(dynamicObject)).getValue() : null);

                    // As with the shadow, the stroke exists only when its colour is set; width and
                    // offset default to 0.
                    if(strokeColor != null) {
                        int colourVal = strokeColor.getColor();
                        int widthVal = (int)(mStrokeWidth.getOptionalValue(dynamicObject) != null ? ((Number) mStrokeWidth.getOptionalValue(dynamicObject)).intValue() : 0);
                        int offsetVal = (int)(mStrokeOffset.getOptionalValue(dynamicObject) != null ? ((Number) mStrokeOffset.getOptionalValue(dynamicObject)).intValue() : 0);
                        stroke = new Stroke(colourVal, widthVal, offsetVal);
                    }

                    ((IOccasioCompatible) view).setOccasioCompat(new OccasioCompat(mask, shadow, stroke, position));

                }
            });

            // This applier sets the background; an image, when present, takes precedence over a
            // plain colour.
            receiver.apply(new AbstractApplier() {
                @Override
                public void apply(ApplierContainer resultContainer, IUpdatables dynamicObject) {

                    if(mBackgroundImageProperty.getOptionalValue(dynamicObject) != null) {

                        Request<Drawable> request = ((ImageDataType) mBackgroundImageProperty.getOptionalValue(dynamicObject)).resolveImage(dynamicObject);
                        // The placeholder is null, so the view keeps its current background until
                        // the image arrives.
                        Drawable placeholder = null;
                        request.load(placeholder, parent.getContext().getResources(), new Request.RequestCallback<Drawable>() {

                            @Override
                            public void onSuccess(Drawable result) {
                                // The DST_OVER colour filter draws the background colour behind
                                // the image's own pixels, so the colour shows through its
                                // transparent areas.
                                if (result != null && mBackgroundColorProperty.getOptionalValue(dynamicObject) != null) {
                                    result.setColorFilter(((Colour) mBackgroundColorProperty.getOptionalValue(dynamicObject)).getColor(), PorterDuff.Mode.DST_OVER);
                                }
                                // A null result is still passed on, which removes the view's
                                // background.
                                view.setBackground(result);
                            }

                            // When loading fails or is cancelled, the background stays as it was.
                            @Override
                            public void onFailure() {
                            }

                            @Override
                            protected void onCancelled() {
                            }
                        });

                    } else if(mBackgroundColorProperty.getOptionalValue(dynamicObject) != null) {
                        // The plain colour is used only when no background image is set.
                        view.setBackgroundColor(((Colour) mBackgroundColorProperty.getOptionalValue(dynamicObject)).getColor());
                    }

                }
            });

            // This applier syncs visibility and touches the view only when the wanted state
            // differs from the current one.
            receiver.apply(new AbstractApplier() {
                @Override
                public void apply(ApplierContainer applierContainer, IUpdatables updatables) {
                    // viewVisible comes from Property.isTrueOrAbsent on the base class's visible
                    // property, evaluated for this dynamic object.
                    boolean viewVisible = Property.isTrueOrAbsent(getVisible(), updatables);

                    // Only VISIBLE counts as shown. A view that is INVISIBLE and should be hidden
                    // therefore matches here and stays INVISIBLE rather than becoming GONE.
                    if (viewVisible == (view.getVisibility() == View.VISIBLE)) {
                        return; // no change
                    }

                    if (viewVisible) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        // Hiding uses GONE, so the view also gives up its space in the layout.
                        view.setVisibility(View.GONE);
                    }
                }
            });

            // The content description is set only when a label exists; a label that disappears
            // later leaves the previous description in place.
            receiver.apply((applierContainer, dynamicObject) -> {
                Text accessibilityLabel = (Text) mAccessibilityLabel.getOptionalValue(dynamicObject);

                if (accessibilityLabel != null) {
                    view.setContentDescription(accessibilityLabel.getValue());
                }
            });
        }
        // The returned view may be null when initView produced none.
        return view;
    }

    /**
     * Reads a Number property for the dynamic object and converts it to pixels with
     * DimensionUtils.toPixels. An absent value returns 0f directly, without conversion.
     */
    private static float nullCheckedFloat(Property property, IUpdatables dynamicObject) {
        Number propertyVal = (Number) property.getOptionalValue(dynamicObject);
        return (propertyVal != null ? DimensionUtils.toPixels(propertyVal.floatValue()) : 0f);
    }

}
