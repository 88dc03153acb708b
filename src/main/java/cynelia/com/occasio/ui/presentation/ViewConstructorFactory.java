/*
 * Resolves the "class" string of an object definition to a shared ObjectConstructor.Definition.
 * The first lookup builds the whole table once, under the class lock. Each listed class is loaded
 * by name and instantiated through its no-argument constructor. The instance is then registered
 * under the value of every public static String field whose name starts with "TYPE", so one
 * constructor can answer several names. Later lookups read the finished map, and an unknown name
 * throws InvalidJSON with the name in its message.
 */
package cynelia.com.occasio.ui.presentation;

import android.util.Log;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.exceptions.PresentationError;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps each object type name of the definitions ("class") to the constructor of that type. Every
 * constructor is registered under the names its static TYPE fields hold.
 */
public final class ViewConstructorFactory {

    private static final String TAG = "ViewConstructorFactory";

    /**
     * Common package prefix of the view constructors; the entries below append the rest of each
     * class name.
     */
    private static final String VIEWS = "cynelia.com.occasio.ui.presentation.interface_objects.views.";

    /**
     * The constructors, by class name, so a type whose part is not in the build is left out rather
     * than keeping every other type from loading.
     */
    private static final String[] CONSTRUCTORS = {
            "cynelia.com.occasio.ui.presentation.interface_objects.beacon_listener.BeaconListenerConstructor",
            VIEWS + "collections.view.CollectionViewConstructor",
            VIEWS + "collections.group.CollectionViewGroupConstructor",
            VIEWS + "collections.cell.CollectionViewCellConstructor",
            VIEWS + "list.view.RecycleListViewConstructor",
            VIEWS + "list.group.RecycleListGroupConstructor",
            VIEWS + "list.cell.standard.StandardRecyclerViewCellConstructor",
            VIEWS + "list.cell.custom.CustomRecyclerViewCellConstructor",
            VIEWS + "controls.label.LabelConstructor",
            VIEWS + "controls.button.ButtonConstructor",
            VIEWS + "controls.imagev.ImageVConstructor",
            VIEWS + "controls.webv.WebVConstructor",
            VIEWS + "controls.barcode.BarcodeConstructor",
            VIEWS + "controls.slider.SliderConstructor",
            VIEWS + "controls.activity_indicator.ActivityIndicatorConstructor",
            VIEWS + "controls.payment_control.PaymentControlConstructor",
            VIEWS + "controls.segmented_control.SegmentedControlConstructor",
            VIEWS + "controls.segmented_control_item.SegmentedControlItemConstructor",
            VIEWS + "qr.CameraQrViewConstructor",
            VIEWS + "map.MapViewConstructor",
            VIEWS + "map.annotation.MapAnnotationConstructor",
            VIEWS + "map.layers.MapAnnotationLayerConstructor",
            VIEWS + "layout.direction_layout.DirectionalLayoutConstructor",
            VIEWS + "layout.directional_container.DirectionalLayoutContainerViewConstructor",
            VIEWS + "layout.overlay_layout.OverlayLayoutViewConstructor",
            VIEWS + "layout.overlay_container.OverlayLayoutContainerViewConstructor",
            "cynelia.com.occasio.ui.presentation.menu_controls.interface_button.InterfaceButtonConstructor",
    };

    /**
     * Null until the first lookup. It is assigned only once, with a fully built map, and the shown
     * code never changes it afterwards.
     */
    private static Map<String, ObjectConstructor.Definition> constructors;

    private ViewConstructorFactory() {
    }

    public static ObjectConstructor.Definition createObjectConstructor(String className) throws PresentationError.InvalidJSON {
        ObjectConstructor.Definition constructor = getConstructors().get(className);
        if (constructor == null) {
            throw new PresentationError.InvalidJSON("Unknown object class: " + className);
        }
        return constructor;
    }

    /**
     * The map is filled as a local first and published at the end, so the field is never seen half
     * filled. Every lookup takes the class lock, so two first calls cannot build it twice.
     */
    private static synchronized Map<String, ObjectConstructor.Definition> getConstructors() {
        if (constructors == null) {
            Map<String, ObjectConstructor.Definition> map = new HashMap<>();
            for (String name : CONSTRUCTORS) {
                register(map, name);
            }
            constructors = map;
        }
        return constructors;
    }

    private static void register(Map<String, ObjectConstructor.Definition> map, String name) {
        try {
            Class<?> type = Class.forName(name);
            ObjectConstructor.Definition constructor = (ObjectConstructor.Definition) type.getDeclaredConstructor().newInstance();
            // Class.getFields returns public fields, inherited ones included, so TYPE fields
            // declared in a superclass register this constructor as well.
            for (Field field : type.getFields()) {
                if (field.getName().startsWith("TYPE") && Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                    // When two listed classes hold the same TYPE value, the one later in
                    // CONSTRUCTORS replaces the earlier one.
                    map.put((String) field.get(null), constructor);
                }
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // A class that is missing, has no no-argument constructor or fails to link is logged
            // and skipped. The rest of the table still loads, and that class's names then fail in
            // createObjectConstructor as unknown.
            Log.w(TAG, "Object type not available: " + name, e);
        }
    }
}
