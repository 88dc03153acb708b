/*
 * Runs the subclass's performAction synchronously inside buildAction, then, if notifyListener is
 * set and a listener exists, reports completion with null segue connections. No ActionHolder is
 * produced, so execute on these actions returns null.
 */
package app.actions;

import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;

/**
 * An action that runs immediately and, if requested, notifies the listener afterwards.
 */
public abstract class ListenerAction extends PropertyAction {

  private final boolean notifyListener;

  protected ListenerAction(Property property) {
    // The one-argument form turns notification on.
    this(property, true);
  }

  protected ListenerAction(Property property, boolean notifyListener) {
    super(property);
    this.notifyListener = notifyListener;
  }

  @Override
  protected final ActionHolder buildAction(Property property, Parent requester, boolean animated, ActionListener listener) {
    performAction(property, requester, animated, listener);
    if (notifyListener && listener != null) {
      listener.onActionComplete(requester, null);
    }
    return null;
  }

  protected abstract void performAction(Property property, Parent requester, boolean animated, ActionListener listener);
  
}
