/*
 * An exception that carries a message only, with no cause attached.
 */
package com.pelvirel.maplayr.model.routes

class EdgeException(message: String) : Exception(message)
