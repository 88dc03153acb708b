/*
 * Reads a slider's settings from a view definition. These are the minimum, maximum, increment size
 * and colour, plus an initial value that seeds a settable "Value" property. Only the settable
 * value is registered. The other settings stay as package-visible fields that Slider reads
 * directly, and initBaseView builds that Slider around this object.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.slider;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.property.SettableDynamicProperty;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewV2Properties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

class SliderProperties extends BaseViewV2Properties<Slider> {

    /**
     * Package-private, so Slider can read these fields without getters.
     */
    final Property minimumValue;
    final Property maximumValue;
    final Property incrementSize;
    final Property sliderColor;
    final SettableDynamicProperty value;

    public SliderProperties(@NonNull ViewObjectDefinition viewObjectDefinition, @NonNull VariableScope variableScope, @NonNull ViewContext viewContext) {
        super(viewObjectDefinition, variableScope, viewContext);
        // The initial value is read once to seed the settable value and is not kept as a field.
        Property initialValue = new Property(Number.CREATOR, viewObjectDefinition.getProperties(),
                "initial_value", variableScope);
        this.minimumValue = new Property(Number.CREATOR, viewObjectDefinition.getProperties(),
                "minimum_value", variableScope);
        this.maximumValue = new Property(Number.CREATOR, viewObjectDefinition.getProperties(),
                "maximum_value", variableScope);
        this.incrementSize = new Property(Number.CREATOR, viewObjectDefinition.getProperties(),
                "increment_size", variableScope);
        this.sliderColor = new Property(Colour.CREATOR, viewObjectDefinition.getProperties(),
                "color", variableScope);
        // The "Value" property starts from initial_value and is later overwritten by Slider
        // whenever the mapped progress changes.
        this.value = new SettableDynamicProperty("Value", Number.CREATOR, (Number) initialValue.getValueObject());
        this.register(this.value);
    }

    @Override
    public Slider initBaseView(Parent parent) {
        return new Slider(parent, this);
    }
}
