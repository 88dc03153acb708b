/*
 * Holds the terrains for one rendering pass together with pending ticket lists, and builds two
 * derived ticket lists lazily on first access.
 */
package app.terrain

import app.texture.ColorTransformationTicket
import com.pelvirel.maplayr.model.utils.UnsynchronizedLazy

data class TerrainRenderingContext(
    val terrainsToRender: List<TerrainRenderingInformation>,
    val mainThreadPendingNormalPriorityTickets: List<*>,
    val mainThreadPendingLowPriorityTickets: List<*>
) {
    val mainThreadTileTickets by UnsynchronizedLazy {
        collectTileTickets()
    }

    val mainThreadTileColorTransformationTickets by UnsynchronizedLazy {
        collectColorTransformationTickets()
     }

    /**
     * Terrains without a color transformation are skipped, so this list can be shorter than
     * terrainsToRender.
     */
    private fun collectColorTransformationTickets(): List<ColorTransformationTicket> {
        return terrainsToRender.mapNotNull {
             it.tileColorTransformation
        }
    }

    /**
     * Render tickets come first in terrain order, then every terrain's preloaded tickets, with
     * duplicates kept. For example, terrains A and B give A's and B's render tickets, then A's and
     * B's preloads.
     */
    private fun collectTileTickets(): List<*> {
        return terrainsToRender.map {
            it.tilesToRender.map {
                it.ticket
            }
        }.flatten() + terrainsToRender.map {
            it.preloadedTileTickets
        }.flatten()
    }
}
