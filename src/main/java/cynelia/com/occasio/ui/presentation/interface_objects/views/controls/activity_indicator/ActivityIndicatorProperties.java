/*
 * Holds the size and colour settings of an activity indicator, read from its definition, and
 * creates the ActivityIndicator view that applies them.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.activity_indicator;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.ui.IndicatorSize;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewV2Properties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class ActivityIndicatorProperties extends BaseViewV2Properties<ActivityIndicator> {

    /**
     * Keys looked up in the definition's property map: the view sizes the spinner from size and
     * tints it from color.
     */
    private static final String PROPERTY_NAME_SIZE = "size";
    private static final String PROPERTY_NAME_COLOR = "color";
    
    /**
     * Raw Property types, so the value type follows from the creator passed in, IndicatorSize or
     * Colour, which the view's typed appliers depend on. They are package-private, so
     * ActivityIndicator in this package reads them directly.
     */
    final Property mIndicatorSize;
    final Property mColour;

    public ActivityIndicatorProperties(ViewObjectDefinition objectDefinition, VariableScope scope, ViewContext viewContext) {
        super(objectDefinition, scope, viewContext);

        mIndicatorSize = new Property(IndicatorSize.CREATOR, objectDefinition.getProperties(), PROPERTY_NAME_SIZE, scope);
        mColour = new Property(Colour.CREATOR, objectDefinition.getProperties(), PROPERTY_NAME_COLOR, scope);
    }

    /**
     * Each call returns a new ActivityIndicator wired to this object's properties.
     */
    @Override
    public ActivityIndicator initBaseView(Parent parent) {
        return new ActivityIndicator(parent, this);
    }
}
