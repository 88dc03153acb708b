/*
 * Builds a tab relation from JSON: TabProperties reads the title, image and visibility properties,
 * and the relation wraps them as its instance and reads a non-zero target. Accessors cast the
 * property values to Text, ImageDataType and Bool and fall back to defaults when values are
 * absent.
 */
package relation;

import objects.ObjectInstance;
import imaging.BitmapDecoder;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType;
import cynelia.com.occasio.storyboard.exceptions.StoryboardIncorrectJSON;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.json.JSONException;
import org.json.JSONObject;

public class TabRelation extends Relation
{

	private TabRelation(JSONObject json, TabProperties properties) throws StoryboardIncorrectJSON
	{
		super(properties);
		// optInt yields 0 when "target" is missing or cannot be read as an int, so 0 is treated as
		// absent and rejected.
		this.target = json.optInt("target", 0);
		if (this.target == 0)
		{
			throw new StoryboardIncorrectJSON("Relation target is missing or invalid");
		}
	}

	public static TabRelation create(JSONObject json, VariableScope scope) throws StoryboardIncorrectJSON, JSONException
	{
		// Properties are built first because the superclass constructor takes them as its
		// instance.
		TabProperties properties = new TabProperties(json, scope);
		return new TabRelation(json, properties);
	}

	public BitmapDecoder getImage()
	{
		if(!hasImage()){
			return null;
		}
		// Resolves the image a second time after hasImage has already resolved it once.
		return ((ImageDataType)((TabProperties) getInstance()).imageProperty.getValueObject()).
			resolveImage(DefaultUpdatables.INSTANCE);
	}

	public String getTitle()
	{
		if(((TabProperties) getInstance()).titleProperty.getValueObject() == null){
			return "";
		}
		return ((Text)((TabProperties) getInstance()).titleProperty.getValueObject()).getValue();
	}

	public boolean isVisible()
	{
		// Visibility defaults to true when no value is set.
		if(((TabProperties) getInstance()).visibleProperty.getValueObject() != null)
			return ((Bool)((TabProperties) getInstance()).visibleProperty.getValueObject()).getValue();
		else
			return true;
	}

	public boolean hasImage()
	{
		// Short-circuits: the cast and resolveImage run only once the property and its value are
		// non-null.
		return ((TabProperties) getInstance()).imageProperty != null &&
			((TabProperties) getInstance()).imageProperty.getValueObject() != null &&
			((ImageDataType)
			 ((TabProperties) getInstance()).imageProperty.getValueObject()).
			resolveImage(DefaultUpdatables.INSTANCE) != null;
	}

	public static class TabProperties extends ObjectInstance
	{

		private final Property titleProperty;
		private final Property imageProperty;
		public final Property visibleProperty;

	    public TabProperties(JSONObject json, VariableScope scope) throws JSONException
	    {
	        super();
	        // getJSONObject throws JSONException when "properties" is absent, whereas "visible"
	        // below is optional and read from the top level of json, not from "properties".
	        final JSONObject properties = json.getJSONObject("properties");
	        titleProperty = new Property(Text.CREATOR, properties, "tab_title", scope);
	        imageProperty = new Property(ImageDataType.CREATOR, properties, "tab_image", scope);

	        final JSONObject visibleJSON = json.has("visible") ? json.getJSONObject("visible") : null;
	        visibleProperty = new Property(Bool.CREATOR, "visible", visibleJSON, scope);
	        // Only the visibility property is registered with the instance.
	        this.register(visibleProperty);
	    }

	}

}
