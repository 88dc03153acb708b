/*
 * A typed property read from a PropertyBinding evaluated in a VariableScope, with static helpers
 * that turn an optional Bool property into a boolean. Reads that pass an IUpdatables hand it to
 * the binding, so appliers can record what they depended on.
 */
package cynelia.com.occasio.io.property;

import properties.PropertyValues;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PropertyBinding;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.json.JSONObject;

public class Property<T> implements AnyProperty<T> {

    private final PropertyBinding binding;
    private final VariableScope scope;

    /**
     * For example, an absent property or a null value gives true, a Bool true gives true and a
     * Bool false gives false.
     */
    public static boolean isTrueOrAbsent(Property<?> property, IUpdatables dependencyCollector) {
        return matchesOrAbsent(property, (element) -> ((Bool) element).getValue(), dependencyCollector);
    }

    public static boolean isFalseOrAbsent(Property<?> property, IUpdatables dependencyCollector) {
        // Mirrors isTrueOrAbsent: absent or null still gives true, and a Bool value gives its
        // negation.
        return matchesOrAbsent(property, (element) -> isNotTrue((Bool) element), dependencyCollector);
    }

    private static boolean isNotTrue(Bool value) {
        return !(value.getValue());
    }

    public static boolean matchesOrAbsent(Property<?> property, ValuePredicate function, IUpdatables dependencyCollector) {
        // A null property and a null value are treated alike, and the predicate runs only on a
        // non-null value.
        if (property != null) {
            Object value = property.getOptionalValue(dependencyCollector);
            if (value != null) {
                return function.test(value);
            }
        }
        return true;
    }

    public Property(Creator.Castable valueCreator, String valueKey, JSONObject data, VariableScope scope) {
        this(new PropertyBinding(valueCreator, valueKey, data), scope);
    }

    /**
     * The argument order selects a different PropertyBinding constructor from the one above, so
     * swapping data and valueKey changes which constructor is called.
     */
    public Property(Creator.Castable valueCreator, JSONObject data, String valueKey, VariableScope scope) {
        this(new PropertyBinding(valueCreator, data, valueKey), scope);
    }

    public Property(Creator.Castable valueCreator, JSONObject data, String valueKey, VariableScope scope, boolean optional) {
        // optional is passed to the binding unchanged.
        this(new PropertyBinding(valueCreator, data, valueKey, optional), scope);
    }

    public Property(PropertyBinding binding, VariableScope scope) {
        this.binding = binding;
        this.scope = scope;
    }

    public T getValueObject() {
        return PropertyValues.getValue(this);
    }

    /**
     * getValue and getCurrentValue both return getValueObject unchanged.
     */
    public T getValue() {
        return getValueObject();
    }

    public T getCurrentValue() {
        return getValueObject();
    }

    /**
     * An absent property or null value counts as false.
     */
    public static boolean getBoolValue(Property<?> property, IUpdatables dependencyCollector) {
        if (property != null) {
            Object value = property.getOptionalValue(dependencyCollector);
            if (value != null) {
                // A non-null value that is not a Bool fails this cast with ClassCastException.
                return ((Bool) value).getValue();
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return binding.getName();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getOptionalValue(IUpdatables dependencyCollector) {
        // The cast is unchecked, so a mismatched T surfaces only where the caller uses the result.
        return (T) binding.getValue(scope, dependencyCollector);
    }

    public interface ValuePredicate {
        boolean test(Object v);
    }

}
