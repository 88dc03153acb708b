/*
 * Declares the four properties of a barcode view, each read from the definition's property map
 * under a fixed key and resolved against the parent scope, and builds the Barcode view from this
 * object.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.barcode;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.ui.BarcodeFormat;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewV2Properties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

class BarcodeProperties extends BaseViewV2Properties<Barcode> {

    /**
     * Each Property is built with a CREATOR that fixes its value type (Bool, BarcodeFormat, Text,
     * Colour); Barcode casts the values it reads to these types, so a changed creator must match
     * those casts.
     */
    final Property maxBrightness;
    final Property format;
    final Property data;
    final Property color;

    public BarcodeProperties(ViewObjectDefinition objectDefinition, VariableScope parentScope,
                             ViewContext viewContext) {
        super(objectDefinition, parentScope, viewContext);

        maxBrightness = new Property(Bool.CREATOR, objectDefinition.getProperties(),
                Properties.MAX_BRIGHTNESS, parentScope);

        format = new Property(BarcodeFormat.CREATOR, objectDefinition.getProperties(),
                Properties.FORMAT, parentScope);

        data = new Property(Text.CREATOR, objectDefinition.getProperties(),
                Properties.DATA, parentScope);

        color = new Property(Colour.CREATOR, objectDefinition.getProperties(),
                Properties.COLOR, parentScope);

        // Runs after all four fields are assigned and hands every one of them to register; a
        // property added here but left out of this call is not passed on.
        register(maxBrightness, format, data, color);
    }

    @Override
    public Barcode initBaseView(Parent parent) {
        return new Barcode(parent, this);
    }

    /**
     * Keys looked up in the definition's property map.
     */
    interface Properties {
        String MAX_BRIGHTNESS = "max_brightness";
        String FORMAT = "format";
        String DATA = "data";
        String COLOR = "color";
    }

}
