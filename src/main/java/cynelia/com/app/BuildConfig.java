package cynelia.com.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "de.meadowland.aio";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "meadowlandProduction";
    public static final int VERSION_CODE = 21;
    public static final String VERSION_NAME = "1.0.9";
    public static final int BUGSNAG_VERSION_CODE = 1000084;
    public static final String BUGSNAG_VERSION_NAME = "1.0.84+dfba13a";
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String FLAVOR_resort = "meadowland";
    public static final String FLAVOR_environment = "production";
}
