package app.performance.config

/**
 * Processes the spans of a trace before they are sent.
 */
interface ShareDialogFactory
