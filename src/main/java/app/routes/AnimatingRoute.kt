package app.routes

import com.pelvirel.maplayr.model.routes.Route

/**
 * Pairs a [Route] with a flag telling whether the route is being animated.
 */
data class AnimatingRoute(
    val route: Route,
    val isAnimating: Boolean,
)
