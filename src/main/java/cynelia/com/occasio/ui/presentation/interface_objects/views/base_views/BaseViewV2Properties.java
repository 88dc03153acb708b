/*
 * Reads size, anchor and margin settings from a view definition and turns them into Android layout
 * parameters for a view and for the FrameLayout that wraps it. The constructor binds each of the
 * ten properties to its key in the definition and to the variable scope, then registers them.
 * initChild asks the subclass for the view through initBaseView and attaches an applier that
 * writes width, height and margins into a Blueprint, which is then merged into the view's current
 * LayoutParams. applyContainer attaches a similar applier to the container, where a fixed size
 * also counts the margins and the anchors become layout gravity. The property getters read through
 * the given IUpdatables, and unset values fall back to Unknown modes or zero sizes, which the
 * switches then treat as MATCH_PARENT.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.base_views;

import properties.ApplierReceiver;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import cynelia.com.occasio.ui.presentation.interface_objects.views.ViewV2Properties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.layout.directional_container.DirectionalLayoutContainerView;
import cynelia.com.occasio.ui.presentation.interface_objects.views.layout.directional_container.DirectionalLayoutContainerViewProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.Blueprint;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.DimensionUtils;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * Subclasses supply only initBaseView, because initChild and applyContainer are final, so the
 * sizing and gravity rules below hold for every subclass.
 */
public abstract class BaseViewV2Properties<O extends View & IOccasioCompatible> extends ViewV2Properties<O> {

    /**
     * Keys looked up in the definition's property set; each feeds exactly one Property created in
     * the constructor, so renaming a key changes which definition entry drives that setting.
     */
    private static final String WIDTH_MODE = "width_mode";
    private static final String HEIGHT_MODE = "height_mode";
    private static final String ABSOLUTE_WIDTH = "absolute_width";
    private static final String ABSOLUTE_HEIGHT = "absolute_height";
    private static final String HORIZONTAL_ANCHOR = "horizontal_anchor";
    private static final String VERTICAL_ANCHOR = "vertical_anchor";
    private static final String MARGIN_LEFT = "margin_left";
    private static final String MARGIN_RIGHT = "margin_right";
    private static final String MARGIN_TOP = "margin_top";
    private static final String MARGIN_BOTTOM = "margin_bottom";
    /**
     * Each Property is created once in the constructor and read per evaluation through
     * getOptionalValue; the code treats a null result as "not set" everywhere it reads one.
     */
    protected final Property mWidthMode;
    protected final Property mHeightMode;
    protected final Property mAbsoluteWidth;
    protected final Property mAbsoluteHeight;
    protected final Property mHorizontalAnchor;
    protected final Property mVerticalAnchor;
    protected final Property mMarginLeft;
    protected final Property mMarginRight;
    protected final Property mMarginTop;
    protected final Property mMarginBottom;

    /**
     * Creates the concrete view; initChild casts the result to ApplierReceiver, so every
     * implementation has to return a view that implements it.
     */
    public abstract O initBaseView(Parent parent);

    public BaseViewV2Properties(ViewObjectDefinition viewObjectDefinition,
                                VariableScope variableScope,
                                ViewContext viewContext) {
        super(viewObjectDefinition,
                variableScope,
                viewContext);
        mWidthMode = new Property(DimensionMode.CREATOR, viewObjectDefinition.getProperties(), WIDTH_MODE, variableScope);
        mHeightMode = new Property(DimensionMode.CREATOR, viewObjectDefinition.getProperties(), HEIGHT_MODE, variableScope);
        mAbsoluteWidth = new Property(Number.CREATOR, viewObjectDefinition.getProperties(), ABSOLUTE_WIDTH, variableScope);
        mAbsoluteHeight = new Property(Number.CREATOR, viewObjectDefinition.getProperties(), ABSOLUTE_HEIGHT, variableScope);
        mHorizontalAnchor = new Property(DimensionAnchor.CREATOR, viewObjectDefinition.getProperties(), HORIZONTAL_ANCHOR, variableScope);
        mVerticalAnchor = new Property(DimensionAnchor.CREATOR, viewObjectDefinition.getProperties(), VERTICAL_ANCHOR, variableScope);
        mMarginLeft = new Property(Number.CREATOR, viewObjectDefinition.getProperties(), MARGIN_LEFT, variableScope);
        mMarginRight = new Property(Number.CREATOR, viewObjectDefinition.getProperties(), MARGIN_RIGHT, variableScope);
        mMarginTop = new Property(Number.CREATOR, viewObjectDefinition.getProperties(), MARGIN_TOP, variableScope);
        mMarginBottom = new Property(Number.CREATOR, viewObjectDefinition.getProperties(), MARGIN_BOTTOM, variableScope);

        // Hands all ten properties to the inherited register call; a new property created above
        // should be added to this list too.
        register(
                mWidthMode,
                mHeightMode,
                mAbsoluteWidth,
                mAbsoluteHeight,
                mHorizontalAnchor,
                mVerticalAnchor,
                mMarginLeft,
                mMarginRight,
                mMarginTop,
                mMarginBottom
        );
    }

