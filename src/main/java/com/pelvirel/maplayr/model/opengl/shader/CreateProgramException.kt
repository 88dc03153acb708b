/*
 * Adds nothing to Exception except passing its message to the constructor.
 */
package com.pelvirel.maplayr.model.opengl.shader

class CreateProgramException(message: String): Exception(message)
