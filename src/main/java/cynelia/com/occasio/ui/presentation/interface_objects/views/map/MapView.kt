/*
 * Shows a map built from view properties and keeps it in step with them: the map, level,
 * directions, annotations, extra layers, controls and camera lock. Most setup runs inside nested
 * apply blocks, each reading its inputs through the updatables it is given. Directions become one
 * Journey with a standard and an accessible route variant. A route preference, possibly set
 * through a dialog, picks which variant is drawn. The chosen route's destination, transition
 * points and camera lock are written back into properties. The companion object registers a map
 * error logger and shares one color transformation override channel across all instances.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.map

import buildingfocus.FocusedBuildingListener
import app.map.terrain.MapLogging
import map.projection.LayerSettings
import userlocation.UserLocationProvider
import app.routes.PathNetwork2
import app.mesh.stroke.PathEntry
import shaping.ShapedRoute
import dialogs.AlertDialogHelper
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import cynelia.com.occasio.StringResources
import cynelia.com.occasio.databinding.MapViewBinding
import cynelia.com.occasio.io.property.ApplierContainer
import cynelia.com.occasio.io.types.PrimitiveWrapper
import cynelia.com.occasio.io.types.any.Struct
import cynelia.com.occasio.io.types.data.individual.Location
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.io.types.data.ui.CameraLock
import cynelia.com.occasio.javascript.action_bridges.MapZoom
import cynelia.com.occasio.logging.Logger
import cynelia.com.occasio.scream.functions.environment.ScreenHeight
import cynelia.com.occasio.scream.functions.formatting.FormatDistance
import cynelia.com.occasio.scream.functions.formatting.FormatTimeInterval
import cynelia.com.occasio.scream.schema.Container
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection
import cynelia.com.occasio.ui.ActivityLifecycle2
import cynelia.com.occasio.ui.dialog.DialogAction
import cynelia.com.occasio.ui.dialog.DialogController
import cynelia.com.occasio.ui.dialog.DialogEvent
import cynelia.com.occasio.ui.presentation.interface_objects.Parent
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewV2Properties
import cynelia.com.occasio.ui.presentation.interface_objects.views.map.annotation.MapAnnotation
import cynelia.com.occasio.ui.presentation.interface_objects.views.map.layers.MapAnnotationLayer
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout
import cynelia.com.occasio.io.property.AbstractApplier
import cynelia.com.occasio.update_notifications.DetailedObserver
import cynelia.com.occasio.update_notifications.DetailedUpdateManager
import cynelia.com.occasio.update_notifications.DefaultUpdatables
import cynelia.com.occasio.update_notifications.IUpdatables
import cynelia.com.occasio.utils.Analytics
import cynelia.com.occasio.utils.DimensionUtils
import com.pelvirel.maplayr.CameraTarget
import com.pelvirel.maplayr.androidLayer.annotation.SelectableMapLayers
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate
import com.pelvirel.maplayr.model.map.Building
import com.pelvirel.maplayr.model.map.Level
import com.pelvirel.maplayr.model.map.RuntimeMap
import com.pelvirel.maplayr.model.opengl.colortransformation.ColorTransformationMode
import com.pelvirel.maplayr.model.opengl.journey.Journey
import com.pelvirel.maplayr.model.opengl.level.TerrainId
import com.pelvirel.maplayr.model.routes.Route
import marker.LocationMarker
import livedata.observe
import kotlin.math.roundToInt

/**
 * Acts both as the framework's view wrapper around an inflated MapViewBinding and as a fragment
 * lifecycle callback; all wiring happens in init, so properties must be ready at construction.
 */
