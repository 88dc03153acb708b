/*
 * Draws a stroke mesh with a ShapeShader in OpenGL ES 2.0. draw places the mesh's root tile in
 * view through the camera context and binds the mesh. It then points the position and normal
 * attributes into the interleaved vertex data and sets the view matrix, density-scaled width,
 * elevation z, color, offset and scale uniforms. Finally it issues one indexed triangle draw and
 * unbinds. The shader comes from createShader, which logs and rethrows a construction failure.
 */
package app.mesh.stroke

import android.content.Context
import android.opengl.GLES20
import android.util.Log
import com.pelvirel.maplayr.MapViewFrameContext
import com.pelvirel.maplayr.model.color.Color4
import com.pelvirel.maplayr.model.opengl.shader.ShapeShader
import com.pelvirel.maplayr.model.utils.UnsynchronizedLazy

class ShapeLayer(context: Context) {

    /**
     * Built by createShader from the constructor's context; draw first reads it through
     * shader.use().
     */
    private val shader by UnsynchronizedLazy {
        createShader(
            context = context
        )
    }

    fun draw(
        mapViewFrameContext: MapViewFrameContext,
        meshAndRootTile: MeshAndRootTile,
        width: Float,
        mixedStrokeColor: Color4,
        z: Double
    ) {
        // Placement of the mesh's root tile in the current view
        val tileTransform = mapViewFrameContext.mapViewCameraContext.offsetAndScale(
            meshAndRootTile.root
        )

        val offset = tileTransform.offset
        val scale = tileTransform.scale

        // Program and mesh are made current before the pointers and uniforms below, since GL
        // applies attribute pointers to the bound array buffer and uniforms to the current
        // program.
        shader.use()

        meshAndRootTile.mesh.bind()

        GLES20.glEnableVertexAttribArray(
            shader.positionAttribute()
        )

        // Each vertex is four floats (x, y, normal x, normal y), 16 bytes apart, the layout
        // StrokeMesher writes; position reads the first two.
        GLES20.glVertexAttribPointer(
            shader.positionAttribute(),
            /* size = */ 2,
            /* type = */ GLES20.GL_FLOAT,
            /* normalized = */ false,
            /* stride = */ 4 * Float.SIZE_BYTES,
            /* offset = */ 0
        )

        GLES20.glEnableVertexAttribArray(
            shader.normalAttribute()
        )

        // The normal reads the last two floats, 8 bytes into each vertex.
        GLES20.glVertexAttribPointer(
            shader.normalAttribute(),
            /* size = */ 2,
            /* type = */ GLES20.GL_FLOAT,
            /* normalized = */ false,
            /* stride = */ 4 * Float.SIZE_BYTES,
            /* offset = */ 2 * Float.SIZE_BYTES
        )

        // Camera-space z for the requested elevation, handed to the shader as its z position.
        val delta = mapViewFrameContext.mapViewCameraContext.zPositionForElevation(
            z
        ).toFloat()

        shader.setMatrix(
            shader.viewMatrixUniform(),
            mapViewFrameContext.mapViewCameraContext.viewMatrix.values
        )

        // Width is given in density-independent units and scaled to pixels by the display density.
        shader.setFloat(
            shader.widthUniform(),
            width * mapViewFrameContext.mapViewCameraContext.mapViewContext.density
        )

        shader.setFloat(
            shader.zPositionUniform(),
            delta
        )

        shader.setColor(
            shader.colorUniform(),
            mixedStrokeColor.components()
        )

        shader.setOffset(
            shader.offsetUniform(),
            offset
        )

        shader.setFloat(
            shader.scaleUniform(),
            scale
        )

        // The final argument 0 is read as a byte offset into the bound element array buffer;
        // GL_UNSIGNED_INT matches the 32-bit indices StrokeMesher produces.
        GLES20.glDrawElements(
            /* mode = */ GLES20.GL_TRIANGLES,
            /* count = */ meshAndRootTile.mesh.indexCount,
            /* type = */ GLES20.GL_UNSIGNED_INT,
            /* indices = */ 0
        )

        meshAndRootTile.mesh.unbind()
    }

    private fun createShader(
        context: Context
    ): ShapeShader {
        // A shader build failure is logged and rethrown, so the exception still reaches the code
        // that first reads shader.
        return try {
            ShapeShader(
                context
            )
        } catch (t: Exception) {
            Log.e(
                /* tag = */ "MapViewSDKShapeLayer",
                /* msg = */ t.message.toString()
            )

            throw t
        }
    }
}
