/*
 * Re-exports the app's animation resource ids as constants under the same names.
 */
package cynelia.com.occasio;

/**
 * The app's animation ids, as the code names them.
 */
public final class AnimIds {
    public static final int slide_from_bottom_to_top = R.anim.slide_from_bottom_to_top;
    public static final int slide_from_top_to_bottom = R.anim.slide_from_top_to_bottom;
}
