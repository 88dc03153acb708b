/*
 * A checked exception that carries only a message, so any caller must catch it or declare it.
 */
package cynelia.com.occasio.storyboard.exceptions;

/**
 * A part of the storyboard JSON is missing or has the wrong form.
 */
public class StoryboardIncorrectJSON extends Exception {

    public StoryboardIncorrectJSON(String message) {
        super(message);
    }
}