    @Override
    public final O initChild(final Parent parent) {
        // The view is built before the applier is attached, so the applier's closure refers to
        // this same instance each time it runs.
        final O childView = initBaseView(parent);

        ((ApplierReceiver) childView).apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer container, IUpdatables updatables) {
                Blueprint.Builder lBlueprint = new Blueprint.Builder();

                // Fixed uses the converted absolute width (0 when unset); Derived wraps content;
                // Fill, Unknown (which is also what an unset mode becomes) and any other value
                // match the parent.
                switch (getWidthMode(updatables)) {
                    case Fixed: {
                        lBlueprint.setLayoutWidth(getAbsoluteWidth(updatables));
                        break;
                    }
                    case Derived: {
                        lBlueprint.setLayoutWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        break;
                    }
                    case Fill:
                    case Unknown:
                    default: {
                        lBlueprint.setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        break;
                    }
                }

                // Same mapping as the width switch, driven by the height mode and absolute height.
                switch (getHeightMode(updatables)) {
                    case Fixed: {
                        lBlueprint.setLayoutHeight(getAbsoluteHeight(updatables));
                        break;
                    }
                    case Derived: {
                        lBlueprint.setLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        break;
                    }
                    case Fill:
                    case Unknown:
                    default: {
                        lBlueprint.setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        break;
                    }
                }

                // Margins left unset in the definition come back as 0 from their getters, so all
                // four setters always receive a number.
                lBlueprint.setLayoutLeftMargin(getMarginLeft(updatables))
                        .setLayoutTopMargin(getMarginTop(updatables))
                        .setLayoutRightMargin(getMarginRight(updatables))
                        .setLayoutBottomMargin(getMarginBottom(updatables));

                //Set Layout Params
                if (childView != null) {
                    // The Blueprint is given the view's existing LayoutParams and the returned
                    // params are set back on the view.
                    childView.setLayoutParams(lBlueprint.build().applyToLayoutParams(childView.getLayoutParams()));
                }
            }
        });

        return childView;
    }

    /**
     * Maps the width mode to a LayoutParams value straight from the properties: an unset mode,
     * Fill or Unknown gives MATCH_PARENT, Derived gives WRAP_CONTENT, and Fixed gives the absolute
     * width passed through DimensionUtils.toPixels.
     */
    private int getLayoutWidthParam(IUpdatables updatables) {
        if (mWidthMode.getOptionalValue(updatables) == null) {
            return LayoutParams.MATCH_PARENT;
        }

        switch ((DimensionMode)mWidthMode.getOptionalValue(updatables)) {
            case Fixed:
                return DimensionUtils.toPixels(((Number)mAbsoluteWidth.getOptionalValue(updatables)).intValue());
            case Derived:
                return LayoutParams.WRAP_CONTENT;
            case Fill:
                return LayoutParams.MATCH_PARENT;
            case Unknown:
            default:
                return LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Height counterpart of getLayoutWidthParam, protected so subclasses can reach it.
     */
    protected int getLayoutHeightParam(IUpdatables updatables) {

        if (mHeightMode.getOptionalValue(updatables) == null) {
            return LayoutParams.MATCH_PARENT;
        }

        switch ((DimensionMode)mHeightMode.getOptionalValue(updatables)) {
            case Fixed:
                return DimensionUtils.toPixels(((Number)mAbsoluteHeight.getOptionalValue(updatables)).intValue());
            case Derived:
                return LayoutParams.WRAP_CONTENT;
            case Fill:
                return LayoutParams.MATCH_PARENT;
            case Unknown:
            default:
                return LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * An unset mode is reported as DimensionMode.Unknown instead of null, which lets callers
     * switch on the result directly; the switches here treat Unknown the same as Fill.
     */
    public DimensionMode getWidthMode(IUpdatables updatables) {
        return (mWidthMode.getOptionalValue(updatables) == null) ? DimensionMode.Unknown : (DimensionMode)mWidthMode.getOptionalValue(updatables);
    }

    public DimensionMode getHeightMode(IUpdatables updatables) {
        return (mHeightMode.getOptionalValue(updatables) == null) ? DimensionMode.Unknown : (DimensionMode)mHeightMode.getOptionalValue(updatables);
    }

    /**
     * Returns the absolute width after DimensionUtils.toPixels, or 0 when the definition gives
     * none.
     */
    public int getAbsoluteWidth(IUpdatables updatables) {
        return mAbsoluteWidth.getOptionalValue(updatables) != null ? DimensionUtils.toPixels(((Number) mAbsoluteWidth.getOptionalValue(updatables)).intValue()) : 0;
    }

    /**
     * With includeMargins the converted left and right margins are added; for example a width of
     * 100 with margins of 8 and 12, all after conversion, gives 120.
     */
    public int getAbsoluteWidth(IUpdatables updatables, boolean includeMargins) {
        if (includeMargins) {
            return getAbsoluteWidth(updatables) + getMarginLeft(updatables) + getMarginRight(updatables);
        }
        return getAbsoluteWidth(updatables);
    }

    /**
     * Returns the absolute height after DimensionUtils.toPixels, or 0 when unset.
     */
    public int getAbsoluteHeight(IUpdatables updatables) {
        return mAbsoluteHeight.getOptionalValue(updatables) != null ? DimensionUtils.toPixels(((Number)mAbsoluteHeight.getOptionalValue(updatables)).intValue()) : 0;
    }

    /**
     * Vertical counterpart of the width overload, adding the top and bottom margins when
     * includeMargins is true.
     */
    public int getAbsoluteHeight(IUpdatables updatables, boolean includeMargins) {
        if (includeMargins) {
            return getAbsoluteHeight(updatables) + getMarginTop(updatables) + getMarginBottom(updatables);
        }
        return getAbsoluteHeight(updatables);
    }

    /**
     * Each of the four margin getters converts its number with DimensionUtils.toPixels and yields
     * 0 when the margin is unset.
     */
    protected int getMarginLeft(IUpdatables updatables) {
        return mMarginLeft.getOptionalValue(updatables) != null ? DimensionUtils.toPixels(((Number)mMarginLeft.getOptionalValue(updatables)).intValue()) : 0;
    }

    protected int getMarginRight(IUpdatables updatables) {
        return mMarginRight.getOptionalValue(updatables) != null ? DimensionUtils.toPixels(((Number)mMarginRight.getOptionalValue(updatables)).intValue()) : 0;
    }

    protected int getMarginTop(IUpdatables updatables) {
        return mMarginTop.getOptionalValue(updatables) != null ? DimensionUtils.toPixels(((Number)mMarginTop.getOptionalValue(updatables)).intValue()) : 0;
    }

    protected int getMarginBottom(IUpdatables updatables) {
        return mMarginBottom.getOptionalValue(updatables) != null ? DimensionUtils.toPixels(((Number)mMarginBottom.getOptionalValue(updatables)).intValue()) : 0;
    }

    /**
     * Sizes the FrameLayout wrapping the view. Unlike initChild it sets no margins; instead a
     * Fixed size adds the margins to the container's extent, and the anchors are turned into
     * layout gravity for the container within its parent.
     */
    @Override
    public final void applyContainer(final Parent parent, final FrameLayout<ViewV2Properties> container) {
        container.apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer applierContainer, IUpdatables updatables) {
                Blueprint.Builder lBlueprint = new Blueprint.Builder();
                // Apply width params.
                switch (getWidthMode(updatables)) {
                    case Fixed: {
                        // For example a converted width of 100 with left and right margins of 8
                        // each gives a container 116 wide, leaving room for the child's own
                        // margins set in initChild.
                        lBlueprint.setLayoutWidth(getAbsoluteWidth(updatables) + getMarginLeft(updatables) + getMarginRight(updatables));
                        break;
                    }
                    case Derived: {
                        lBlueprint.setLayoutWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        break;
                    }
                    case Fill:
                    case Unknown:
                    default: {
                        lBlueprint.setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        break;
                    }
                }

                // Apply height params.
                switch (getHeightMode(updatables)) {
                    case Fixed: {
                        // Same sum as the width case, using the top and bottom margins.
                        lBlueprint.setLayoutHeight(getAbsoluteHeight(updatables) + getMarginTop(updatables) + getMarginBottom(updatables));
                        break;
                    }
                    case Derived: {
                        lBlueprint.setLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        break;
                    }
                    case Fill:
                    case Unknown:
                    default: {
                        lBlueprint.setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        break;
                    }
                }

                // Gravity depends on the parent, because shouldIgnoreGravity can drop centering on
                // an axis.
                lBlueprint.setLayoutGravity(getLayoutGravity(parent, updatables));

                if (container != null) {
                    // The container's current LayoutParams are passed to the Blueprint and the
                    // result is set back, as for the child view.
                    container.setLayoutParams(lBlueprint.build().applyToLayoutParams(container.getLayoutParams()));
                }
            }
        });
    }

    /**
     * Combines one horizontal and one vertical Gravity flag; an unset or unlisted anchor
     * contributes 0 on its axis. Leading and Trailing map to START and END horizontally and to TOP
     * and BOTTOM vertically, so a horizontal Trailing with a vertical Leading gives END | TOP.
     */
    protected int getLayoutGravity(Parent parent, IUpdatables updatables) {
        int horizontal = 0;
        if (mHorizontalAnchor.getOptionalValue(updatables) != null) {
            switch ((DimensionAnchor)mHorizontalAnchor.getOptionalValue(updatables)) {
                case Leading: {
                    horizontal = Gravity.START;
                    break;
                }
                case Trailing: {
                    horizontal = Gravity.END;
                    break;
                }
                case Center: {
                    // Center becomes 0 on this axis when the parent is a derived-size directional
                    // container laid out along the same axis.
                    horizontal = (!shouldIgnoreGravity(parent, Direction.Horizontal, updatables)) ? Gravity.CENTER_HORIZONTAL : 0;
                    break;
                }
                default: {
                    horizontal = 0;
                    break;
                }
            }
        }

        int vertical = 0;
        if (mVerticalAnchor.getOptionalValue(updatables) != null) {
            switch ((DimensionAnchor)mVerticalAnchor.getOptionalValue(updatables)) {
                case Leading: {
                    vertical = Gravity.TOP;
                    break;
                }
                case Trailing: {
                    vertical = Gravity.BOTTOM;
                    break;
                }
                case Center: {
                    // Same rule as the horizontal Center case, checked for the vertical axis.
                    vertical = (!shouldIgnoreGravity(parent, Direction.Vertical, updatables)) ? Gravity.CENTER_VERTICAL : 0;
                    break;
                }
                default: {
                    vertical = 0;
                    break;
                }
            }
        }

        // When both axes are centered the single Gravity.CENTER constant is returned; every other
        // combination is the OR of the two axis flags.
        if (horizontal == Gravity.CENTER_HORIZONTAL && vertical == Gravity.CENTER_VERTICAL) {
            return Gravity.CENTER;
        }
        return (horizontal | vertical);
    }

    /**
     * True only when the parent is a DirectionalLayoutContainerView whose size mode is Derived and
     * whose orientation matches the requested direction; any other parent or size mode returns
     * false. For example a Derived horizontal container drops horizontal centering while vertical
     * centering still applies.
     */
    private boolean shouldIgnoreGravity(Parent parent, Direction direction, IUpdatables updatables) {
        if (parent instanceof DirectionalLayoutContainerView) {
            if (((DirectionalLayoutContainerViewProperties) ((DirectionalLayoutContainerView) parent).getProperties()).getSizeMode(updatables) == SizeMode.Derived) {
                switch (direction) {
                    case Horizontal:
                        return ((DirectionalLayoutContainerViewProperties) ((DirectionalLayoutContainerView) parent).getProperties()).getViewOrientation() == DirectionalLayoutContainerViewProperties.Orientation.Horizontal;
                    case Vertical:
                        return ((DirectionalLayoutContainerViewProperties) ((DirectionalLayoutContainerView) parent).getProperties()).getViewOrientation() == DirectionalLayoutContainerViewProperties.Orientation.Vertical;
                }
            }
        }

        return false;
    }

    /**
     * Checks the given parent first, then recurses up the ViewParent chain, returning the first
     * InterfaceView found, or null once the chain ends or the argument is null.
     */
    public static InterfaceView getParentInterfaceView(ViewParent parent) {
        if (parent instanceof InterfaceView) {
            return (InterfaceView) parent;
        } else if (parent != null) {
            return getParentInterfaceView(parent.getParent());
        }
        return null;
    }

    /**
     * Same upward walk as getParentInterfaceView, stopping at the first ScrollView ancestor or
     * returning null at the top.
     */
    public static ScrollView getParentScrollView(ViewParent parent) {
        if (parent instanceof ScrollView) {
            return (ScrollView) parent;
        } else if (parent != null) {
            return getParentScrollView(parent.getParent());
        }
        return null;
    }
}
