/*
 * Turns a view definition's size, margin and anchor properties into Android layout parameters for
 * the view a subclass creates. The constructor reads ten properties from the definition under
 * fixed keys and registers them. The subclass builds the view in initBaseView, and initView then
 * attaches an applier. For a given IUpdatables, the applier picks width and height from their
 * modes, converts the margins to pixels and works out the gravity. It writes the result into the
 * view's layout params through a Blueprint. Missing values become Unknown mode or zero pixels, and
 * two static helpers search up the view parent chain.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.base_views;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.ui.DimensionAnchor;
import cynelia.com.occasio.io.types.data.ui.DimensionMode;
import cynelia.com.occasio.io.types.data.ui.SizeMode;
import cynelia.com.occasio.ui.InterfaceView;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.views.ViewProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.layout.directional_container.DirectionalLayoutContainerView;
import cynelia.com.occasio.ui.presentation.interface_objects.views.layout.directional_container.DirectionalLayoutContainerViewProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.Blueprint;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.DimensionUtils;
import cynelia.com.occasio.variables_scope.VariableScope;

public abstract class BaseViewProperties<O extends View & IOccasioCompatible<?>> extends ViewProperties<O> {
    /**
     * Keys for looking up each property in the definition's property map; each key names exactly
     * one of the fields below.
     */
    private static final String ABSOLUTE_HEIGHT = "absolute_height",
            ABSOLUTE_WIDTH = "absolute_width",
            HEIGHT_MODE = "height_mode",
            HORIZONTAL_ANCHOR = "horizontal_anchor",
            MARGIN_BOTTOM = "margin_bottom",
            MARGIN_LEFT = "margin_left",
            MARGIN_RIGHT = "margin_right",
            MARGIN_TOP = "margin_top",
            VERTICAL_ANCHOR = "vertical_anchor",
            WIDTH_MODE = "width_mode";

    /**
     * Each field holds a raw property value, read lazily through getOptionalValue with the
     * caller's IUpdatables; absent values surface as null and are defaulted by the getters below.
     */
    protected final Property mMarginBottom,
            mMarginLeft,
            mMarginRight,
            mMarginTop,
            mHeightMode,
            mHorizontalAnchor,
            mAbsoluteHeight,
            mAbsoluteWidth,
            mVerticalAnchor,
            mWidthMode;

    public BaseViewProperties(final ViewObjectDefinition definition, final VariableScope scope, final ViewContext context) {
        super(definition, scope, context);
        // Modes and anchors are built with the enum creators, while sizes and margins are built
        // with the Number creator, so each getter casts to the matching type.
        mWidthMode = new Property<>(DimensionMode.CREATOR, definition.getProperties(), WIDTH_MODE, scope);
        mHeightMode = new Property<>(DimensionMode.CREATOR, definition.getProperties(), HEIGHT_MODE, scope);
        mAbsoluteWidth = new Property<>(Number.CREATOR, definition.getProperties(), ABSOLUTE_WIDTH, scope);
        mAbsoluteHeight = new Property<>(Number.CREATOR, definition.getProperties(), ABSOLUTE_HEIGHT, scope);
        mHorizontalAnchor = new Property<>(DimensionAnchor.CREATOR, definition.getProperties(), HORIZONTAL_ANCHOR, scope);
        mVerticalAnchor = new Property<>(DimensionAnchor.CREATOR, definition.getProperties(), VERTICAL_ANCHOR, scope);
        mMarginLeft = new Property<>(Number.CREATOR, definition.getProperties(), MARGIN_LEFT, scope);
        mMarginRight = new Property<>(Number.CREATOR, definition.getProperties(), MARGIN_RIGHT, scope);
        mMarginTop = new Property<>(Number.CREATOR, definition.getProperties(), MARGIN_TOP, scope);
        mMarginBottom = new Property<>(Number.CREATOR, definition.getProperties(), MARGIN_BOTTOM, scope);

        register(mWidthMode, mHeightMode, mAbsoluteWidth, mAbsoluteHeight, mHorizontalAnchor, mVerticalAnchor, mMarginLeft, mMarginRight, mMarginTop, mMarginBottom);
    }

    /**
     * Get absolute height of the object
     *
     * @return corrected height
     */
    public int getAbsoluteHeight(final IUpdatables updatables, final boolean applyMargin) {
        // Each term is converted to pixels on its own: absolute 100 with top 8 and bottom 8 gives
        // toPixels(100) + toPixels(8) + toPixels(8); a missing height or margin adds 0.
        return getAbsoluteHeight(updatables) + (applyMargin ? getMarginTop(updatables) + getMarginBottom(updatables) : 0);
    }

    /**
     * Get absolute width of the object
     *
     * @return corrected width
     */
    public int getAbsoluteWidth(final IUpdatables updatables, final boolean applyMargin) {
        return getAbsoluteWidth(updatables) + (applyMargin ? getMarginLeft(updatables) + getMarginRight(updatables) : 0);
    }

    /**
     * Get current height mode to calculate the height of each object
     *
     * @return current height mode
     */
    public DimensionMode getHeightMode(final IUpdatables updatables) {
        // A missing mode yields Unknown, which initView's switch sends to its default branch, so
        // an unset mode means MATCH_PARENT.
        return mHeightMode.getOptionalValue(updatables) == null ? DimensionMode.Unknown : (DimensionMode) mHeightMode.getOptionalValue(updatables);
    }

    /**
     * Get current width mode to calculate the width of each object
     *
     * @return current width mode
     */
    public DimensionMode getWidthMode(final IUpdatables updatables) {
        return mWidthMode.getOptionalValue(updatables) == null ? DimensionMode.Unknown : (DimensionMode) mWidthMode.getOptionalValue(updatables);
    }

    @Override
    public final O initView(final Parent parent) {
        // The subclass creates the concrete view before any layout values are applied to it.
        final O base = initBaseView(parent);
        // Layout is computed inside an applier rather than once here, so each apply call reads the
        // properties with the IUpdatables it receives.
        base.apply(new AbstractApplier() {
            @Override
            public void apply(final ApplierContainer container, final IUpdatables updatables) {
                final Blueprint.Builder builder = new Blueprint.Builder();
                // Absolute uses the pixel size without margins, since margins are set separately
                // below; Content maps to WRAP_CONTENT; Unknown and any other mode map to
                // MATCH_PARENT.
                switch (getWidthMode(updatables)) {
                    case Absolute:
                        builder.setLayoutWidth(getAbsoluteWidth(updatables));
                        break;
                    case Content:
                        builder.setLayoutWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        break;
                    default:
                        builder.setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        break;
                }
                // Height follows the same three-way choice as width, using the height mode and
                // absolute height.
                switch (getHeightMode(updatables)) {
                    case Absolute:
                        builder.setLayoutHeight(getAbsoluteHeight(updatables));
                        break;
                    case Content:
                        builder.setLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        break;
                    default:
                        builder.setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        break;
                }
                // Margins are applied whatever the size mode, and each defaults to 0 when unset.
                builder.setLayoutLeftMargin(getMarginLeft(updatables))
                        .setLayoutTopMargin(getMarginTop(updatables))
                        .setLayoutRightMargin(getMarginRight(updatables))
                        .setLayoutBottomMargin(getMarginBottom(updatables));

                // The parent captured from initView decides whether a Center anchor is kept.
                builder.setLayoutGravity(getLayoutGravity(parent, updatables));

                if (base != null) {
                    // The blueprint is applied onto the view's current layout params, and the
                    // returned params replace them on the view.
                    base.setLayoutParams(builder.build().applyToLayoutParams(base.getLayoutParams()));
                }
            }
        });
        return base;
    }

    /**
     * Walks up the parent chain recursively and returns the nearest ancestor that is an
     * InterfaceView, or null once the root's null parent is reached.
     */
    protected static InterfaceView getParentInterfaceView(final ViewParent viewParent) {
        if (viewParent instanceof InterfaceView) {
            return (InterfaceView) viewParent;
        } else if (viewParent != null) {
            return getParentInterfaceView(viewParent.getParent());
        } else {
            return null;
        }
    }

    /**
     * Same upward search as getParentInterfaceView, but stopping at the nearest ScrollView
     * ancestor.
     */
    public static ScrollView getParentScrollView(final ViewParent viewParent){
        if(viewParent instanceof ScrollView){
            return (ScrollView) viewParent;
        }else if(viewParent!=null){
            return getParentScrollView(viewParent.getParent());
        }else{
            return null;
        }
    }


    /**
     * Hook for subclasses to create the concrete view; initView calls it once, before attaching
     * the layout applier.
     */
    public abstract O initBaseView(final Parent parent);

    /**
     * Get layout gravity of the object
     *
     * @return layout gravity
     */
    protected int getLayoutGravity(final Parent parent, final IUpdatables updatables) {
        // Zero means no gravity on that axis, which is what an unset anchor or an ignored Center
        // leaves in place.
        int horizontalGravity = 0, verticalGravity = 0;
        if (mHorizontalAnchor.getOptionalValue(updatables) != null) {
            switch ((DimensionAnchor) mHorizontalAnchor.getOptionalValue(updatables)) {
                case Center:
                    // Horizontal Center becomes 0 when the parent is a derived-size directional
                    // container laid out horizontally, so that axis gets no centering.
                    horizontalGravity = shouldIgnoreGravity(parent, ViewProperties.Direction.Horizontal, updatables) ? 0 : Gravity.CENTER_HORIZONTAL;
                    break;
                case Leading:
                    // Leading and Trailing map to START and END horizontally, so they follow the
                    // layout direction rather than fixed left and right.
                    horizontalGravity = Gravity.START;
                    break;
                case Trailing:
                    horizontalGravity = Gravity.END;
                    break;
            }
        }
        if (mVerticalAnchor.getOptionalValue(updatables) != null) {
            switch ((DimensionAnchor) mVerticalAnchor.getOptionalValue(updatables)) {
                case Center:
                    // Vertical Center is dropped under the same rule, for a derived-size container
                    // with vertical orientation.
                    verticalGravity = shouldIgnoreGravity(parent, Direction.Vertical, updatables) ? 0 : Gravity.CENTER_VERTICAL;
                    break;
                case Leading:
                    verticalGravity = Gravity.TOP;
                    break;
                case Trailing:
                    verticalGravity = Gravity.BOTTOM;
                    break;
            }
        }
        // Both axes centered return Gravity.CENTER; otherwise the axes are OR-ed, e.g. Leading
        // horizontal with Trailing vertical gives START | BOTTOM.
        if (horizontalGravity == Gravity.CENTER_HORIZONTAL && verticalGravity == Gravity.CENTER_VERTICAL) {
            return Gravity.CENTER;
        } else {
            return horizontalGravity | verticalGravity;
        }
    }

    /**
     * Get height of the object
     *
     * @return height
     */
    public int getAbsoluteHeight(final IUpdatables updatables) {
        // The number is truncated with intValue before pixel conversion, so 12.7 becomes
        // toPixels(12); an unset value gives 0.
        return mAbsoluteHeight.getOptionalValue(updatables) != null ? DimensionUtils.toPixels(((Number) mAbsoluteHeight.getOptionalValue(updatables)).intValue()) : 0;
    }

    /**
     * Get width of the object
     *
     * @return width
     */
    public int getAbsoluteWidth(final IUpdatables updatables) {
        // Width follows the same rule: intValue truncation, then pixel conversion, else 0.
        return mAbsoluteWidth.getOptionalValue(updatables) != null ? DimensionUtils.toPixels(((Number) mAbsoluteWidth.getOptionalValue(updatables)).intValue()) : 0;
    }

    protected int getMarginBottom(final IUpdatables updatables) {
        // All four margin getters share this pattern: null gives 0, otherwise intValue truncation
        // and then pixel conversion.
        return mMarginBottom.getOptionalValue(updatables) != null ? DimensionUtils.toPixels(((Number) mMarginBottom.getOptionalValue(updatables)).intValue()) : 0;
    }

    protected int getMarginLeft(final IUpdatables updatables) {
        return mMarginLeft.getOptionalValue(updatables) != null ? DimensionUtils.toPixels(((Number) mMarginLeft.getOptionalValue(updatables)).intValue()) : 0;
    }

    protected int getMarginRight(final IUpdatables updatables) {
        return mMarginRight.getOptionalValue(updatables) != null ? DimensionUtils.toPixels(((Number) mMarginRight.getOptionalValue(updatables)).intValue()) : 0;
    }

    protected int getMarginTop(final IUpdatables updatables) {
        return mMarginTop.getOptionalValue(updatables) != null ? DimensionUtils.toPixels(((Number) mMarginTop.getOptionalValue(updatables)).intValue()) : 0;
    }

    /**
     * Returns true only when the parent is a DirectionalLayoutContainerView whose size mode is
     * Derived and whose orientation matches the axis asked about; any other parent keeps gravity.
     */
    private boolean shouldIgnoreGravity(final Parent parent, final Direction direction, final IUpdatables updatables) {
        if (!(parent instanceof DirectionalLayoutContainerView)) {
            return false;
        }
        final DirectionalLayoutContainerView parentContainer = (DirectionalLayoutContainerView) parent;
        // When the size mode is anything other than Derived, centering is kept on both axes.
        if (((DirectionalLayoutContainerViewProperties) parentContainer.getProperties()).getSizeMode(updatables) != SizeMode.Derived) {
            return false;
        } else {
            switch (direction) {
                case Vertical:
                    return ((DirectionalLayoutContainerViewProperties) parentContainer.getProperties()).getViewOrientation() == DirectionalLayoutContainerViewProperties.Orientation.Vertical;
                case Horizontal:
                    return ((DirectionalLayoutContainerViewProperties) parentContainer.getProperties()).getViewOrientation() == DirectionalLayoutContainerViewProperties.Orientation.Horizontal;
            }
        }
        // Reached only for a Direction constant other than the two handled above.
        return false;
    }
}
