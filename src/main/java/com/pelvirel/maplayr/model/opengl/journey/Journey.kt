/*
 * Plans routes from an origin to a list of destinations and returns them as a RouteSet. Journey
 * passes its endpoints to Options.plan. That method finds one route per route option through the
 * render config's path network, runs the map through a selector and then a shaper, and wraps the
 * shaped values. Options made by create have a single option keyed by Unit. Its selector hands
 * that route, or null, to a listener and returns the map unchanged, and its shaper turns each
 * route into a ShapedRoute.
 */
package com.pelvirel.maplayr.model.opengl.journey

import com.pelvirel.maplayr.model.coordinate.DestinationProvider
import map.camera.AnimatingLocation
import map.camera.LocationId
import map.camera.AnimatingDestination
import app.map.terrain.RenderConfig
import routeset.RouteSet
import app.routes.AnimatingRoute
import app.routes.PathNetwork2
import shaping.ShapedRoute
import app.mesh.stroke.PathEntry

data class Journey(
    val from: DestinationProvider,
    val to: List<DestinationProvider>,
    private val options: Options
) {

    fun plan(
        mapContext: RenderConfig,
        locations: Map<LocationId, AnimatingLocation>
    ) = options.plan(
        mapContext,
        locations,
        from,
        to
    )

    data class Options(
        private val routeOptions: Map<Any, PathNetwork2.RouteOptions>,
        private val animatingRouteSelector: (Map<Any, AnimatingRoute>) -> Map<Any, AnimatingRoute>,
        private val selectedAnimatingRouteShaper: (Map<Any, AnimatingRoute>) -> Map<Any, ShapedRoute>
    ) {
        fun plan(
            mapContext: RenderConfig,
            locations: Map<LocationId, AnimatingLocation>,
            from: DestinationProvider,
            to: List<DestinationProvider>
        ): RouteSet {
            val animatingRoutes = routeOptions.buildAnimatingRoutes(
                mapContext,
                locations,
                from,
                to
            )
            val selectedAnimatingRoutes = animatingRoutes.let(animatingRouteSelector)
            val shapedRoutes = selectedAnimatingRoutes.let(selectedAnimatingRouteShaper)
            // Keys are dropped here; only the shaped routes reach the RouteSet.
            return RouteSet(shapedRoutes.values)
        }

        companion object {
            fun create(
                listener: (AnimatingRoute?) -> Unit = ::noOpListener,
                animatingRouteShaper: (AnimatingRoute) -> ShapedRoute = ::toShapedRoute
            ) = Options(
                mapOf(
                    Unit to PathNetwork2.RouteOptions()
                ),
                animatingRouteSelector = {
                    it.notifyListener(listener)
                },
                selectedAnimatingRouteShaper = {
                    it.shapeSelectedRoutes(animatingRouteShaper)
                }
            )

            private val DEFAULT = create()
        }
    }
}

private fun noOpListener(animatingRoute: AnimatingRoute?) {}

private fun toShapedRoute(animatingRoute: AnimatingRoute) =
    ShapedRoute(
        animatingRoute,
        listOf(
            PathEntry(
                animatingRoute.route.path,
                0xFF0066CC.toInt(),
                4f
            )
        )
    )

private fun Map<Any, AnimatingRoute>.notifyListener(
    listener: (AnimatingRoute?) -> Unit
): Map<Any, AnimatingRoute> {
    // Reads the Unit key, which create uses for its only option, so the listener gets null when no
    // route was found.
    listener(get(Unit))
    return this
}

private fun Map<Any, AnimatingRoute>.shapeSelectedRoutes(
    animatingRouteShaper: (AnimatingRoute) -> ShapedRoute
): Map<Any, ShapedRoute> = mapValues { animatingRouteShaper(it.value) }

// Finds one route per option; options without a route are left out.
// A route animates when the origin or any destination animates.
private fun Map<Any, PathNetwork2.RouteOptions>.buildAnimatingRoutes(
    mapContext: RenderConfig,
    locations: Map<LocationId, AnimatingLocation>,
    from: DestinationProvider,
    to: List<DestinationProvider>
): Map<Any, AnimatingRoute> {
    // With no resolved origin no route can be built, so the map is empty and the default listener
    // then receives null.
    val origin = from.resolveLocation(
        locations
    ) ?: return emptyMap()
    // Destinations that fail to resolve are dropped, and an empty list still goes to findRoute.
    val destinations = to.mapNotNull {
        it.resolveLocation(
            locations
        )
    }
    val animating = origin.isAnimating || destinations.any(AnimatingDestination::isAnimating)
    return mapValues {
        // Without a path network every entry becomes null and is filtered out below.
        mapContext.pathNetwork?.findRoute(
            origin.destination,
            destinations.map {
                it.destination
            },
            it.value
        )?.let {
            AnimatingRoute(
                it,
                animating
            )
        }
    }.filterValues {
        // Removing the nulls first means the !! below never throws and the value type becomes
        // non-null.
        it != null
    }.mapValues {
        it.value!!
    }
}
