/*
 * Turns an app's interface theme, given as a JSON object, into ready-to-use colours, typefaces,
 * flags and settings, each with a fixed fallback. The constructor hands the JSON to the nested
 * properties class, which wraps each key it reads in a typed Property. The outer class reaches
 * those through static accessors applied to the object that getInstance returns. Nearly every
 * getter checks whether the property's value object is null and returns a default if so, otherwise
 * converting the value. The background image is loaded asynchronously and then cached in a field.
 * The user's data collection choice is kept in shared preferences, not in the theme JSON.
 */
package cynelia.com.occasio;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.Region;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.font.Font;
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType;
import cynelia.com.occasio.loaders.Request;
import cynelia.com.occasio.update_notifications.IUpdatables;

import objects.ObjectInstance;
import objects.InstanceHolder;
import payments.PaymentProviders;

import org.json.JSONObject;

/**
 * Holds one InterfaceThemeProperties built from the theme JSON; getters read through getInstance
 * each time rather than copying values into fields of their own.
 */
public class InterfaceTheme extends InstanceHolder<InterfaceTheme.InterfaceThemeProperties> {

	/**
	 * Null until the first successful load; once set, loadBackgroundImage returns it without
	 * loading again.
	 */
	private Drawable backgroundDrawable;
	/**
	 * Shared-preferences key for the user's data collection choice, written by
	 * setUserDataCollectionEnabled and read by readUserDataCollectionPreference.
	 */
	private String userDataCollectionKey = "EnableUserDataCollection";

	public InterfaceTheme(JSONObject themeJSON) {
		super(new InterfaceTheme.InterfaceThemeProperties(themeJSON));
	}

	/**
	 * Order matters because ColorStateList picks the first state set that matches: a checked item
	 * gets selectedColor, and the wildcard entry catches every other state, so an unchecked tab
	 * resolves to unselectedColor.
	 */
	private static ColorStateList createColorStateList(int selectedColor, int unselectedColor) {
		final int[][] states = new int[][]{
				new int[]{android.R.attr.state_checked}, // checked
				StateSet.WILD_CARD // any other state
		};

		final int[] colors = new int[]{
				selectedColor,
				unselectedColor
		};

		return new ColorStateList(states, colors);
	}

	/**
	 * Gives false when the user has never stored a choice.
	 */
	private boolean readUserDataCollectionPreference() {
		return BaseOccasioApplication.getSharedPreferences().getBoolean(userDataCollectionKey, false);
	}
	
	/**
	 * White when the theme sets no accessory colour; otherwise the colour int from the Colour
	 * value.
	 */
	public int getNavigationBarAccessoryColor() {
		if (InterfaceThemeProperties.getNavigationBarAccessoryColorProperty(getInstance()).getValueObject() == null) {
			return Color.WHITE;
		}
		
		return InterfaceThemeProperties.getNavigationBarAccessoryColorProperty(getInstance()).getValueObject().getColor();
	}
	
	/**
	 * Same fallback as the accessory colour: white when navigation_bar_color is absent.
	 */
	public int getNavigationBarColor() {
		if (InterfaceThemeProperties.getNavigationBarColorProperty(getInstance()).getValueObject() == null) {
			return Color.WHITE;
		}

		return InterfaceThemeProperties.getNavigationBarColorProperty(getInstance()).getValueObject().getColor();
	}

	public int getNavigationBarTitleColor() {
		// A title colour missing from the theme falls back to black, readable on the default bar.
		if (InterfaceThemeProperties.getNavigationBarTitleColorProperty(getInstance()).getValueObject() == null) {
			return Color.BLACK;
		}

		return InterfaceThemeProperties.getNavigationBarTitleColorProperty(getInstance()).getValueObject().getColor();
	}

	/**
	 * Typeface.DEFAULT stands in when no accessory font is configured; otherwise the Font supplies
	 * the typeface.
	 */
	public Typeface getNavigationBarAccessoryTypeface() {
		if (InterfaceThemeProperties.getNavigationBarAccessoryFontProperty(getInstance()).getValueObject() == null) {
			return Typeface.DEFAULT;
		}
		
		return InterfaceThemeProperties.getNavigationBarAccessoryFontProperty(getInstance()).getValueObject().getTypeface();
	}
	
