/*
 * Lazily created, synchronized holder of one random int, fixed when the instance is built, so
 * every caller in the process gets the same seed.
 */
package cynelia.com.occasio.scream.functions.collections;

import java.util.Random;

/**
 * The seed the shuffle function mixes into each order: drawn once per run of the app, so a
 * shuffled collection keeps its order while the app runs and gets a new one at the next start.
 */
public final class SeedSingleton
{
    private static SeedSingleton instance;

    /**
     * This can be any int, negative ones included.
     */
    private final int seed = new Random().nextInt();

    private SeedSingleton()
    {
    }

    public static synchronized SeedSingleton getInstance()
    {
        if (instance == null)
        {
            instance = new SeedSingleton();
        }
        return instance;
    }

    public int getSeed()
    {
        return seed;
    }
}
