/*
 * Base for actions fired through an applier. The constructor wraps an AbstractApplier whose apply
 * calls run() only when Property.isTrueOrAbsent(disabler, previous) is false and isEnabled()
 * returns true. Subclasses supply both abstract methods and call onActionComplete to pass
 * completion on.
 */
package app.actions;

import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.update_notifications.IUpdatables;

public abstract class ActionHolder {

  private final ActionListener listener;
  private final AbstractApplier.Holder applierHolder;

  public ActionHolder(Property disabler, ActionListener listener) {
    this.listener = listener;
    this.applierHolder = new AbstractApplier.Holder(new AbstractApplier() {
      @Override
      public void apply(ApplierContainer container, IUpdatables previous) {
        if (!Property.isTrueOrAbsent(disabler, previous) && ActionHolder.this.isEnabled()) {
          ActionHolder.this.run();
        }
      }
    });
  }

  /**
   * A null listener is accepted; completion is then reported to no one.
   */
  protected void onActionComplete(Parent requester, SegueConnections segueConnections) {
    if (listener != null) {
      listener.onActionComplete(requester, segueConnections);
    }
  }

  protected abstract boolean isEnabled();

  public abstract void run();
}
