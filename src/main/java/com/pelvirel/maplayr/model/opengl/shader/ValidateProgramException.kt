/*
 * A minimal Exception subclass that forwards its message to the superclass.
 */
package com.pelvirel.maplayr.model.opengl.shader

class ValidateProgramException(message: String): Exception(message)
