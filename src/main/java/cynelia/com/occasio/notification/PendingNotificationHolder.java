/*
 * Keeps at most one notification whose action waits for MainActivity. setPending replaces any
 * earlier one. showPending performs the action once and then clears it, so a second call does
 * nothing until something new is set.
 */
package cynelia.com.occasio.notification;

import cynelia.com.occasio.ui.MainActivity;

public class PendingNotificationHolder {
   private static PendingNotificationHolder instance;
   private Notification pendingNotification;

   private PendingNotificationHolder() {
   }

   public static synchronized PendingNotificationHolder getInstance() {
      if(instance == null) {
         instance = new PendingNotificationHolder();
      }

      return instance;
   }

   public void showPending(MainActivity mainActivity) {
      if(this.pendingNotification != null) {
         this.pendingNotification.performAction(mainActivity);
         this.pendingNotification = null;
      }

   }

   public void setPending(Notification notification) {
      this.pendingNotification = notification;
   }
}
