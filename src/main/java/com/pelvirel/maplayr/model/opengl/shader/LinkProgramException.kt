/*
 * Wraps a message in an Exception and defines no other fields or behavior.
 */
package com.pelvirel.maplayr.model.opengl.shader

class LinkProgramException(message: String): Exception(message)
