/*
 * Groups the listener interfaces used to report a transfer's progress.
 */
package app.progress

/**
 * Callbacks of a transfer in progress.
 */
interface ProgressCallbacks {
    /**
     * Receives the running byte count and the total.
     */
    interface ProgressListener {
        /**
         * [total] is -1 when the size is unknown; [done] is true once, at the end.
         */
        fun onProgress(transferred: Long, total: Long, done: Boolean)
    }
}