	public Typeface getNavigationBarTitleTypeface() {
		if (InterfaceThemeProperties.getNavigationBarTitleFontProperty(getInstance()).getValueObject() == null) {
			return Typeface.DEFAULT;
		}
		
		return InterfaceThemeProperties.getNavigationBarTitleFontProperty(getInstance()).getValueObject().getTypeface();
	}

	/**
	 * White when tab_bar_color is absent.
	 */
	public int getTabBarColor() {
		if (InterfaceThemeProperties.getTabBarColorProperty(getInstance()).getValueObject() == null) {
			return Color.WHITE;
		}
		
		return InterfaceThemeProperties.getTabBarColorProperty(getInstance()).getValueObject().getColor();
	}

	/**
	 * Read only through getTabBarIconColorStateList. This colour and the other three tab bar icon
	 * and title colours all fall back to white, so a theme that sets none of them gives white in
	 * both states.
	 */
	private int getTabBarSelectedIconColor() {
		if (InterfaceThemeProperties.getTabBarSelectedIconColorProperty(getInstance()).getValueObject() == null) {
			return Color.WHITE;
		}

		return InterfaceThemeProperties.getTabBarSelectedIconColorProperty(getInstance()).getValueObject().getColor();
	}

	private int getTabBarUnselectedIconColor() {
		if (InterfaceThemeProperties.getTabBarUnselectedIconColorProperty(getInstance()).getValueObject() == null) {
			return Color.WHITE;
		}

		return InterfaceThemeProperties.getTabBarUnselectedIconColorProperty(getInstance()).getValueObject().getColor();
	}

	private int getTabBarSelectedTitleColor() {
		if (InterfaceThemeProperties.getTabBarSelectedTitleColorProperty(getInstance()).getValueObject() == null) {
			return Color.WHITE;
		}

		return InterfaceThemeProperties.getTabBarSelectedTitleColorProperty(getInstance()).getValueObject().getColor();
	}

	private int getTabBarUnselectedTitleColor() {
		if (InterfaceThemeProperties.getTabBarUnselectedTitleColorProperty(getInstance()).getValueObject() == null) {
			return Color.WHITE;
		}

		return InterfaceThemeProperties.getTabBarUnselectedTitleColorProperty(getInstance()).getValueObject().getColor();
	}
	
	public Typeface getTabBarTypeface() {
		if (InterfaceThemeProperties.getTabBarFontProperty(getInstance()).getValueObject() == null) {
			return Typeface.DEFAULT;
		}
		
		return InterfaceThemeProperties.getTabBarFontProperty(getInstance()).getValueObject().getTypeface();
	}

	/**
	 * apply() writes the preference asynchronously; isUserDataCollectionAllowed reads it back
	 * through readUserDataCollectionPreference.
	 */
	public void setUserDataCollectionEnabled(boolean enabled) {
		BaseOccasioApplication.getSharedPreferences().edit().putBoolean(userDataCollectionKey, enabled).apply();
	}

	/**
	 * The stored choice matters only when the theme disables collection. Theme flag absent or
	 * false gives true; flag true with stored preference false gives false; flag true with
	 * preference true gives true.
	 */
	public boolean isUserDataCollectionAllowed() {
		return !isUserDataCollectionDisabled() || readUserDataCollectionPreference();
	}

	/**
	 * A missing disable_native_api value counts as false, so the native API counts as enabled
	 * unless the theme says otherwise.
	 */
	public boolean isNativeApiDisabled() {
		return InterfaceThemeProperties.getDisableNativeApiProperty(getInstance()).getValueObject() != null ? InterfaceThemeProperties.getDisableNativeApiProperty(getInstance()).getValueObject().getValue() : false;
	}

	/**
	 * The && stops at a null value, so an absent flag means collection is not disabled.
	 */
	public boolean isUserDataCollectionDisabled() {
		return InterfaceThemeProperties.getDisableUserDataCollectionProperty(getInstance()).getValueObject() != null && InterfaceThemeProperties.getDisableUserDataCollectionProperty(getInstance()).getValueObject().getValue();
	}

