/*
 * Wraps a subclass-supplied content view in a FrameLayout container and binds the definition's
 * declared properties to it through appliers, each of which reads current values from an
 * IUpdatables. The constructor builds one Property per key from the definition's property map.
 * init then calls initChild, builds the container, hands it to applyContainer, and chooses a
 * target: the child, or the container when there is no child. Mask, shadow, stroke, background and
 * accessibility label go to that target, while visibility always goes to the container. Subclasses
 * supply only initChild and applyContainer, because init is final.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views;

import drawables.ApplierReceiver;

import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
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
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;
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
 * Child must be both an Android View and IOccasioCompatible, because init casts the returned
 * content view to IOccasioCompatible before attaching appliers to it.
 */
public abstract class ViewV2Properties<
    Child extends android.view.View & IOccasioCompatible
>
extends IOccasioCompatibleProperties<
    FrameLayout<ViewV2Properties>
> {
    private final Property mBackgroundColorProperty;
    private final Property mBackgroundImageProperty;
    private final Property mBackgroundBlur;

    /**
     * Chooses which Mask compat builds; the four corner radius properties below are read only when
     * this resolves to CornerRadius.
     */
    public final Property mMaskMode;
    private final Property mTopLeadingCornerRadius;
    private final Property mTopTrailingCornerRadius;
    private final Property mBottomLeadingCornerRadius;
    private final Property mBottomTrailingCornerRadius;

    private final Property mShadowColour;
    private final Property mShadowHorizontalOffset;
    private final Property mShadowVerticalOffset;
    private final Property mShadowRadius;

    /**
     * The stroke position is read whether or not a stroke colour is set, but width and offset are
     * only used when a colour is present.
     */
    private final Property mStrokeColor;
    private final Property mStrokeWidth;
    private final Property mStrokeOffset;
    private final Property mStrokePosition;

    private final Property mAccessibilityLabel;

    /**
     * Each Property pairs a value creator with the definition's property map, a key and the
     * variable scope, so later reads resolve the key's value for that scope.
     */
    public ViewV2Properties(ViewObjectDefinition d, VariableScope s, ViewContext c) {
        super(d, s, c);
        mBackgroundColorProperty = new Property(Colour.CREATOR, d.getProperties(), "background_color", s);
        mBackgroundImageProperty = new Property(ImageDataType.CREATOR, d.getProperties(), "background_image", s);
        mBackgroundBlur = new Property(Bool.CREATOR, d.getProperties(), "background_blur", s);
        mMaskMode = new Property(MaskMode.CREATOR, d.getProperties(), "mask_mode", s);
        mTopLeadingCornerRadius = new Property(Number.CREATOR, d.getProperties(), "top_leading_corner_radius", s);
        mTopTrailingCornerRadius = new Property(Number.CREATOR, d.getProperties(), "top_trailing_corner_radius", s);
        mBottomLeadingCornerRadius = new Property(Number.CREATOR, d.getProperties(), "bottom_leading_corner_radius", s);
        mBottomTrailingCornerRadius = new Property(Number.CREATOR, d.getProperties(), "bottom_trailing_corner_radius", s);
        mShadowColour = new Property(Colour.CREATOR, d.getProperties(), "shadow_color", s);
        mShadowHorizontalOffset = new Property(Number.CREATOR, d.getProperties(), "shadow_horizontal_offset", s);
        mShadowVerticalOffset = new Property(Number.CREATOR, d.getProperties(), "shadow_vertical_offset", s);
        mShadowRadius = new Property(Number.CREATOR, d.getProperties(), "shadow_radius", s);
        mStrokeColor = new Property(Colour.CREATOR, d.getProperties(), "stroke_color", s);
        mStrokeWidth = new Property(Number.CREATOR, d.getProperties(), "stroke_width", s);
        mStrokeOffset = new Property(Number.CREATOR, d.getProperties(), "stroke_offset", s);
        mStrokePosition = new Property(Enumeration.CREATOR, d.getProperties(), "stroke_position", s);
        mAccessibilityLabel = new Property(Text.CREATOR, d.getProperties(), "accessibility_label", s);
        // Hands these properties to the base class, which holds the object's registered property
        // list.
        register(mBackgroundColorProperty, mBackgroundImageProperty, mBackgroundBlur, mShadowColour, mShadowHorizontalOffset,
                 mShadowVerticalOffset, mShadowRadius, mStrokeColor, mStrokePosition, mStrokeOffset, mStrokeWidth, mAccessibilityLabel);
    }

    @Override
    public final FrameLayout<ViewV2Properties> init(
            Parent parent,
            IObjectProperties objectProperties) {
        // A template parent id of -1 means none, so the id is copied only when objectProperties
        // exists and carries a real id.
        if (objectProperties != null && objectProperties.getTemplateParentId() != -1) {
            setTemplateParentId(objectProperties.getTemplateParentId());
        }
        // May be null; the code below falls back to the container for both the applier target and
        // the view that receives backgrounds.
        View nonNullContentView = initChild(parent);
        // The container is built around the content view before applyContainer runs, so the
        // subclass configures a container that already holds its child.
        FrameLayout container = new FrameLayout(parent, this, nonNullContentView);
        applyContainer(parent, container);
        // Without a child the container itself takes the content's properties.
        IOccasioCompatible target = container;
        if (nonNullContentView != null) {
            target = (IOccasioCompatible) nonNullContentView;
        } else {
            nonNullContentView = container;
        }
        // Attaches the mask, shadow and stroke applier to the target, before the background and
        // label appliers are added.
        compat(target);
        // An unchanging copy that the anonymous appliers, the image callback and the lambda can
        // capture.
        View nonNullContentViewCopy = nonNullContentView;
        target.apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer container, IUpdatables updatables) {
                // A background image takes precedence; when both are set, the colour only becomes
                // a filter on the loaded image instead of being set directly.
                if (mBackgroundImageProperty.getOptionalValue(updatables) != null) {
                    ImageDataType image = (ImageDataType) mBackgroundImageProperty.getOptionalValue(updatables);
                    image.resolveImage(updatables).load(null, parent.getContext().getResources(), new Request.RequestCallback<Drawable>() {
                        @Override
                        public void onSuccess(Drawable result) {
                            if (result != null && mBackgroundColorProperty.getOptionalValue(updatables) != null) {
                                // DST_OVER keeps the image's pixels and draws the colour behind
                                // them, so the colour only shows through transparent areas of the
                                // image.
                                result.setColorFilter(((Colour) mBackgroundColorProperty.getOptionalValue(updatables)).getColor(), PorterDuff.Mode.DST_OVER);
                            }
                            // Bitmap results are wrapped in an ApplierReceiver built from the
                            // view's resources; any other drawable, or null, is set as it is.
                            if (result instanceof BitmapDrawable) {
                                ApplierReceiver receiver = new ApplierReceiver(nonNullContentViewCopy.getResources(), ((BitmapDrawable)result));
                                nonNullContentViewCopy.setBackground(receiver);
                            } else {
                                nonNullContentViewCopy.setBackground(result);
                            }
                        }

                        // A failed or cancelled load leaves whatever background the view already
                        // had.
                        @Override
                        public void onFailure() {
                        }

                        @Override
                        protected void onCancelled() {
                        }
                    });
                } else if (mBackgroundColorProperty.getOptionalValue(updatables) != null) {
                    // Reached only when no image is set; if neither property is set, the
                    // background is left untouched.
                    nonNullContentViewCopy.setBackgroundColor(((Colour) mBackgroundColorProperty.getOptionalValue(updatables)).getColor());
                }
            }
        });
        container.apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer container1, IUpdatables updatables) {
                // A missing visible property counts as visible; for example, visible false while
                // the container is VISIBLE falls through to GONE.
                boolean targetVisible = Property.isTrueOrAbsent(getVisible(), updatables);
                // INVISIBLE also counts as not visible here, so a true target turns an INVISIBLE
                // container VISIBLE as well as a GONE one.
                boolean isVisible = container.getVisibility() == android.view.View.VISIBLE;
                if (targetVisible == isVisible) {
                    return;
                } else if (!isVisible) {
                    container.setVisibility(android.view.View.VISIBLE);
                    return;
                }
                container.setVisibility(View.GONE);
            }
        });
        // When the label is absent, the earlier content description stays in place rather than
        // being cleared.
        target.apply((container1, propertyValues) -> {
            Text accessibilityLabel = (Text) mAccessibilityLabel.getOptionalValue(propertyValues);
            if (accessibilityLabel != null) {
                nonNullContentViewCopy.setContentDescription(accessibilityLabel.getValue());
            }
        });
        return container;
    }

    /**
     * Initialize the content view.
     * @param parent The parent context.
     * @return The Child content view.
     */
    public abstract Child initChild(Parent parent);

    /**
     * Apply properties to the container view.
     * @param c The parent context.
     * @param container The container that this object has created.
     */
    public abstract void applyContainer(Parent c, FrameLayout<ViewV2Properties> container);

    /**
     * Rebuilds the whole OccasioCompat from current values each time the applier runs, so unset
     * properties drop their effect.
     */
    private void compat(final IOccasioCompatible view) {
        view.apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer container, IUpdatables updatables) {
                Mask mask = null;
                MaskMode maskMode = (MaskMode) mMaskMode.getOptionalValue(updatables);
                // Layout is requested on both the view and its parent, because mask, shadow and
                // stroke can change the space the view draws into.
                view.getAsAndroidView().requestLayout();
                view.getAsAndroidView().getParent().requestLayout();
                if (maskMode != null) {
                    switch (maskMode) {
                        // Corner radii are given in dp and converted to pixels by
                        // nullCheckedFloat, and a missing corner becomes 0, a square corner.
                        case CornerRadius:
                            mask = new CornerRadiusMask(
                                    nullCheckedFloat(mTopLeadingCornerRadius, updatables),
                                    nullCheckedFloat(mTopTrailingCornerRadius, updatables),
                                    nullCheckedFloat(mBottomLeadingCornerRadius, updatables),
                                    nullCheckedFloat(mBottomTrailingCornerRadius, updatables));
                            break;
                        // Stadium and Ellipse masks take no parameters; their shape comes from the
                        // view's own bounds.
                        case Stadium:
                            mask = new StadiumMask();
                            break;
                        case Ellipse:
                            mask = new EllipseMask();
                            break;
                    }
                }
                Shadow shadow = null;
                Colour shadowColour = (Colour) mShadowColour.getOptionalValue(updatables);
                // A shadow exists only when a colour is set; missing offsets or radius default to
                // 0 and, unlike corner radii, are passed without dp conversion.
                if (shadowColour != null) {
                    int shadowColourValue = shadowColour.getColor();
                    int xOffsetValue = 0;
                    if (mShadowHorizontalOffset.getOptionalValue(updatables) != null) {
                        xOffsetValue = ((Number) mShadowHorizontalOffset.getOptionalValue(updatables)).intValue();
                    }
                    int yOffsetValue = 0;
                    if (mShadowVerticalOffset.getOptionalValue(updatables) != null) {
                        yOffsetValue = ((Number) mShadowVerticalOffset.getOptionalValue(updatables)).intValue();
                    }
                    int blurValue = 0;
                    if (mShadowRadius.getOptionalValue(updatables) != null) {
                        blurValue = ((Number) mShadowRadius.getOptionalValue(updatables)).intValue();
                    }
                    shadow = new Shadow(xOffsetValue, yOffsetValue, blurValue, shadowColourValue);
                }
                Stroke stroke = null;
                Colour colour = (Colour) mStrokeColor.getOptionalValue(updatables);
                String strokePosition = null;
                if (mStrokePosition.getOptionalValue(updatables) != null) {
                    strokePosition = ((Enumeration) mStrokePosition.getOptionalValue(updatables)).getValue();
                }
                // A stroke exists only when a colour is set, with width and offset defaulting to 0
                // and passed without dp conversion.
                if (colour != null) {
                    int colourValue = colour.getColor();
                    int widthValue = 0;
                    if (mStrokeWidth.getOptionalValue(updatables) != null) {
                        widthValue = ((Number) mStrokeWidth.getOptionalValue(updatables)).intValue();
                    }
                    int offsetValue = 0;
                    if (mStrokeOffset.getOptionalValue(updatables) != null) {
                        offsetValue = ((Number) mStrokeOffset.getOptionalValue(updatables)).intValue();
                    }
                    stroke = new Stroke(colourValue, widthValue, offsetValue);
                }
                // Mask, shadow and stroke may each be null here, which leaves the OccasioCompat
                // without that feature.
                view.setOccasioCompat(new OccasioCompat(mask, shadow, stroke, strokePosition));
            }
        });
    }

    /**
     * Returns 0 when the property has no value, and otherwise the dp value converted to pixels by
     * DimensionUtils.dpToPx.
     */
    static float nullCheckedFloat(final Property p, IUpdatables updatables) {
        Number num = (Number) p.getOptionalValue(updatables);
        return num != null ? DimensionUtils.dpToPx(num.floatValue()) : 0;
    }

    public enum Direction {
        Horizontal, Vertical
    }
}
