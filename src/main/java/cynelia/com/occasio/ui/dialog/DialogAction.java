/*
 * An immutable value that pairs a button title with a cancelable flag; the one-argument
 * constructor makes an action that is not cancelable.
 */
package cynelia.com.occasio.ui.dialog;

/**
 * One button of a dialog; a cancelable action lets the dialog also be dismissed without a choice.
 */
public class DialogAction {

    public final String title;
    public final boolean cancelable;

    public DialogAction(String title) {
        this(title, false);
    }

    public DialogAction(String title, boolean cancelable) {
        this.title = title;
        this.cancelable = cancelable;
    }
}
