/*
 * Re-exports the app's colour resource ids as constants under the same names.
 */
package cynelia.com.occasio;

/**
 * The app's colour ids, as the code names them.
 */
public final class AppResources {
    public static final int white = R.color.white;
    public static final int light_grey = R.color.light_grey;
    public static final int darker_grey = R.color.darker_grey;
}
