/*
 * Gives the kinds of events EventDispatcher routes; there is only one so far.
 */
package app.events

enum class EventType {
    MAP_SESSION,
}
