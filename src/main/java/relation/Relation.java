/*
 * Base for relations built from JSON: fromJson dispatches on the "class" field, and subclasses set
 * target.
 */
package relation;

import objects.InstanceHolder;
import objects.ObjectInstance;

import cynelia.com.occasio.storyboard.exceptions.StoryboardIncorrectJSON;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.json.JSONObject;

public abstract class Relation extends InstanceHolder
{
    protected int target;

    protected Relation(ObjectInstance instance)
    {
        super(instance);
    }

	public static Relation fromJson(JSONObject json, VariableScope scope) throws StoryboardIncorrectJSON
	{
		String classification = json.optString("class");
		// Every failure, including the default branch and any exception from TabRelation.create,
		// is printed and rethrown as the same StoryboardIncorrectJSON, so callers cannot tell the
		// causes apart.
		try
		{
			// Only "tab" is recognized.
			switch (classification)
			{
				case "tab":
					return TabRelation.create(json, scope);
				default:
					throw new StoryboardIncorrectJSON("Relation class is missing, invalid or type does not exist");
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw new StoryboardIncorrectJSON("Relation class is missing, invalid or type does not exist");
		}
    }

	public int getTarget()
	{
		return target;
	}

}
