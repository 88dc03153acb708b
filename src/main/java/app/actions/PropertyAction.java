/*
 * Stores one Property at construction and hands it, with the caller's requester, animation flag
 * and listener, to the subclass's buildAction each time execute is called. execute is final, so
 * subclasses can change only buildAction.
 */
package app.actions;

import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;

/**
 * Base class for actions built from a property.
 */
public abstract class PropertyAction {
  private final Property property;

  protected PropertyAction(Property property) {
    this.property = property;
  }

  public final ActionHolder execute(Parent requester, boolean animated, ActionListener listener) {
    return buildAction(property, requester, animated, listener);
  }

  protected abstract ActionHolder buildAction(Property property, Parent requester, boolean animated, ActionListener listener);
}
