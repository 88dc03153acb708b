package cynelia.com.occasio.notification;

/**
 * Declares an empty abstract class with no members or behaviour.
 */
public abstract class NotificationBase {
}