	/**
	 * Gives null, not an empty string, when enable_bluetooth_message is absent, so callers must
	 * handle null.
	 */
	public String getBluetoothMessage() {
		return InterfaceThemeProperties.getBluetoothMessageProperty(getInstance()).getValueObject() != null ? InterfaceThemeProperties.getBluetoothMessageProperty(getInstance()).getValueObject().getValue() : null;
	}

	/**
	 * Checks both the Property and its value for null before reading the colour, falling back to
	 * white.
	 */
	public int getBackgroundColor() {
		return InterfaceThemeProperties.getBackgroundColorProperty(getInstance()) != null && InterfaceThemeProperties.getBackgroundColorProperty(getInstance()).getValueObject() != null ? InterfaceThemeProperties.getBackgroundColorProperty(getInstance()).getValueObject().getColor() : Color.WHITE;
	}

	/**
	 * There are three outcomes. A cached drawable reaches the callback at once. A theme with no
	 * resolvable image gets handleFailure at once. Otherwise the image is loaded and the result is
	 * passed on.
	 */
	public void loadBackgroundImage(@NonNull final Resources resources, @NonNull final Request.RequestCallback requestCallback, @Nullable final IUpdatables updatables) {
		// Once a load has succeeded, later calls skip the property lookups and the load entirely.
		if (backgroundDrawable == null) {
			// Three checks must all pass before a load starts: the Property exists, it holds a
			// value, and that value resolves to an image for the given updatables.
			if (InterfaceThemeProperties.getInterfaceBackgroundImageProperty(getInstance()) != null && InterfaceThemeProperties.getInterfaceBackgroundImageProperty(getInstance()).getValueObject() != null && InterfaceThemeProperties.getInterfaceBackgroundImageProperty(getInstance()).getValueObject().resolveImage(updatables) != null) {
				InterfaceThemeProperties.getInterfaceBackgroundImageProperty(getInstance()).getValueObject().resolveImage(updatables).load(null, resources, new Request.RequestCallback<Drawable>() {
					@Override
					public void onSuccess(Drawable image) {
						// The drawable is stored before the caller is told, so any later call,
						// including one made from inside the callback, finds it cached.
						backgroundDrawable = image;
						requestCallback.handleSuccess(backgroundDrawable);
					}

					@Override
					public void onFailure() {
						requestCallback.handleFailure();
					}

					// On cancellation nothing is passed on to requestCallback.
					@Override
					protected void onCancelled() {
					}
				});
			} else {
				// No image to load, so failure is reported right away.
				requestCallback.handleFailure();
			}
		} else {
			// On the cached path success arrives on the calling thread, before this method
			// returns.
			requestCallback.handleSuccess(backgroundDrawable);
		}

	}

	/**
	 * Falls back to 15 when the Property or its value is missing; otherwise the Number value is
	 * narrowed to a float.
	 */
	public float getLocationReportingDistanceFilter() {
		return InterfaceThemeProperties.getLocationReportingDistanceFilterProperty(getInstance()) != null && InterfaceThemeProperties.getLocationReportingDistanceFilterProperty(getInstance()).getValueObject() != null ? InterfaceThemeProperties.getLocationReportingDistanceFilterProperty(getInstance()).getValueObject().floatValue() : 15f;
	}

	/**
	 * Gives null when either the Property or its value is missing.
	 */
	public Region getLocationReportingRegions() {
		return InterfaceThemeProperties.getLocationReportingRegionsProperty(getInstance()) != null && InterfaceThemeProperties.getLocationReportingRegionsProperty(getInstance()).getValueObject() != null ? InterfaceThemeProperties.getLocationReportingRegionsProperty(getInstance()).getValueObject() : null;
	}

	/**
	 * Unlike the other getters there is no fallback here, so callers get null when the theme holds
	 * no payment providers.
	 */
	public PaymentProviders getPaymentProviders() {
		return InterfaceThemeProperties.getPaymentProvidersProperty(getInstance()).getValueObject();
	}

	/**
	 * Live data updates stay off unless update_live_data is present and true.
	 */
	public boolean isLiveDataUpdateEnabled() {
		return InterfaceThemeProperties.getUpdateLiveDataProperty(getInstance()) != null && InterfaceThemeProperties.getUpdateLiveDataProperty(getInstance()).getValueObject() != null ? InterfaceThemeProperties.getUpdateLiveDataProperty(getInstance()).getValueObject().getValue() : false;
	}

