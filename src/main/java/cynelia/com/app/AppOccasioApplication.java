/*
 * Supplies the app-specific settings that the base application class asks for through overridden
 * hooks: build constants from BuildConfig, asset-based content directories, two script assets,
 * string resources, a deep-link handler and a JavaScript bridge. Its logger is created in the
 * constructor and set up in onCreate before the base class's onCreate runs.
 */
package cynelia.com.app;

import android.net.Uri;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.data_management.ManifestUnloadableException;
import cynelia.com.occasio.javascript.JavaScriptBridge;
import cynelia.com.occasio.logging.OccasioLoggerCallback;
import cynelia.com.occasio.utils.DeepLinkRouter;
import cynelia.com.occasio.utils.FileUtils;

import logger.AppOccasioLogger;

public class AppOccasioApplication extends BaseOccasioApplication {

	private AppOccasioLogger occasioLogger;

	public AppOccasioApplication() {
		// Creating the logger here means getOccasioLogger returns the same non-null object on
		// every call.
		occasioLogger = new AppOccasioLogger();
	}

	@Override
	public int getAppVersionCode() {
		return BuildConfig.VERSION_CODE;
	}

	@Override
	public String getAppVersionName() {
		return BuildConfig.VERSION_NAME;
	}

	@Override
	public String getApiKey() {
		return BuildConfig.API_KEY;
	}

	@Override
    public content.ContentDirectory.BinaryDirectory getBinaryDirectory() throws ManifestUnloadableException {
		return new content.ContentDirectory.BinaryDirectory(content.ContentDirectory.Source.AssetBased, "data");
	}

	@Override
	public content.ContentDirectory.StaticDirectory getStaticDirectory() {
		return new content.ContentDirectory.StaticDirectory(content.ContentDirectory.Source.AssetBased, "statics");
	}

	@Override
	public OccasioLoggerCallback getOccasioLogger() {
		return occasioLogger;
	}

	@Override
	public String getOccasioJs() {
		// Reads the asset on each call, as this method keeps no copy of the text.
		return FileUtils.readAsset(getAssets(), "Occasio.js");
	}

	@Override
	public String getOccasioJson() {
		return FileUtils.readAsset(getAssets(), "Occasio.json");
	}

	@Override
	public String getResourceLocale() {
		return getResources().getString(R.string.locale);
	}

	@Override
	public String getFlavourName(){
		return BuildConfig.FLAVOR;
	}

	@Override
	public boolean allowMissingStoryboardInterfaces() {
		return false;
	}

	@Override
	public String getAppAuthorizationScheme() {
		return getString(R.string.default_scheme);
	}

	@Override
	public boolean handleData(Uri data) {
		// The boolean from DeepLinkRouter is handed straight back to the base class.
		return DeepLinkRouter.route(data);
	}

	@Override
	public JavaScriptBridge getZapparInstance(){
		// Builds a new bridge object on each call.
		return new zappar.ZapparBridge();
	}

	@Override
	public void onCreate() {
		// Runs before super.onCreate so the logger is set up before any startup code in the base
		// class runs.
		occasioLogger.initialize();

		super.onCreate();
	}

}
