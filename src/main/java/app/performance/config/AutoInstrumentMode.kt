/*
 * Lists, from least to most, how much of an activity is traced without being asked.
 */
package app.performance.config

/**
 * How much of each activity is traced without being asked: nothing, its start, or its whole life.
 */
enum class AutoInstrumentMode {
    OFF,
    START_ONLY,
    FULL
}
