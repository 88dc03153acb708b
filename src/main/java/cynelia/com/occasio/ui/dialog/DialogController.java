/*
 * A single-method callback for dialog results. The nested classes are implementations whose
 * onEvent is empty: a caller can pass one when nothing needs to be done, or subclass one to act on
 * the event.
 */
package cynelia.com.occasio.ui.dialog;

/**
 * Receives the user's choice in a dialog.
 */
public interface DialogController {

    void onEvent(DialogEvent event);

    /**
     * A listener that does nothing unless a subclass acts on the event.
     */
    class DialogEventListener implements DialogController {
        @Override
        public void onEvent(DialogEvent event) {
        }
    }

    abstract class DialogEventAdapter implements DialogController {

        /** Only closes the dialog. */
        public static class Listener extends DialogEventAdapter {
            @Override
            public void onEvent(DialogEvent event) {
            }
        }

        /** Only closes the dialog. */
        public static class Default extends Listener {
        }

        /** Only closes the dialog. */
        public static class Empty extends Listener {
        }
    }
}
