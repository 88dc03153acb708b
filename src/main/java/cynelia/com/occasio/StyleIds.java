/*
 * Re-exports the app's style resource id under its own name.
 */
package cynelia.com.occasio;

/**
 * The app's style ids, as the code names them.
 */
public final class StyleIds {
    public static final int AppTheme_NoActionBar = R.style.AppTheme_NoActionBar;
}
