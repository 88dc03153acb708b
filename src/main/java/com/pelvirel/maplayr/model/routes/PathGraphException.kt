/*
 * An exception whose message is also kept as the reason property.
 */
package com.pelvirel.maplayr.model.routes

class PathGraphException(val reason: String) : Exception(reason)
