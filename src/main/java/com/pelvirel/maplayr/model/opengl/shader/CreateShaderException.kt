/*
 * A plain Exception subclass whose only state is the message string.
 */
package com.pelvirel.maplayr.model.opengl.shader

class CreateShaderException(message: String): Exception(message)
