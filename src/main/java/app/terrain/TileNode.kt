/*
 * Builds a tile quadtree lazily. Each node wraps a TileIndex and creates its four next-zoom
 * children only on the first subdivide call.
 */
package app.terrain

import com.pelvirel.maplayr.model.map.tile.TileIndex

class TileNode(val tileIndex: TileIndex)
{
	private var _children: List<TileNode>? = null
	val children get() = _children
	
	fun subdivide(): List<TileNode>
	{
		val result = _children
		if (result == null)
		{
			// The children are childLevel and its neighbours at x+1, at y+1 and at both.
			val childLevel = tileIndex.toZoom(tileIndex.zoom + 1)
			
			val newResult = listOf(
					TileNode(childLevel),
					TileNode(
							TileIndex(
									childLevel.zoom,
									childLevel.x + 1,
									childLevel.y
							)
					),
					TileNode(
							TileIndex(
									childLevel.zoom,
									childLevel.x,
									childLevel.y + 1
							)
					),
					TileNode(
							TileIndex(
									childLevel.zoom,
									childLevel.x + 1,
									childLevel.y + 1
							)
					)
			)
			// Later calls return this same list; until the first call, children stays null.
			_children = newResult
			
			return newResult
		} else
		{
			return result
		}
	}
	
	override fun toString(): String = tileIndex.toString()
}
