/*
 * Exposes the accessibility label, icon and title of a segmented control item. Each is resolved
 * from its properties object through the given updatables context. Every getter returns null when
 * the properties object or the property is absent, or when the optional value itself is empty.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.segmented_control_item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.update_notifications.IUpdatables;

public final class SegmentedControlItem
        extends cynelia.com.occasio.ui.presentation.interface_objects.Object<SegmentedControlItemProperties> {

    public SegmentedControlItem(Parent parent, SegmentedControlItemProperties properties) {
        super(parent, properties);
    }

    @Nullable
    public final Text getAccessibilityLabel(@NonNull IUpdatables context) {
        SegmentedControlItemProperties properties = this.getProperties();
        // The properties object may be null, and so may each property inside it. Both are checked
        // before resolving, so an item with no label yields null rather than throwing.
        if (properties != null) {
            Property mAccessibilityLabel = properties.getMAccessibilityLabel();
            if (mAccessibilityLabel != null)
                return (Text) mAccessibilityLabel.getOptionalValue(context);
        }
        return null;
    }

    @Nullable
    public final ImageDataType<?, ?> getIcon(@NonNull IUpdatables iUpdatables) {
        SegmentedControlItemProperties properties = this.getProperties();
        if (properties != null) {
            Property mIcon = properties.getMIcon();
            if (mIcon != null)
                return (ImageDataType) mIcon.getOptionalValue(iUpdatables);
        }
        return null;
    }

    @Nullable
    public final Text getTitle(@NonNull IUpdatables iUpdatables) {
        SegmentedControlItemProperties properties = this.getProperties();
        if (properties != null) {
            Property mTitle = properties.getMTitle();
            if (mTitle != null)
                return (Text) mTitle.getOptionalValue(iUpdatables);
        }
        return null;
    }
}
