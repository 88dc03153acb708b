/*
 * Holds the settings shared by every list cell: accessory mode, delete permission and reorder
 * permission. Each one is bound to a key of the cell definition within the given variable scope.
 * RecyclerListCell reads these to drive its checkmark and handle. Subclasses add their own
 * properties and build the view through initView.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list.cell;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.ui.AccessoryMode;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObject;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.ViewProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public abstract class RecyclerListCellProperties<O extends RecyclerListCell<?>>
        extends ViewProperties<O> {
    public final Property mAccessoryMode;
    public final Property mAllowDelete;
    public final Property mAllowReorder;

    protected RecyclerListCellProperties(ViewObjectDefinition objectGel, VariableScope scope,
                                         ViewContext parentViewContext) {
        super(objectGel, scope, parentViewContext);
        // Each key is looked up in the definition's property map; accessory_mode is typed by
        // AccessoryMode and the two permissions by Bool.
        mAccessoryMode = new Property(
                AccessoryMode.CREATOR,
                objectGel.getProperties(),
                "accessory_mode",
                scope
        );
        mAllowDelete = new Property(
                Bool.CREATOR,
                objectGel.getProperties(),
                "allow_delete",
                scope
        );
        mAllowReorder = new Property(
                Bool.CREATOR,
                objectGel.getProperties(),
                "allow_reorder",
                scope
        );
    }

    /**
     * A missing allow_delete counts as false.
     */
    public boolean canBeDeleted() {
        // The value is read with the shared DefaultUpdatables instance rather than an updatables
        // object passed in by a caller.
        return Property.getBoolValue(this.mAllowDelete, DefaultUpdatables.INSTANCE);
    }

    /**
     * A missing allow_reorder counts as false, as in the handle applier of RecyclerListCell.
     */
    public boolean canBeReordered() {
        return Property.getBoolValue(this.mAllowReorder, DefaultUpdatables.INSTANCE);
    }

    /**
     * clickable and onClick both use the action name "select", so a cell is clickable exactly when
     * the action its click performs exists.
     */
    protected boolean clickable(Parent parent) {
        return canPerformAction(parent.getStoryboardInterface(), "select");
    }

    /**
     * Final, so subclasses cannot change which action a click triggers.
     */
    protected final void onClick(IObject caller) {
        performAction(caller, "select");
    }
}
