/*
 * Collects what a map view is configured with and builds the MapView from it. Settings such as the
 * map, path network, route endpoints and alert texts are Property objects read from the
 * definition's properties by key. Runtime values such as the route destination, centre location,
 * focused building and camera lock are dynamic properties that start from a fixed value.
 * Annotation and layer children become replicatable collections, and zoom requests pass through
 * setMapZoomParameters to the mapZoomUpdate emitter before initBaseView hands this object to a new
 * MapView.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.map

import cynelia.com.occasio.io.property.DynamicProperty
import cynelia.com.occasio.io.property.Property
import cynelia.com.occasio.io.property.SettableDynamicProperty
import cynelia.com.occasio.io.types.data.individual.Bool
import cynelia.com.occasio.io.types.data.individual.Enumeration
import cynelia.com.occasio.io.types.data.individual.Location
import cynelia.com.occasio.io.types.data.individual.Region
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.io.types.data.individual.map.MapType
import cynelia.com.occasio.io.types.data.individual.map.PathNetwork
import cynelia.com.occasio.javascript.action_bridges.MapZoom
import cynelia.com.occasio.scream.schema.collections.StaticDefinedCollection
import cynelia.com.occasio.ui.presentation.ViewContext
import cynelia.com.occasio.ui.presentation.interface_objects.Parent
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollection
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollectionProperties
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewV2Properties
import cynelia.com.occasio.ui.presentation.interface_objects.views.map.annotation.MapAnnotationProperties
import cynelia.com.occasio.ui.presentation.interface_objects.views.map.layers.MapAnnotationLayerProperties
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition
import cynelia.com.occasio.update_notifications.DetailedUpdateManager
import cynelia.com.occasio.variables_scope.VariableScope

class MapViewProperties(definition: ViewObjectDefinition, variableScope: VariableScope, viewContext: ViewContext) : BaseViewV2Properties<MapView>(definition, variableScope, viewContext) {
    val map = Property<MapType>(
        MapType.CREATOR,
        definition.getProperties(),
        "map",
        variableScope,
        true
    )
    val showsUserLocation = Property<Bool>(
        Bool.CREATOR,
        definition.getProperties(),
        "shows_user_location",
        variableScope,
        true
    )
    val pathNetwork = Property<PathNetwork>(
        PathNetwork.CREATOR,
        definition.getProperties(),
        "path_network",
        variableScope,
        true
    )
    /**
     * Read from the key "direction_from", which differs from the field name; the other direction
     * keys follow the same singular pattern.
     */
    val directionsFrom = Property<Location>(
        Location.CREATOR,
        definition.getProperties(),
        "direction_from",
        variableScope,
        true
    )
    val directionsFromLevelId = Property<Text>(
        Text.CREATOR,
        definition.getProperties(),
        "direction_from_level",
        variableScope,
        true
    )
    /**
     * Unlike the single start location, the destination is a collection of locations, built
     * through StaticDefinedCollection.constructor() rather than a CREATOR.
     */
    val directionsTo = Property<StaticDefinedCollection<Location>>(
        StaticDefinedCollection.constructor(),
        definition.getProperties(),
        "direction_to",
        variableScope,
        true
    )
    val directionsToLevelId = Property<Text>(
        Text.CREATOR,
        definition.getProperties(),
        "direction_to_level",
        variableScope,
        true
    )


    /**
     * The alert keys put "error" or "disabled" right after "route", not after "alert" as the field
     * names do, so search by key when changing them.
     */
    val routeAlertErrorTitle = Property<Text>(
        Text.CREATOR,
        definition.getProperties(),
        "route_error_alert_title",
        variableScope,
        true
    )

    val routeAlertErrorMessage = Property<Text>(
        Text.CREATOR,
        definition.getProperties(),
        "route_error_alert_message",
        variableScope,
        true
    )
    val routeAlertDisabledTitle = Property<Text>(
        Text.CREATOR,
        definition.getProperties(),
        "route_disabled_alert_title",
        variableScope,
        true
    )

    val routeAlertDisabledMessage = Property<Text>(
        Text.CREATOR,
        definition.getProperties(),
        "route_disabled_alert_message",
        variableScope,
        true
    )
    val routeAlertUseDisabledRoute = Property<Text>(
        Text.CREATOR,
        definition.getProperties(),
        "route_disabled_alert_use_disabled",
        variableScope,
        true
    )
    val routeAlertUseNormalRoute = Property<Text>(
        Text.CREATOR,
        definition.getProperties(),
        "route_disabled_alert_use_normal",
        variableScope,
        true
    )

    val routeAlertNoDisabledRouteTitle = Property<Text>(
        Text.CREATOR,
        definition.getProperties(),
        "route_disabled_not_available_alert_title",
        variableScope,
        true
    )
    val routeAlertNoDisabledRouteMessage = Property<Text>(
        Text.CREATOR,
        definition.getProperties(),
        "route_disabled_not_available_alert_message",
        variableScope,
        true
    )

    val routeMode = Property<Enumeration>(
        Enumeration.CREATOR,
        definition.getProperties(),
        "route_mode",
        variableScope,
        true
    )

    val showsControls = Property<Bool>(
        Bool.CREATOR,
        definition.getProperties(),
        "shows_controls",
        variableScope,
        true
    )

    /**
     * The key for this field does not match its name, so trace it by the string below rather than
     * by the field name.
     */
    val userTrack = Property<Region>(
        Region.CREATOR,
        definition.getProperties(),
        "legoland_user_track",
        variableScope,
        true
    )


    /**
     * Starts with no value and, unlike the settable properties below, is built without a creator.
     */
    val routeDestination = DynamicProperty("RouteDestination", null)

    /**
     * Settable property named "Location" that parses its values with Location.CREATOR and starts
     * as null.
     */
    val mapCenterLocation = SettableDynamicProperty("Location", Location.CREATOR, null)

    /**
     * Annotation children are fetched with a null argument and layer children with "layer". Each
     * list is wrapped in ReplicatableCollectionProperties and bound to the same scope and view
     * context.
     */
    val annotations = ReplicatableCollection<MapAnnotationProperties>(variableScope, ReplicatableCollectionProperties(definition.getChildren<MapAnnotationProperties>(null)), viewContext)
    val layers = ReplicatableCollection<MapAnnotationLayerProperties>(variableScope, ReplicatableCollectionProperties(definition.getChildren<MapAnnotationLayerProperties>("layer")), viewContext)

    /**
     * Unlike the properties above, levelId and enableAutomaticCamera pass no fifth argument to
     * Property.
     */
    val levelId = Property<Text>(
        Text.CREATOR,
        definition.getProperties(),
        "level",
        variableScope,
    )

    /**
     * Declared as DynamicProperty although it is built as settable; it starts null and parses
     * values with Text.CREATOR.
     */
    val focusedBuilding: DynamicProperty = SettableDynamicProperty(
        "FocusedBuilding",
        Text.CREATOR,
        null,
    )

    val enableAutomaticCamera = Property<Bool>(
        Bool.CREATOR,
        definition.getProperties(),
        "enable_automatic_camera",
        variableScope,
    )

    /**
     * A single emitter shared by every zoom request made on this properties object.
     */
    val mapZoomUpdate = MapZoomUpdateDetailedUpdateManager()

    fun setMapZoomParameters(parameters: MapZoom.Parameters) {
        mapZoomUpdate.postUpdate(parameters)
    }

    /** A detailed update emitter that passes map zoom parameters on to every observer. */
    class MapZoomUpdateDetailedUpdateManager: DetailedUpdateManager<Nothing?, MapZoom.Parameters>() {
        /**
         * With Nothing? as the observer type, there is no observer data to compare the signal
         * against, so the check is a constant true.
         */
        override fun meetsCondition(observer: Nothing?, signal: MapZoom.Parameters): Boolean {
            return true
        }
    }

    val routeTransitionPoints = DynamicProperty("RouteTransitionPoints", null)
    /**
     * Camera lock starts as the text "unlocked" rather than null, so it has a value from the
     * start.
     */
    val cameraLock = SettableDynamicProperty("CameraLock", Text.CREATOR, Text("unlocked"))


    /**
     * Hands this object to the new MapView, so the view reads the properties registered here.
     */
    override fun initBaseView(parent: Parent): MapView {
        return MapView(parent, this)
    }

    init {
        // Passes the properties above to register in one call. Annotations, layers and
        // mapZoomUpdate are not among them, and neither are routeMode, showsControls, userTrack or
        // levelId.
        register(
            map,
            directionsFrom,
            directionsFromLevelId,
            directionsTo,
            directionsToLevelId,
            pathNetwork,
            showsUserLocation,
            routeAlertErrorTitle,
            routeAlertErrorMessage,
            routeAlertDisabledTitle,
            routeAlertDisabledMessage,
            routeAlertUseDisabledRoute,
            routeAlertUseNormalRoute,
            routeAlertNoDisabledRouteTitle,
            routeAlertNoDisabledRouteMessage,
            routeDestination,
            mapCenterLocation,
            focusedBuilding,
            enableAutomaticCamera,
            routeTransitionPoints,
            cameraLock
        )
    }
}
