/*
 * A plain Exception subclass that carries only the message it is given.
 */
package com.pelvirel.maplayr.model.opengl.shader

class CompileShaderException(message: String): Exception(message)
