package app.routes

/**
 * A flag of an edge ("unsuitable_for_disabled", ...) that a route may be asked to avoid.
 */
typealias AvoidFlag = String