	/**
	 * Pairs the selected and unselected icon colours into one state list for checked and unchecked
	 * tabs.
	 */
	public ColorStateList getTabBarIconColorStateList() {
		return createColorStateList(getTabBarSelectedIconColor(), getTabBarUnselectedIconColor());
	}

	/**
	 * Built the same way as the icon list, from the title colours.
	 */
	public ColorStateList getTabBarTitleColorStateList() {
		return createColorStateList(getTabBarSelectedTitleColor(), getTabBarUnselectedTitleColor());
	}
	
	/**
	 * Parses the theme JSON once, at construction, into one typed Property per key. The fields are
	 * private and final, so the outer class reaches them only through the static accessors below.
	 */
	static class InterfaceThemeProperties extends ObjectInstance {
		
		private final Property<Colour> navigationBarColor;
		private final Property<Colour> navigationBarTitleColor;
		private final Property<Font> navigationBarTitleFont;
		private final Property<Colour> navigationBarAccessoryColor;
		private final Property<Font> navigationBarAccessoryFont;
        private final Property<Colour> tabBarColor;
		private final Property<Colour> tabBarSelectedIconColor;
		private final Property<Colour> tabBarSelectedTitleColor;
		private final Property<Colour> tabBarUnselectedIconColor;
		private final Property<Colour> tabBarUnselectedTitleColor;
		private final Property<Font> tabBarFont;
        private final Property<Colour> controlBarColor;
        private final Property<Colour> controlBarAccessoryColor;
		private final Property<ImageDataType> interfaceBackgroundImage;
		private final Property<Text> googleAnalyticsToken;
		private final Property<Region> locationReportingRegions;
		private final Property<cynelia.com.occasio.io.types.data.individual.Number> locationReportingDistanceFilter;
		private final Property<ImageDataType> notificationIcon;
		private final Property<Bool> updateLiveData;
		private final Property<cynelia.com.occasio.io.types.data.individual.Number> preloadIndicatorDelay;
		private final Property<cynelia.com.occasio.io.types.data.individual.Number> preloadTimeLimit;
		private final Property<Colour> interfaceBackgroundColor;
		private final Property<Bool> disableNativeApi;
		private final Property<Text> enableBluetoothMessage;
		private final Property<Bool> disableUserDataCollection;
		private final Property<PaymentProviders> paymentProviders;

