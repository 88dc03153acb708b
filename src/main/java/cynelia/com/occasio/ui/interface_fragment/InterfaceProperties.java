/*
 * Holds an interface's screen-level settings, each a Property read from one JSON object under a
 * fixed key and bound to a variable scope. The getters resolve values through an IUpdatables and
 * fall back to null or false when a value is absent. InterfaceBuilder and its JSON implementation
 * create a new instance per scope from the same stored JSON.
 */
package cynelia.com.occasio.ui.interface_fragment;

import objects.ObjectInstance;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType;
import cynelia.com.occasio.io.types.data.ui.StatusBarStyle;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.json.JSONObject;

public class InterfaceProperties extends ObjectInstance
{
	private final Property statusBarStyle;
	private final Property statusBarFader;
	private final Property title;
	private final Property imageTitle;
	private final Property navigationBarVisible;

	/**
	 * Package-private so InterfaceFragment can read it directly for its back-navigation checks.
	 */
	final Property forbidBackNavigation;

	InterfaceProperties(JSONObject additionalProperties, VariableScope variableScope)
	{
		statusBarStyle = new Property(StatusBarStyle.CREATOR, additionalProperties, "status_bar_style", variableScope);
		statusBarFader = new Property(Bool.CREATOR, additionalProperties, "status_bar_fader", variableScope);
		title = new Property(Text.CREATOR, additionalProperties, "title", variableScope);
		imageTitle = new Property(ImageDataType.CREATOR, additionalProperties, "image_title", variableScope);

		navigationBarVisible = new Property(Bool.CREATOR, additionalProperties, "navigation_bar_visible", variableScope);
		forbidBackNavigation = new Property(Bool.CREATOR, additionalProperties, "forbid_back_navigation", variableScope);
		// Of the six properties, only title is passed to register.
		register(title);
	}

	public Property getImageTitle() {
		return imageTitle;
	}

	/**
	 * Returns null when no title is set; otherwise it returns the Text's value.
	 */
	public String getTitle(IUpdatables u)
	{
		if (title.getOptionalValue(u) != null)
			return ((Text) title.getOptionalValue(u)).getValue();

		return null;
	}

	public boolean hasImageTitle(IUpdatables u) {
		return imageTitle.getOptionalValue(u) != null;
	}

	/**
	 * An absent value counts as hidden.
	 */
	public boolean isNavigationBarVisible(IUpdatables u)
	{
		if (navigationBarVisible.getOptionalValue(u) != null)
			return ((Bool) navigationBarVisible.getOptionalValue(u)).getValue();

		return false;
	}

	public interface InterfaceBuilder
	{
		InterfaceProperties create(VariableScope scope);

		/**
		 * Keeps one JSON object, and each create call builds a fresh InterfaceProperties against
		 * the given scope, so several scopes can share one JSON source.
		 */
		class JsonInterfaceBuilder implements InterfaceBuilder
		{
			private final JSONObject json;

			public JsonInterfaceBuilder(JSONObject json)
			{
				this.json = json;
			}

			@Override
			public InterfaceProperties create(VariableScope scope)
			{
				return new InterfaceProperties(json, scope);
			}
		}
	}
}
