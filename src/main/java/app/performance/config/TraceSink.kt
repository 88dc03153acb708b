package app.performance.config

/**
 * Where finished traces go.
 */
interface TraceSink
