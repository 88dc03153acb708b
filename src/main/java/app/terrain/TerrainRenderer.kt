/*
 * Draws terrain tiles with a terrain shader in OpenGL ES 2.0. render binds the shared tile mesh,
 * sets the vertex layout and the per-frame uniforms from the render state, then calls drawTile
 * once for each listed tile. drawTile binds up to four tile textures on units 1 to 4 and sets each
 * tile's offset, scale and texture transform before the indexed draw, so every tile reuses one
 * mesh placed differently. Unit 0 is kept for the optional color transformation texture. Both
 * methods unbind what they bound, so later GL code finds no textures or attribute arrays left
 * active.
 */
package app.terrain

import app.render.MapViewRenderContext
import app.render.renderState
import android.opengl.GLES20
import com.pelvirel.maplayr.model.opengl.level.TerrainId
import app.mesh.MeshBuffers
import app.shader.TerrainShader
import app.textures.GlTexture

object TerrainRenderer {
    private fun drawTile(
        shader: TerrainShader,
        withColors: Boolean,
        sharpenBuffer: Float?,
        terrainTileMesh: MeshBuffers,
        tileInformation: TileRenderingInformation
    ) {
        // A tile whose primary texture is null is skipped completely, with no uniforms set, no
        // draw and no unbinding.
        val tile = tileInformation.ticket.tile()

        if (tile.primary != null) {
            shader.setOffset(shader.offsetUniform(), tileInformation.offset)
            shader.setFloat(shader.scaleUniform(), tileInformation.scale)
            shader.setMatrix(shader.textureTransformUniform(), tileInformation.textureTransform.values())
            // The shader flag is the inverse of withColors, 0 when colors are wanted and 1
            // otherwise.
            shader.setInt(
                shader.colorsDisabledUniform(),
                if (withColors) 0 else 1
            )

            if (tile.primary != null) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (tile.primary as GlTexture).textureId())
                shader.setInt(shader.texture1EnabledUniform(), 1)
                // A sampler uniform takes the unit index, 1 for GL_TEXTURE1, and not the texture
                // id.
                shader.setInt(shader.texture1SamplerUniform(), 1)
            } else {
                shader.setInt(shader.texture1EnabledUniform(), 0)
            }

            if (tile.secondary != null) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (tile.secondary as GlTexture).textureId())
                shader.setInt(shader.texture2EnabledUniform(), 1)
                shader.setInt(shader.texture2SamplerUniform(), 2)
            } else {
                shader.setInt(shader.texture2EnabledUniform(), 0)
            }

            if (tile.tertiary != null) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (tile.tertiary as GlTexture).textureId())
                shader.setInt(shader.texture3EnabledUniform(), 1)
                shader.setInt(shader.texture3SamplerUniform(), 3)
            } else {
                shader.setInt(shader.texture3EnabledUniform(), 0)
            }

            // The fourth texture is used only when the blending state supplies a sharpen buffer,
            // and otherwise stays disabled even if the tile has one.
            if (tile.quaternary != null && sharpenBuffer != null) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (tile.quaternary as GlTexture).textureId())
                shader.setInt(shader.texture4EnabledUniform(), 1)
                shader.setInt(shader.texture4SamplerUniform(), 4)
                shader.setFloat(shader.sharpenBufferUniform(), sharpenBuffer)
            } else {
                shader.setInt(shader.texture4EnabledUniform(), 0)
            }

            // Indices are read as unsigned ints from offset 0 of the bound mesh index buffer.
            GLES20.glDrawElements(
                GLES20.GL_TRIANGLES,
                terrainTileMesh.indexCount,
                GLES20.GL_UNSIGNED_INT,
                0
            )

            // Unbind textures again
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
            // Resetting each unit to 0 keeps the next tile and later GL code from sampling a stale
            // texture, and unit 4 is cleared even when it was not used.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

            GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

            GLES20.glActiveTexture(GLES20.GL_TEXTURE3)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

            GLES20.glActiveTexture(GLES20.GL_TEXTURE4)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        }
    }



    fun render(
        shader: TerrainShader,
        mapViewRenderContext: MapViewRenderContext,
        terrainTileMesh: MeshBuffers,
        terrainRenderingInformation: TerrainRenderingInformation
    ) {
        // The shader is made current first so that the uniform setters below target it, and the
        // mesh is bound before the attribute pointers, whose byte offsets refer to the bound
        // buffer.
        shader.use()
        terrainTileMesh.bind()

        GLES20.glEnableVertexAttribArray(shader.positionAttribute())
        // The vertices are interleaved as four floats each, a stride of 16 bytes: the position is
        // the first two floats at byte 0 and the texture coordinates the next two at byte 8.
        GLES20.glVertexAttribPointer(shader.positionAttribute(), 2, GLES20.GL_FLOAT, false, 4 * 4, 0)

        GLES20.glEnableVertexAttribArray(shader.textureCoordinateAttribute())
        GLES20.glVertexAttribPointer(shader.textureCoordinateAttribute(), 2, GLES20.GL_FLOAT, false, 4 * 4, 2 * 4)

        val colorBuffer =
            terrainRenderingInformation.backgroundColor.components()
        shader.setColor(shader.backgroundColorUniform(), colorBuffer)

        // The height comes from this terrain's current z position and is narrowed to Float for the
        // uniform.
        val terrainHeight = mapViewRenderContext.renderState().environment().terrainHeight(terrainRenderingInformation.currentZPosition)
        shader.setFloat(shader.terrainHeightUniform(), terrainHeight.toFloat())

        // Update alpha
        shader.setFloat(shader.alphaUniform(), terrainRenderingInformation.alpha)

        // Update mix color
        shader.setColor(shader.mixColorUniform(), terrainRenderingInformation.mixColor.components())

        shader.setVector(shader.primaryLightingUniform(), mapViewRenderContext.renderState().environment().primaryLighting().values())
        shader.setVector(shader.secondaryLightingUniform(), mapViewRenderContext.renderState().environment().secondaryLighting().values())

        // Update color transformation
        val colorTransformationTexture = terrainRenderingInformation.tileColorTransformation?.texture()?.textureId()
        val colorTransformationBlendValue = mapViewRenderContext.renderState().blending().colorTransformationBlend()

        // The color transformation applies only to the default terrain and only when both a
        // texture and a blend value exist. Otherwise the flag is cleared, because a program keeps
        // uniform values from earlier draws.
        if (terrainRenderingInformation.terrainId is TerrainId.Default &&
                colorTransformationTexture != null &&
                colorTransformationBlendValue != null
        ) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, colorTransformationTexture)
            shader.setInt(shader.colorTransformationEnabledUniform(), 1)
            shader.setInt(shader.colorTransformationSamplerUniform(), 0)
            shader.setFloat(shader.colorTransformationBlendUniform(), colorTransformationBlendValue)
        } else {
            shader.setInt(shader.colorTransformationEnabledUniform(), 0)
        }

        // withColors and the sharpen buffer are read from the render state again for every tile,
        // and an empty list draws nothing but still runs the cleanup below.
        for (tileInformation in terrainRenderingInformation.tilesToRender) {
            drawTile(
                shader,
                mapViewRenderContext.renderState().environment().settings().appearance().withColors(),
                mapViewRenderContext.renderState().blending().sharpenBuffer(),
                terrainTileMesh,
                tileInformation
            )
        }

        GLES20.glDisableVertexAttribArray(shader.positionAttribute())
        GLES20.glDisableVertexAttribArray(shader.textureCoordinateAttribute())

        // Unit 0 is cleared even when the color transformation was off.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        terrainTileMesh.unbind()
    }
}
