/*
 * Turns one property of a JSON handler definition into a stored PropertyValue that is resolved
 * later against a variable scope. The raw JSON value decides the kind: a string, number or boolean
 * becomes a primitive built by the creator, and a JSON object that NodeFactory recognises becomes
 * a node. Any other JSON object reaches the creator as its JSON text, and everything else is
 * empty. Construction never throws; a failure is logged and leaves an empty value.
 */
package cynelia.com.occasio.io.types;

import android.util.Log;

import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.nodes.NodeFactory;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.json.JSONObject;

import properties.PropertyValue;

public class PropertyBinding {

	/**
	 * Thrown only inside the main constructor and caught there, so it just routes a creator that
	 * can't take primitives to the empty fallback.
	 */
	private static class InvalidPropertyTypeException extends Exception {
		private InvalidPropertyTypeException(final Class actualType, final String propertyName) {
			super(actualType.getSimpleName() + ": " + propertyName);
		}
	}

	private final String name;
	private final PropertyValue value;

	/**
	 * Uses the whole JSONObject as the value; taking the name before the JSON is what tells this
	 * overload apart from the lookup constructor below.
	 */
	public PropertyBinding(final Creator.Castable constructor, final String propertyName, final JSONObject handlerDefinition) {
		this(constructor, propertyName, (Object) handlerDefinition);
	}

	/**
	 * Looks propertyName up in the definition, and a null definition or a missing key gives an
	 * empty value. A JSON null reads as JSONObject.NULL, which is neither a primitive nor a
	 * JSONObject, so it also ends empty.
	 */
	public PropertyBinding(final Creator.Castable constructor, final JSONObject handlerDefinition, final String propertyName) {
		this(
			constructor,
			propertyName,
			handlerDefinition != null && handlerDefinition.has(propertyName) ? handlerDefinition.opt(propertyName) : null
		);
	}

	/**
	 * Same lookup, with strict forwarded to NodeFactory.parseNodeDefinition; the other overloads
	 * pass false.
	 */
	public PropertyBinding(final Creator.Castable constructor, final JSONObject handlerDefinition, final String propertyName, final boolean strict) {
		this(
			constructor,
			propertyName,
			handlerDefinition != null && handlerDefinition.has(propertyName) ? handlerDefinition.opt(propertyName) : null,
			strict
		);
	}

	private PropertyBinding(final Creator.Castable constructor, final String name, final Object jsonObject) {
		this(constructor, name, jsonObject, false);
	}

	private PropertyBinding(final Creator.Castable constructor, final String name, final Object jsonObject, final boolean strict) {
		this.name = name;
		PropertyValue variableValue;

		try {
			if (PrimitiveWrapper.isPrimitive(jsonObject)) {
				if (constructor instanceof Creator.PrimitiveCreator) {
					// For example, a JSON 5 with a PrimitiveCreator becomes the result of
					// withPrimitive on a Number wrapper of 5, while a creator that is only
					// Castable ends empty.
					variableValue = new PropertyValue.PrimitiveValue(((Creator.PrimitiveCreator) constructor).withPrimitive(PrimitiveWrapper.fromObject(jsonObject)));
				} else {
					throw new InvalidPropertyTypeException(constructor.getClass(), name);
				}
			} else if (jsonObject instanceof JSONObject) {
				// Node objects are checked before the creator type, so a node definition becomes a
				// node even for a PrimitiveCreator.
				if (NodeFactory.isNodeObject((JSONObject) jsonObject)) {
					variableValue = new PropertyValue.NodeValue(
						constructor,
						(Node) NodeFactory.parseNodeDefinition((JSONObject) jsonObject, strict).construct()
					);
				} else if (constructor instanceof Creator.PrimitiveCreator) {
					// A non-node object reaches the creator as a String wrapper of its JSON text.
					final String definitionString = jsonObject.toString();
					variableValue = new PropertyValue.PrimitiveValue(((Creator.PrimitiveCreator) constructor).withPrimitive(PrimitiveWrapper.fromObject(definitionString)));
				} else {
					throw new InvalidPropertyTypeException(constructor.getClass(), name);
				}
			} else {
				variableValue = new PropertyValue.EmptyValue();
			}
		} catch (final Exception exception) {
			Log.v("Property", "Property error: " + jsonObject + " constructor: " + constructor.toString());
			exception.printStackTrace();
			variableValue = new PropertyValue.EmptyValue();
		}

		this.value = variableValue;
	}

	public PropertyBinding(final Object primitive, final String name) {
		this.name = name;
		this.value = new PropertyValue.PrimitiveValue(primitive);
	}

	public PropertyBinding(final Creator.Castable constructor, final Node node, final String name) {
		this.name = name;
		this.value = new PropertyValue.NodeValue(constructor, node);
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Resolves again on every call with the given scope and updatables; this method keeps no
	 * result.
	 */
	public Object getValue(final VariableScope scope, final IUpdatables updatables) {
		return this.value.resolve(scope, updatables);
	}
}
