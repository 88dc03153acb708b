/*
 * An exception that carries a message only, with no cause attached.
 */
package com.pelvirel.maplayr.model.map

class MapBundleException(message: String) : Exception(message)
