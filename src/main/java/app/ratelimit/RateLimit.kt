/*
 * Holds the number of events of one type that may be recorded per period, in milliseconds.
 */
package app.ratelimit

/**
 * How many events of one type may be recorded in a period.
 */
internal class RateLimit(val maxEvents: Int, val periodMillis: Long) {
    companion object {
        /**
         * By default, 100 events are allowed per 60,000 ms, that is, per minute.
         */
        fun default(): RateLimit = RateLimit(maxEvents = 100, periodMillis = 60_000L)
    }
}
