/*
 * Gives AnimatingJourney a second name, RouteSet, for the same type.
 */
package routeset

import map.journey.AnimatingJourney

typealias RouteSet = AnimatingJourney
