/*
 * An immutable result handed to a DialogController. It holds which kind of choice was made and a
 * ReviewFactory the receiver can use to open the app's store page.
 */
package cynelia.com.occasio.ui.dialog;

/**
 * What the user did with a dialog: the first action is OK, the last of two or more is CANCEL, a
 * middle one of three is NEUTRAL; dismissing the dialog is CANCEL too.
 */
public class DialogEvent {

    public enum DialogEventType {
        OK,
        CANCEL,
        NEUTRAL
    }

    public final DialogEventType type;
    public final ReviewFactory reviewFactory;

    public DialogEvent(DialogEventType type, ReviewFactory reviewFactory) {
        this.type = type;
        this.reviewFactory = reviewFactory;
    }
}