		/**
		 * Each Property gets the parser for its type, the shared JSON object, the key it reads and
		 * null as its last argument. The outer getters treat a null value object as unset and use
		 * their own defaults.
		 */
		public InterfaceThemeProperties(final JSONObject themeJSON) {
			super();
			navigationBarColor = new Property<>(Colour.CREATOR, themeJSON, "navigation_bar_color", null);
			navigationBarTitleColor = new Property<>(Colour.CREATOR, themeJSON, "navigation_bar_title_color", null);
			navigationBarTitleFont = new Property<>(Font.CREATOR, themeJSON, "navigation_bar_title_font", null);
			navigationBarAccessoryColor = new Property<>(Colour.CREATOR, themeJSON, "navigation_bar_accessory_color", null);
			navigationBarAccessoryFont = new Property<>(Font.CREATOR, themeJSON, "navigation_bar_accessory_font", null);
			tabBarColor = new Property<>(Colour.CREATOR, themeJSON, "tab_bar_color", null);
			tabBarSelectedIconColor = new Property<>(Colour.CREATOR, themeJSON, "tab_bar_selected_icon_color", null);
			tabBarSelectedTitleColor = new Property<>(Colour.CREATOR, themeJSON, "tab_bar_selected_title_color", null);
			tabBarUnselectedIconColor = new Property<>(Colour.CREATOR, themeJSON, "tab_bar_unselected_icon_color", null);
			tabBarUnselectedTitleColor = new Property<>(Colour.CREATOR, themeJSON, "tab_bar_unselected_title_color", null);
			tabBarFont = new Property<>(Font.CREATOR, themeJSON, "tab_bar_font", null);
            controlBarColor = new Property<>(Colour.CREATOR, themeJSON, "control_bar_color", null);
            controlBarAccessoryColor = new Property<>(Colour.CREATOR, themeJSON, "control_bar_accessory_color", null);
			interfaceBackgroundImage = new Property<>(ImageDataType.CREATOR, themeJSON, "interface_background_image", null);
			googleAnalyticsToken = new Property<>(Text.CREATOR, themeJSON, "google_analytics_token", null);
			locationReportingRegions = new Property<>(Region.CREATOR, themeJSON, "location_reporting_regions", null);
			locationReportingDistanceFilter = new Property<>(cynelia.com.occasio.io.types.data.individual.Number.CREATOR, themeJSON, "location_reporting_distance_filter", null);
			notificationIcon = new Property<>(ImageDataType.CREATOR, themeJSON, "notification_icon", null);
			updateLiveData = new Property<>(Bool.CREATOR, themeJSON, "update_live_data", null);
			preloadIndicatorDelay = new Property<>(cynelia.com.occasio.io.types.data.individual.Number.CREATOR, themeJSON, "preload_indicator_delay", null);
			preloadTimeLimit = new Property<>(cynelia.com.occasio.io.types.data.individual.Number.CREATOR, themeJSON, "preload_time_limit", null);
			interfaceBackgroundColor = new Property<>(Colour.CREATOR, themeJSON, "interface_background_color", null);
			disableNativeApi = new Property<>(Bool.CREATOR, themeJSON, "disable_native_api", null);
			enableBluetoothMessage = new Property<>(Text.CREATOR, themeJSON, "enable_bluetooth_message", null);
			disableUserDataCollection = new Property<>(Bool.CREATOR, themeJSON, "disable_user_data_collection", null);
			paymentProviders = new Property<>(PaymentProviders.CREATOR, themeJSON, "payment_providers", null);
		}

		/**
		 * These static accessors take the instance as an argument and return the Property itself,
		 * not its value, leaving the null checks and defaults to the outer getters.
		 */
		static Property<Bool> getDisableNativeApiProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.disableNativeApi;
		}

		static Property<Bool> getDisableUserDataCollectionProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.disableUserDataCollection;
		}

		static Property<Text> getBluetoothMessageProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.enableBluetoothMessage;
		}

		static Property<Colour> getBackgroundColorProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.interfaceBackgroundColor;
		}

		static Property<ImageDataType> getInterfaceBackgroundImageProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.interfaceBackgroundImage;
		}

		static Property<cynelia.com.occasio.io.types.data.individual.Number> getLocationReportingDistanceFilterProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.locationReportingDistanceFilter;
		}

		static Property<Region> getLocationReportingRegionsProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.locationReportingRegions;
		}

		static Property<Colour> getNavigationBarColorProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.navigationBarColor;
		}

		static Property<Colour> getNavigationBarTitleColorProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.navigationBarTitleColor;
		}

		static Property<Colour> getNavigationBarAccessoryColorProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.navigationBarAccessoryColor;
		}

		static Property<Font> getNavigationBarAccessoryFontProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.navigationBarAccessoryFont;
		}

		static Property<Font> getNavigationBarTitleFontProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.navigationBarTitleFont;
		}

		static Property<PaymentProviders> getPaymentProvidersProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.paymentProviders;
		}

		static Property<Colour> getTabBarColorProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.tabBarColor;
		}

		static Property<Font> getTabBarFontProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.tabBarFont;
		}

		static Property<Colour> getTabBarSelectedIconColorProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.tabBarSelectedIconColor;
		}

		static Property<Colour> getTabBarSelectedTitleColorProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.tabBarSelectedTitleColor;
		}

		static Property<Colour> getTabBarUnselectedIconColorProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.tabBarUnselectedIconColor;
		}

		static Property<Colour> getTabBarUnselectedTitleColorProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.tabBarUnselectedTitleColor;
		}

		static Property<Bool> getUpdateLiveDataProperty(final InterfaceThemeProperties themeProperties) {
			return themeProperties.updateLiveData;
		}

	
	}
	
}
