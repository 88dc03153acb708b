/*
 * Called by Promise.addThen once the promise settles; a rejection arrives as null.
 */
package cynelia.com.occasio.javascript;

/**
 * Told the value a script's promise settled with (a Java value, or null).
 */
public interface JavaScriptFunctionListener {

    void onResult(Object value);
}