class MapView(
  parent: Parent,
  properties: MapViewProperties,
) : FrameLayout<MapViewProperties>(parent, properties), IOccasioCompatible<MapViewProperties>, ActivityLifecycle2.FragmentCallback
{
  // ==========================================================================
  //
  // Private Variables
  //
  // --------------------------------------------------------------------------

  private var currentJourney : Journey? = null
  // Set to true at the end of the first run of the camera block, whether or not the automatic
  // camera is on; until then annotation zooms include the user location and are not animated.
  private var initialCameraMovementPerformed = false
  // Set only when directions exist on that first camera run; from then on, later runs without
  // directions no longer fit the annotations, so the route framing is not replaced.
  private var hasDisplayedRoute = false

  private val binding = MapViewBinding.inflate(LayoutInflater.from(context), this)
  // Holds the last height reported by onSizeChanged; the camera block reads it through its
  // updatables, and the equality is a plain value comparison of the two heights.
  private val viewHeight = object : Container<Int>(0)
  {
    override fun equals(x: Int?, y: Int?): Boolean = (x == y)
  }

  // Registered on properties.mapZoomUpdate in init; the Route mode does nothing until a journey
  // has been added.
  private val mapZoomObserver = object : DetailedObserver<MapZoom.Parameters>()
  {
    override fun update(parameters: MapZoom.Parameters?)
    {
      if (parameters != null)
      {
        when (parameters.mode)
        {
          MapZoom.Parameters.Mode.Annotations -> zoomToAnnotations(parameters.animated, parameters.includeUserLocation)
          MapZoom.Parameters.Mode.Route -> currentJourney?.let { zoomToJourney(it, false) }
        }
      }
    }
  }

  // Registered on the companion's shared manager, so one override posted through
  // setColorTransformationModeOverride reaches every MapView that has registered, and a null mode
  // is passed on as null.
  private val appControlColorTransformationModeObserver = object : DetailedObserver<ColorTransformationMode>()
  {
    override fun update(x: ColorTransformationMode?)
    {
      mapView.setColorTransformationMode(x)
    }
  }

  // The scroll view lookup runs on every attach, so the map view gets the scroll parent of the
  // hierarchy it currently sits in.
  override fun onAttachedToWindow()
  {
    super.onAttachedToWindow()
    // Search for scroll view parent
    mapView.parentScrollView = BaseViewV2Properties.getParentScrollView(parent)
  }

  // Annotation views currently inside the annotation layer; the annotations block compares them
  // with properties.annotations, and zoomToAnnotations takes its coordinates from them.
  private val currentAnnotations = mutableListOf<MapAnnotation>()

  private val routePreference = RoutePreference()

  private val controlsContainer = binding.controlsContainer
  // True only when the stored route preference is null at construction, so the automatic route
  // choice dialog can open at most once per view, and never if a preference already exists.
  private var canShowRouteOptionDialog = routePreference.getState(DefaultUpdatables.INSTANCE) == null
  // Only the "automatic" route mode sets this, and only then can the route options button and
  // dialog appear.
  private var canAskUserForRouteOption = false
  // One-shot flags: each error alert is shown at most once for the life of this view.
  private var canShowNoAccessibleRouteError = true
  private var canShowRouteError = true

  private val mapView = binding.mapView
  private val routeOptionsButton = binding.routeOptionsButton

  private val directionsInfoTextView = binding.directionsInfoLabel

  init
  {
    // Lets the user reopen the route choice at any time once the button has been made visible.
    routeOptionsButton.setOnClickListener {
      showUnevenTerrainAlert()
    }

    // Everything that needs the runtime map sits under this block; if the map is null, no map,
    // marker, level, route mode or directions are set up.
    apply { container, updatables ->
      val map = properties.map.getOptionalValue(updatables).getRuntimeMap(updatables!!)

      map?.let {
        // A map with a path network is used as is. Otherwise it is rebuilt with the same
        // arguments, except that the routing network from properties.pathNetwork is placed in the
        // sixth position. If there is no path network, the original map is kept.
        val runtimeMap = if (map.pathNetwork != null) map else {
          // The path network is only read when the map has none of its own.
          val pathNetwork = properties.pathNetwork.getOptionalValue(updatables)?.getNetwork(updatables)
          if (pathNetwork != null) RuntimeMap(
            map.coordinateBounds,
            map.defaultTerrain,
            map.auxiliaryTerrains,
            map.buildings,
            map.mapProjection,
            pathNetwork,
            map.colorTransformationMode,
            map.lightsMode
          ) else map
        }

        mapView.setMap(runtimeMap)

        // Adds a marker at the user location when the map is set; this runs again each time this
        // outer block runs.
        mapView.addLocationMarker(LocationMarker(UserLocationProvider.location()))

        // Example: a level id that matches a level sets that building and level; a null id, or one
        // that matches no level, resets the levels.
        container.apply(properties.levelId) { levelId ->

          levelId?.value?.let { levelId ->
            val buildingLevel = getBuildingLevel(levelId, map) ?: run {
              mapView.resetLevels()
              return@let
            }

            mapView.setBuildingLevel(buildingLevel.building, buildingLevel.level)
          } ?: mapView.resetLevels()
        }


        // Route mode strings are lowercased before matching, so "Automatic" and "automatic" behave
        // the same. Disabled forces the avoid preference, normal forces allow, and both turn off
        // asking the user.
        container.apply { container1, updatables1 ->
          val routeMode = properties.routeMode.getOptionalValue(updatables1)
          val pastRouteState = routePreference.getState(DefaultUpdatables.INSTANCE)

          if (routeMode != null)
          {
            when (routeMode.toString().lowercase())
            {
              "automatic" ->
              {
                when (pastRouteState)
                {
                  // Writes back the stored state it just read; a null or Asking state, or any
                  // other state, is left as it is.
                  RoutePreference.State.AllowUnevenTerrain -> routePreference.setState(RoutePreference.State.AllowUnevenTerrain)
                  RoutePreference.State.AvoidUnevenTerrain -> routePreference.setState(RoutePreference.State.AvoidUnevenTerrain)
                  else -> {}
                }
                canAskUserForRouteOption = true
              }
              "disabled" ->
              {
                routePreference.setState(RoutePreference.State.AvoidUnevenTerrain)
                canAskUserForRouteOption = false
              }
              "normal" ->
              {
                routePreference.setState(RoutePreference.State.AllowUnevenTerrain)
                canAskUserForRouteOption = false
              }
              else -> Log.e("RouteMode", "Unsupported Route Mode: $routeMode")
            }
          }

          // Each run clears all journeys first, so a re-run replaces the route instead of adding a
          // second one.
          container1.apply { container2, updatables2 ->
            mapView.clearJourneys()

            val directionsFrom = properties.directionsFrom.getOptionalValue(updatables2)
            val directionsTo = properties.directionsTo.getOptionalValue(updatables2)

            // Without both endpoints no journey is added, and currentJourney keeps whatever it
            // held before.
            if (directionsFrom != null && directionsTo != null)
            {
              // Turns a level id into a Level through getBuildingLevel; a null or unknown id gives
              // a null level.
              fun levelFromLevelId(levelId: String?): Level? = levelId?.let { getBuildingLevel(it, map)?.level }

              val originLevelId = properties.directionsFromLevelId.getOptionalValue(updatables2)?.value
              // A user-location value resolves to the live user location provider; any other value
              // becomes a fixed coordinate.
              val originDestination = directionsFrom.ifUserLocation(
                { UserLocationProvider.location() },
                { longitudeLatitude ->
                  GeographicCoordinate(
                    longitudeLatitude.latitude,
                    longitudeLatitude.longitude
                  )
                }
              ).let { geographicCoordinateProvider ->
                com.pelvirel.maplayr.model.coordinate.DestinationProvider(
                  geographicCoordinateProvider,
                  levelFromLevelId(originLevelId)
                )
              }

              val destinationLevelId = properties.directionsToLevelId.getOptionalValue(updatables2)?.value
              // All destinations share the single level from directionsToLevelId.
              val destinationLevel = levelFromLevelId(destinationLevelId)
              val destinations = directionsTo.values.map { location ->
                location.ifUserLocation(
                  { UserLocationProvider.location() },
                  { longitudeLatitude ->
                    GeographicCoordinate(
                      longitudeLatitude.latitude,
                      longitudeLatitude.longitude
                    )
                  }
                ).let { geographicCoordinateProvider ->
                  com.pelvirel.maplayr.model.coordinate.DestinationProvider(
                    geographicCoordinateProvider,
                    destinationLevel
                  )
                }
              }

              // Two variants are requested by key: Standard with default route options, and
              // UnsuitableForDisabled with options given a set holding both spellings of that tag.
              // The second lambda picks at most one route and updates the labels and properties;
              // the third styles what it returns.
              val journeyOptions = Journey.Options(
                mapOf(
                  JourneyType.Standard to PathNetwork2.RouteOptions(),
                  JourneyType.UnsuitableForDisabled to PathNetwork2.RouteOptions(setOf("unsuitable_for_disabled", "unsuitableForDisabled"))
                ),
                { routes ->
                  val standardRoute = routes[JourneyType.Standard]
                  val unsuitableRoute = routes[JourneyType.UnsuitableForDisabled]

                  // Cases in order: no standard route means the point is off the map network, so
                  // the error alert shows and nothing is drawn. Equal routes leave nothing to
                  // choose. A missing accessible route falls back to standard. Otherwise the
                  // preference decides.
                  val selectedRoute = when
                  {
                    standardRoute == null -> {
                      showNotOnResortAlert()
                      null
                    }
                    // Identical variants mean avoiding uneven terrain changes nothing, so the
                    // standard route is used without asking.
                    standardRoute == unsuitableRoute -> JourneyType.Standard to standardRoute
                    unsuitableRoute == null -> {
                      // The alert only appears when the user has chosen to avoid uneven terrain;
                      // the standard route is still drawn in that case.
                      if (canShowNoAccessibleRouteError && routePreference.getState(DefaultUpdatables.INSTANCE) === RoutePreference.State.AvoidUnevenTerrain)
                      {
                        showNoAccessibleRouteAlert()
                        canShowNoAccessibleRouteError = false
                      }
                      JourneyType.Standard to standardRoute
                    }
                    else ->
                    {
                      if (canAskUserForRouteOption)
                      {
                        routeOptionsButton.visibility = View.VISIBLE
                        if (canShowRouteOptionDialog)
                        {
                          showUnevenTerrainAlert()
                          canShowRouteOptionDialog = false
                        }
                      }
                      // This is the only preference read tied to this block's updatables; the
                      // other reads use DefaultUpdatables.INSTANCE. A null or Asking state yields
                      // no route, so nothing is drawn while the dialog is open.
                      when (routePreference.getState(updatables2))
                      {
                        RoutePreference.State.AllowUnevenTerrain -> JourneyType.Standard to standardRoute
                        // The accessible route is returned under the Standard key, so the map
                        // passed on always holds at most one entry, keyed Standard.
                        RoutePreference.State.AvoidUnevenTerrain -> JourneyType.Standard to unsuitableRoute
                        else -> null
                      }
                    }
                  }

                  if (selectedRoute != null)
                  {
                    // Update the direction label with route information
                    directionsInfoTextView.setDirectionLabels(
                      DirectionLabels(
                        distance = FormatDistance.formatDistance(selectedRoute.second.route.length.roundToInt()),
                        time = run {
                          // Time is length divided by this speed, rounded. Example: length 550
                          // gives 550 / 1.1 = 500, which is passed to formatTimeInterval.
                          val averageWalkingSpeed = 1.1f
                          FormatTimeInterval.formatTimeInterval((selectedRoute.second.route.length / averageWalkingSpeed).roundToInt())
                        }
                      )
                    )

                    // Set the route destination
                    val geographicCoordinate = LayerSettings.Default.toCoordinate(selectedRoute.second.route.endPoint)
                    properties.routeDestination.setValue(Location(geographicCoordinate.latitude, geographicCoordinate.longitude))

                    // Set the route transition points
                    setRouteTransitionPoints(selectedRoute.second.route, map)
                  }
                  else
                  {
                    // Clear the direction label and destination
                    directionsInfoTextView.setDirectionLabels(null)
                    // With no chosen route, the destination and transition points are cleared so
                    // no stale route data stays in properties.
                    properties.routeDestination.setValue(null)
                    setRouteTransitionPoints(null, map)
                  }

                  // Only the chosen pair reaches the styling lambda; an empty map means no route
                  // is shaped.
                  selectedRoute?.let { mapOf(it) } ?: emptyMap()
                },
                { routes ->
                  // Outer and inner stroke for each route
                  routes.mapValues { (_, value) ->
                    ShapedRoute(value, listOf(PathEntry(value.route.path, Color.parseColor("#0066CC"), 4f), PathEntry(value.route.path, Color.parseColor("#3399FF"), 2f)))
                  }
                }
              )

              val journey = Journey(
                originDestination,
                destinations,
                journeyOptions
              )

              mapView.addJourney(journey)
              // currentJourney is assigned right after this; it is what the Route zoom mode and
              // the journeyLocked camera handler zoom to.
              properties.cameraLock.setValue(Text(CameraLock.journeyLocked.value))
              currentJourney = journey
            }
          }
        }
      }
    }

    // Handled as a one-shot request: a user-location value moves to the user with orientation
    // locked, a coordinate is moved to with animation, and the property is then cleared.
    // Non-Location values are ignored.
    apply(properties.mapCenterLocation) { _location ->
      (_location as? Location)?.let {
        it.ifUserLocation({ zoomToCurrentLocationOrientationLocked() }) { longitudeLatitude ->
          mapView.moveToCoordinate(GeographicCoordinate(longitudeLatitude.latitude, longitudeLatitude.longitude), scale = 0.0, animated = true)
        }
        properties.mapCenterLocation.setValue(null)
      }
    }

    apply(properties.showsControls) { _showsControls ->
      controlsContainer.visibility = if (_showsControls.value) View.VISIBLE else View.GONE
    }

    // One selectable layer holds every annotation view; it is added to the map only after the
    // annotations block has been set up.
    val annotationLayer = SelectableMapLayers(context)

    // Diffs the listed annotation properties against the current views. Example: current {A, B},
    // listed {B, C}: a view for C is created and added, A and B are unselected, A is removed, and
    // B is kept.
    apply { container, updatables ->

      val layers = properties.annotations
      // Registers the annotation collection with this block's updatables.
      updatables.add(layers)

      val previousAnnotations = currentAnnotations.toSet()

      for (i in 0 until layers.numberOfItems)
      {
        val properties = layers.viewAtIndex(i)
        // Matching uses properties equality, so a view whose properties are still listed is reused
        // rather than rebuilt.
        if ((previousAnnotations.none { it.properties == properties }))
        {
          // The loop variable shadows the view's properties, so this.properties is the MapView's
          // own properties.
          val annotation = properties.init(this, this.properties)
          // A location change only asks the layer to lay out again; the view itself is not
          // recreated.
          container.apply(annotation.properties.location) {
            annotationLayer.requestLayout()
          }

          annotationLayer.addView(annotation)
          currentAnnotations.add(annotation)
        }
      }

      // Unselect all previous annotations in case it was selected
      previousAnnotations.forEach{it.setSelected(false)}
      // Delete the previous annotations that are no longer listed after adding and unselecting
      val listedProperties = (0 until layers.numberOfItems).map { layers.viewAtIndex(it) }
      val staleAnnotations = previousAnnotations.filter { annotation -> listedProperties.none { it == annotation.properties } }.toSet()
      currentAnnotations.removeAll(staleAnnotations)
      annotationLayer.removeViews(staleAnnotations)

      // Sets the safe-area insets and runs the automatic camera; it reads the view height, so a
      // size change can run it again.
      container.apply { container1, updatables1 ->
        val enableAutomaticCamera = properties.enableAutomaticCamera.getOptionalValue(updatables1)?.value ?: false
        val userTrack = properties.userTrack.getOptionalValue(updatables1)

        if (userTrack != null) {
          val viewHeight = this.viewHeight.getOptionalValue(updatables1)

          // A height of 0 means no layout yet, and the insets are then left as they were. Example:
          // a 2000 px view, 60 dp = 150 px and a sheet of 900 px leave 2000 - 1050 = 950.
          if (viewHeight > 0) {
            val bottomInsets = DimensionUtils.dpToPixels(60f)
            val bottomSheetHeightPx = DimensionUtils.dpToPixels(ScreenHeight.getScreenHeight() * 0.45f)
            val topInsets = viewHeight - (bottomInsets + bottomSheetHeightPx)
            mapView.safeAreaInsets = Rect(0, bottomInsets, 0, topInsets)
          }
        } else {
          // Without a user track the insets are reset to zero on every side.
          mapView.safeAreaInsets = Rect(0, 0, 0, 0)
        }

        if (enableAutomaticCamera)
        {
          if (userTrack != null)
          {
            // Expects at least one sub-region; only the first is used, as the fallback target.
            val subRegion = userTrack.subRegions[0]
            // Follows the user location, falling back to the sub-region's center and span when the
            // location cannot be used.
            mapView.moveCamera(
                CameraTarget.LocationId(UserLocationProvider.location(), 0.0, fallback = CameraTarget.Geographic(GeographicCoordinate(subRegion.latitude, subRegion.longitude), null,
                  subRegion.span, 0.0))
                , true)

          } else
          {
            // Reads directionsTo through the outer block's updatables, not updatables1.
            val hasDirections = properties.directionsTo.getOptionalValue(updatables)?.values?.isNotEmpty() ?: false

            when
            {
              // First run without directions: unanimated fit including the user. First run with
              // directions: only records that a route was shown. Later runs without directions,
              // and only if no route was shown at first: animated fit without the user.
              !hasDirections && !initialCameraMovementPerformed -> zoomToAnnotations(false, true)
              hasDirections && !initialCameraMovementPerformed -> hasDisplayedRoute = true
              !hasDirections && !hasDisplayedRoute -> zoomToAnnotations(true, false)
            }
          }
        }

        initialCameraMovementPerformed = true
      }
    }

    mapView.addMapLayer(annotationLayer)

    // Each run removes every layer it added before and rebuilds all listed layers; nothing is
    // reused. Example: layers [L1, L2] then [L2] gives three init calls in total and one layer
    // left.
    apply(object : AbstractApplier
    {
      private var currentMapLayers = setOf<MapAnnotationLayer>()

      override fun apply(container: ApplierContainer, updatables: IUpdatables)
      {
        updatables.add(properties.layers)
        currentMapLayers.forEach { mapView.removeMapLayer(it) }

        val mapLayers = mutableSetOf<MapAnnotationLayer>()

        for (i in 0 until properties.layers.numberOfItems)
        {
          // init returns a nullable layer, and the non-null assertion requires each listed item to
          // produce one.
          val mapLayer = properties.layers.viewAtIndex(i).init(this@MapView, properties)
          mapView.addMapLayer(mapLayer!!)
          mapLayers.add(mapLayer)
        }

        currentMapLayers = mapLayers.toSet()
      }
    })

    // Focus changes write the building id, or null, into focusedBuilding; the change action only
    // fires when that value actually changes.
    mapView.addFocusedBuildingListener(object : FocusedBuildingListener
    {
      override fun buildingDidBecomeFocused(building: Building)
      {
        updateFocusedBuilding(properties, Text(building.id))
      }

      override fun buildingDidBecomeUnfocused(building: Building)
      {
        updateFocusedBuilding(properties, null)
      }
    })
    properties.mapZoomUpdate.add(mapZoomObserver)
    colorTransformationModeUpdateManager.add(appControlColorTransformationModeObserver)

    // selfSettingCameraLock stops the camera-lock handler from moving the camera when the value
    // came from the camera itself; initialMoveCamera is true only for the first handler run during
    // init.
    var selfSettingCameraLock = false
    var initialMoveCamera = true
    apply(properties.cameraLock) { cameraLock ->
      if (!selfSettingCameraLock) {
        when ((cameraLock as Text).value) {
          // Unlocked stops following and keeps the camera where it is; the first application, as
          // the map opens, leaves the target alone so the automatic camera's fit stands.
          CameraLock.unlocked.value -> if (!initialMoveCamera) mapView.moveToCoordinate()
          // A user-location lock keeps the heading free, while the orientation lock goes through
          // moveToLocation with a fixed tilt.
          CameraLock.userLocationLocked.value -> zoomToCurrentLocationOrientationUnlocked()
          CameraLock.userLocationOrientationLocked.value -> zoomToCurrentLocationOrientationLocked()
          // On the first run the journey zoom is requested with animated true; after that with
          // false.
          CameraLock.journeyLocked.value -> currentJourney?.let { zoomToJourney(it, initialMoveCamera) }
        }
      }
    }
    initialMoveCamera = false
    // Maps the map's own camera target back to a lock value. A geographic target equal to the user
    // location counts as a user lock, a LocationId target as the orientation lock, and every other
    // target as unlocked.
    binding.mapView.cameraTargetLiveData.observe(mapView) {
      selfSettingCameraLock = true

      val cameraLock = when (it) {
        CameraTarget.Stationary -> CameraLock.unlocked
        CameraTarget.Default -> CameraLock.unlocked
        is CameraTarget.Geographic -> when (it.coordinates) {
          UserLocationProvider.location() -> CameraLock.userLocationLocked
          else -> CameraLock.unlocked
        }
        is CameraTarget.Journey -> CameraLock.journeyLocked
        is CameraTarget.LocationId -> CameraLock.userLocationOrientationLocked
        is CameraTarget.ResolvableDestinations -> CameraLock.unlocked
        null -> CameraLock.unlocked
      }
      properties.cameraLock.setValue(Text(cameraLock.value))

      selfSettingCameraLock = false
    }
  }

  // Feeds the new height into viewHeight, which the camera block reads to compute insets.
  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    viewHeight.setValue(h)
  }

  // setValue reports whether the value changed, so focusing the same building twice fires
  // change_focused_building only once.
  private fun updateFocusedBuilding(properties: MapViewProperties, focusedBuilding: Text?)
  {
    if (properties.focusedBuilding.setValue(focusedBuilding))
    {
      properties.performAction(this, "change_focused_building")
    }
  }

  // The buildings are scanned in order and the first level whose id matches is returned. Null
  // means the id matches no level, and callers then call mapView.resetLevels().
  private fun getBuildingLevel(levelId: String, map: RuntimeMap): BuildingAndLevel?
  {
    for (building in map.buildings)
    {
      for (level in building.levels)
      {
        if (level.id == levelId)
        {
          return BuildingAndLevel(building, level)
        }
      }
    }
    return null
  }

  // ==========================================================================
  //
  // Uneven Terrain Alert Handling
  //
  // --------------------------------------------------------------------------

  private fun showUnevenTerrainAlert() {
    // Set to Asking before the dialog opens; until the user answers, route selection yields no
    // route.
    routePreference.setState(RoutePreference.State.Asking);

    AlertDialogHelper.showWithListener(
      context,
      object : DialogController.DialogEventListener() {
        override fun onEvent(event: DialogEvent?) {
          super.onEvent(event)

          // OK picks avoiding uneven terrain and CANCEL picks allowing it, each logged; any other
          // event leaves the state at Asking.
          when (event?.type) {
            DialogEvent.DialogEventType.OK -> {
              routePreference.setState(RoutePreference.State.AvoidUnevenTerrain)
              logRoutePreferenceEvent(true)
            }
            DialogEvent.DialogEventType.CANCEL -> {
              routePreference.setState(RoutePreference.State.AllowUnevenTerrain)
              logRoutePreferenceEvent(false)
            }
            else -> {}
          }
        }
      },
      (properties.routeAlertDisabledTitle.currentValue as Text).value,
      (properties.routeAlertDisabledMessage.currentValue as Text).value,
      DialogAction(
        (properties.routeAlertUseDisabledRoute.currentValue as Text).value
      ),
      DialogAction(
        (properties.routeAlertUseNormalRoute.currentValue as Text).value
      )
    )
  }


  // The title and message must be Text values, or the casts fail; the dialog has a single OK
  // action.
  private fun showNoAccessibleRouteAlert() {
    AlertDialogHelper.show(
      context,
      DialogController.DialogEventAdapter.Empty(),
      (properties.routeAlertNoDisabledRouteTitle.currentValue as Text).value,
      (properties.routeAlertNoDisabledRouteMessage.currentValue as Text).value,
      DialogAction(resources.getString(StringResources.native_general_dialog_options_ok))
    )
  }

  private fun showNotOnResortAlert() {
    // Shown at most once per view, even though the selection lambda may call this on every route
    // update.
    if (canShowRouteError) {
      AlertDialogHelper.show(
        context,
        DialogController.DialogEventAdapter.Empty(),
        (properties.routeAlertErrorTitle.currentValue as Text).value,
        (properties.routeAlertErrorMessage.currentValue as Text).value,
        DialogAction(resources.getString(StringResources.native_general_dialog_options_ok))
      )
      canShowRouteError = false
    }
  }

  // ==========================================================================
  //
  // Private Functions
  //
  // --------------------------------------------------------------------------


  private fun zoomToAnnotations(animated: Boolean, includesUserLocation: Boolean)
  {
    val coordinates = mutableListOf<GeographicCoordinate>()
    currentAnnotations.forEach { annotation ->
      val location = annotation.properties.location.getOptionalValue(DefaultUpdatables.INSTANCE) as Location?
      location?.resolve(DefaultUpdatables.INSTANCE)?.let { coordinate ->
        coordinates.add(GeographicCoordinate(coordinate.latitude, coordinate.longitude))
      }
    }

    val coordinatesToSnapTo = if (includesUserLocation) {
      coordinates + UserLocationProvider.location()
    } else {
      coordinates
    }

    mapView.moveToCoordinates(
      coordinatesToSnapTo,
      padding = dp(48, context),
      heading = 0.0,
      animated = animated
    )
  }

  private fun zoomToCurrentLocationOrientationLocked()
  {
    // Uses the same 75.0 span as the orientation-unlocked zoom, but targets the user location
    // through moveToLocation with a fixed tilt.
    mapView.moveToLocation(UserLocationProvider.location(), 75.0, tilt = 0.7853981633974483, animated = true)
  }

  private fun zoomToCurrentLocationOrientationUnlocked()
  {
    // A Geographic target on the user location; the camera observer maps this back to
    // userLocationLocked.
    mapView.moveCamera(
      CameraTarget.Geographic(
        UserLocationProvider.location(),
        span = 75.0
      ),
      true
    )
  }

  // If the journey target cannot be framed, the fallback fits all destination coordinates plus the
  // origin, with the same 48 dp insets.
  private fun zoomToJourney(journey: Journey, animated: Boolean)
  {
    val padPx = dp(48, context)
    mapView.moveCamera(
      CameraTarget.Journey(
        journey = journey,
        insets = padPx,
        headingDegrees = 0.0,
        fallback = CameraTarget.ResolvableDestinations(
          (journey.to.map { it.coordinate } + journey.from.coordinate),
          insets = dp(48, context),
        ),
      ),
      !animated
    )
  }

  // Converts density-independent pixels to pixels. Example: 48 dp at density 2.0 gives 96.0.
  internal fun dp(value: Int, context: Context): Double {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toDouble()
  }
  // ==========================================================================
  //
  // Classes
  //
  // --------------------------------------------------------------------------

  enum class JourneyType
  {
    // Keys for the two route variants; the selection lambda returns its choice under Standard.
    Standard, UnsuitableForDisabled
  }

  // One point where a route passes between terrains; otherLevelId and otherLevelFloor default to
  // null and are not set in this class.
  data class TransitionPoint(
    val coordinate: GeographicCoordinate,
    val terrainId: TerrainId,
    val transitionType: TransitionType,
    val otherTerrainId: TerrainId,
    val otherLevelId: String? = null,
    val otherLevelFloor: Int? = null
  ) {
    enum class TransitionType(val type: String) {
      /**
       * The type string is what ends up in the TransitionType field of each transition struct.
       */
      IN("in"),
      OUT("out")
    }
  }
  // Logs true when the user chose to avoid uneven terrain, false when they chose to allow it.
  private fun logRoutePreferenceEvent(avoidUnevenTerrain: Boolean) {
    Analytics.getInstance().logEvent(
      "wayfinding",
      "changed_route_preferences",
      Analytics.AnalyticsParam(
        "avoid_uneven_terrain",
        PrimitiveWrapper.Boolean(avoidUnevenTerrain)
      )
    )
  }
  // For n subpaths, each one except the first adds an IN point and each one except the last adds
  // an OUT point, 2(n - 1) in all. Example: 3 subpaths give OUT0, IN1, OUT1, IN2. A single
  // subpath, or none, writes an empty collection.
  private fun setRouteTransitionPoints(route: Route?, runtimeMap: RuntimeMap) {
    route?.let {
      val transitionPoints = mutableListOf<TransitionPoint>()
      val maxIndex = route.path.subpaths.size - 1
      for ((index, subpath) in route.path.subpaths.withIndex()) {
        // IN transition
        if (index > 0) {
          val inPoint = TransitionPoint(
            coordinate = runtimeMap.mapProjection.toCoordinate(subpath.startingPosition),
            terrainId = subpath.terrainId,
            transitionType = TransitionPoint.TransitionType.IN,
            otherTerrainId = route.path.subpaths[index - 1].terrainId
          )
          transitionPoints.add(inPoint)
        }
        // OUT transition
        if (index < maxIndex) {
          val outPoint = TransitionPoint(

            coordinate = runtimeMap.mapProjection.toCoordinate(subpath.segments.last().endPoint),
            terrainId = subpath.terrainId,
            transitionType = TransitionPoint.TransitionType.OUT,
            otherTerrainId = route.path.subpaths[index + 1].terrainId
          )
          transitionPoints.add(outPoint)
        }
      }

      val transitionStructs = transitionPoints.map { transitionPoint ->
        val otherLevel = setRouteTransitionPointsGetLevel(runtimeMap, transitionPoint.otherTerrainId)
        val level = setRouteTransitionPointsGetLevel(runtimeMap, transitionPoint.terrainId)

        fun Level?.toText() = this?.let { level -> level.id.let { levelId -> Text(levelId) } }
        fun TerrainId.Auxiliary?.toText() = this?.let { layer -> layer.id.let { layerId -> Text(layerId) } }

        // Layer and OtherLayer are only filled for auxiliary terrains and are null otherwise;
        // Level and OtherLevel are null when no building level uses that terrain.
        val transitionStruct = Struct(mapOf(
          "Coordinates" to Location(transitionPoint.coordinate.latitude, transitionPoint.coordinate.longitude),
          "Layer" to (transitionPoint.terrainId as? TerrainId.Auxiliary).toText(),
          "Level" to level.toText(),
          "TransitionType" to Text(transitionPoint.transitionType.type),
          "OtherLayer" to (transitionPoint.otherTerrainId as? TerrainId.Auxiliary).toText(),
          "OtherLevel" to otherLevel.toText()
        ))
        transitionStruct
      }

      properties.routeTransitionPoints.setValue(StaticGenericCollection(transitionStructs))
    } ?: run {
      // Clear transition points if route is null
      properties.routeTransitionPoints.setValue(null)
    }
  }

  // Returns the first building level whose terrain id matches, or null when none does.
  private fun setRouteTransitionPointsGetLevel(runtimeMap: RuntimeMap, terrainId: TerrainId): Level? {
    for (building in runtimeMap.buildings)
    {
      for (level in building.levels)
      {
        if (level.terrainId == terrainId)
        {
          return level
        }
      }
    }
    return null
  }

  companion object
  {
    // ==========================================================================
    //
    // Init
    //
    // --------------------------------------------------------------------------

    private val mapLayrLogger = object : MapLogging.ErrorLogger
    {
      override fun logError(message: String)
      {
        Logger.logError(message)
      }
    }

    init
    {
      // Runs once when the class is first used, so map library errors go to the app Logger for
      // every instance.
      MapLogging.registerLogger(mapLayrLogger)
    }

    // Pairs a level with the building that owns it, as returned by getBuildingLevel.
    class BuildingAndLevel(
      val building: Building,
      val level: Level,
    )

    // ==========================================================================
    //
    // Color Transformation override updates
    //
    // --------------------------------------------------------------------------

    private class ColorTransformationModeDetailedUpdateManager : DetailedUpdateManager<Nothing?, ColorTransformationMode>()
    {
      /**
       * Always true, so every registered observer receives every posted mode.
       */
      override fun meetsCondition(condition: Nothing?, x: ColorTransformationMode?): Boolean
      {
        return true
      }

      /**
       * Overridden as public so the companion can register observers and post updates through it.
       */
      public override fun add(observer: DetailedObserver<ColorTransformationMode>)
      {
        super.add(observer)
      }

      public override fun postUpdate(info: ColorTransformationMode?)
      {
        super.postUpdate(info)
      }
    }

    // A single manager shared by all MapView instances.
    private val colorTransformationModeUpdateManager = ColorTransformationModeDetailedUpdateManager()

    // Posts the mode to every registered MapView; passing null forwards null to each map view.
    fun setColorTransformationModeOverride(colorTransformationMode: ColorTransformationMode?)
    {
      colorTransformationModeUpdateManager.postUpdate(colorTransformationMode)
    }
  }
}
