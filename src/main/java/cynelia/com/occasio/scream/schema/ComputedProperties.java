/*
 * Provides a record's computed properties, each given by a node definition and evaluated in a
 * scope where "Self" refers to the record. subscript serves Java callers through one
 * ComputedPropertyHolder per name, and these holders are created in the constructor and share one
 * scope. createJavaScriptValue returns, through a LazyLoader, a map of zero-argument Rhino
 * functions. These functions evaluate the same definitions through separate Property objects in a
 * scope derived from the shared one. The two paths share definitions and the base scope, but they
 * do not share cached values.
 */
package cynelia.com.occasio.scream.schema;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PropertyBinding;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.FunctionJavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptFunction;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.LazyLoader;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Scriptable;

public class ComputedProperties {
    private final Map<String, ComputedPropertyHolder> computedPropertyHoldersJ = new HashMap<>();
    private final Map<String, Node.Definition> computedPropertyDefinitions;
    private final VariableScope variableScope;

    public ComputedProperties(final Map<String, Node.Definition> computedPropertyDefinitions,
                              final Record thisRecord) {

        // The base scope has no parent, and "Self" is its only binding.
        Map<String, Record> thisObject = new HashMap<>();
        thisObject.put("Self", thisRecord);
        VariableScope thisVariableScope = new VariableScope(null, thisObject);
        this.computedPropertyDefinitions = computedPropertyDefinitions;
        this.variableScope = thisVariableScope;

        for (String key : computedPropertyDefinitions.keySet()) {
            computedPropertyHoldersJ.put(key, new ComputedPropertyHolder(key, computedPropertyDefinitions.get(key), thisVariableScope));
        }
    }

    /**
     * Builds a new Property for each definition, constructing a fresh node each time, bound under
     * the definition's key in the given scope.
     */
    private static Map<String, Property> getComputedProperties(final Map<String, Node.Definition> computedPropertyDefinitions,
                                                               final VariableScope computedPropertyScope) {
        Map<String, Property> properties = new HashMap<>();
        for (Map.Entry<String, Node.Definition> computedPropertyDefinition : computedPropertyDefinitions.entrySet()) {
            properties.put(computedPropertyDefinition.getKey(), new Property(
                            new PropertyBinding(new Creator.Castable() {}, computedPropertyDefinition.getValue().construct(), computedPropertyDefinition.getKey()),
                            computedPropertyScope));
        }
        return properties;
    }

    private final LazyLoader<Map<String, JavaScriptValue>> javascriptValue = new LazyLoader<Map<String, JavaScriptValue>>() {
        @Override
        protected Map<String, JavaScriptValue> getInstanceOf() {
            // Uses a new VariableScope built from the shared one, so the JavaScript-side
            // properties do not evaluate in the holders' scope object itself.
            Map<String, Property> properties = getComputedProperties(computedPropertyDefinitions, new VariableScope(variableScope));
            Map<String, JavaScriptValue> result = new HashMap<String, JavaScriptValue>();
            for (Map.Entry<String, Property> property : properties.entrySet()) {
                // Each property is wrapped as a Rhino function, so JavaScript code reads a
                // computed property by calling it.
                result.put(property.getKey(), new FunctionJavaScriptValue(new JavaScriptFunction(new ComputedPropertyFunction(property.getValue()))));
            }
            return result;
        }
    };

    private static class ComputedPropertyFunction extends NativeFunction {
        private final Property property;

        private ComputedPropertyFunction(final Property property) {
            this.property = property;
        }

        @Override
        protected int getLanguageVersion() {
            return 200;
        }

        /**
         * Reports no parameters or local variables. Any args passed to call are ignored.
         */
        @Override
        protected int getParamCount() {
            return 0;
        }

        @Override
        protected int getParamAndVarCount() {
            return 0;
        }

        @Override
        protected String getParamOrVarName(final int index) {
            return null;
        }

        @Override
        public boolean isStrict() {
            return false;
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            // The value is cast to Type.Any. If the value is null, or it has no JavaScript form,
            // the call returns the value built by JavaScriptValueFactory.create() with no
            // arguments.
            Type.Any computedPropertyValue = (Type.Any) property.getValueObject();
            if (computedPropertyValue != null) {
                JavaScriptValue javascriptValue = computedPropertyValue.createJavaScriptValue();
                if (javascriptValue != null) {
                    return javascriptValue.asJavaScriptValue();
                } else {
                    return JavaScriptValueFactory.create().asJavaScriptValue();
                }
            } else {
                return JavaScriptValueFactory.create().asJavaScriptValue();
            }
        }
    }

    public Map<String, JavaScriptValue> createJavaScriptValue() {
        return javascriptValue.get();
    }

    /**
     * Names with no definition return null. Otherwise the matching holder registers itself with
     * updatables and returns its cached or newly computed value.
     */
    public Type.Any<?> subscript(final String propertyName, IUpdatables updatables) {
        if (computedPropertyDefinitions.keySet().contains(propertyName)) {
            return computedPropertyHoldersJ.get(propertyName).getComputedProperty(updatables);
        }
        return null;
    }
}
