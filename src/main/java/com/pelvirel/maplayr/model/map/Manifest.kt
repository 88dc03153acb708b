/*
 * Parses the manifest eagerly in the constructor, each nested class reading its own sub-object, so
 * a built Manifest has every required part present. grid, bounds and terrain are required;
 * lighting, tags and the terrain's textures and auxiliary are null when their object is absent. A
 * lighting colour or phase takes one of several shapes, picked by which key is present.
 */
package com.pelvirel.maplayr.model.map

import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * The contents of a map bundle's manifest.json. Required keys throw [JSONException] when absent,
 * unknown kinds [IllegalArgumentException].
 */
class Manifest @Throws(JSONException::class) constructor(json: JSONObject) {
    /**
     * UUID.fromString throws IllegalArgumentException on a malformed string.
     */
    val id: UUID = UUID.fromString(json.getString("id"))
    val versionId: UUID = UUID.fromString(json.getString("versionId"))
    val grid = Grid(json.getJSONObject("grid"))
    val bounds = Bounds(json.getJSONObject("bounds"))
    val terrain = Terrain(json.getJSONObject("terrain"))
    val lighting: Lighting? = json.optJSONObject("lighting")?.let { Lighting(it) }
    val tags: Tags? = json.optJSONObject("tags")?.let { Tags(it) }

    /**
     * The tiles the map covers: [rows] tiles along x and [columns] along y from (x, y) at [zoom];
     * tile images exist down to [maxZoom], and the terrain is shown down to [terrainZoom].
     */
    class Grid(json: JSONObject) {
        /**
         * All seven are required integers; a missing or non-numeric one throws JSONException.
         */
        val zoom = json.getInt("zoom")
        val x = json.getInt("x")
        val y = json.getInt("y")
        val rows = json.getInt("rows")
        val columns = json.getInt("columns")
        val maxZoom = json.getInt("maxZoom")
        val terrainZoom = json.getInt("terrainZoom")
    }

    /** The map's area in map coordinates (fractions 0..1 of the whole map). */
    class Bounds(json: JSONObject) {
        val left = json.getDouble("left")
        val top = json.getDouble("top")
        val width = json.getDouble("width")
        val height = json.getDouble("height")
    }

    class Terrain(json: JSONObject) {
        val formatCode: String = json.getString("formatCode")
        val backgroundColor = json.getInt("backgroundColor")
        /**
         * Read as a double and narrowed to Float.
         */
        val tileSize = json.getDouble("tileSize").toFloat()
        /** Path template of the tile images, with {z}, {x} and {y}. */
        val tileId: String = json.getString("tileId")
        val textures: Textures? = json.optJSONObject("textures")?.let { Textures(it) }
        val auxiliary: Auxiliary? = json.optJSONObject("auxiliary")?.let { Auxiliary(it) }

        class Textures(json: JSONObject) {
            val source: Effects? = json.optJSONArray("source")?.let { Effects.parse(it) }
        }

        class Auxiliary(json: JSONObject) {
            /**
             * items is required once an auxiliary object is present; entries keep array order.
             */
            val items: List<AuxiliaryTexture> = json.getJSONArray("items").let { items ->
                (0 until items.length()).map { AuxiliaryTexture.parse(items.getJSONObject(it)) }
            }
        }
    }

    class Lighting(json: JSONObject) {
        /**
         * dayToNight is the only kind accepted; any other string throws.
         */
        val kind: Kind = when (val kind = json.getString("kind")) {
            "dayToNight" -> Kind.DayToNight
            else -> throw IllegalArgumentException("Unknown lighting kind $kind")
        }
        val color: Color? = json.optJSONObject("color")?.let { Color.parse(it) }
        val phase: Phase? = json.optJSONObject("phase")?.let { Phase.parse(it) }

        enum class Kind { DayToNight }

        sealed class Color {
            class SolarAltitude(val noonLimit: Double, val midnightLimit: Double) : Color()
            class Fixed(val lightness: Double) : Color()
            class TimeOfDay(val dayTime: Double, val nightTime: Double, val transition: Double, val timeZoneId: String) : Color()

            companion object {
                fun parse(json: JSONObject): Color {
                    // Keys are tried in this order and the first present wins, so an object
                    // holding both solarAltitude and fixed gives SolarAltitude.
                    json.optJSONObject("solarAltitude")?.let {
                        return SolarAltitude(it.getDouble("noonLimit"), it.getDouble("midnightLimit"))
                    }
                    json.optJSONObject("fixed")?.let { return Fixed(it.getDouble("lightness")) }
                    json.optJSONObject("timeOfDay")?.let {
                        return TimeOfDay(it.getDouble("dayTime"), it.getDouble("nightTime"), it.getDouble("transition"), it.getString("timeZoneId"))
                    }
                    // Reached only when none of the three keys holds an object.
                    throw IllegalArgumentException("Unknown lighting color $json")
                }
            }
        }

        sealed class Phase {
            class PhaseRange(val lower: Double, val upper: Double) : Phase()
            class Fixed(val phase: Double) : Phase()

            companion object {
                fun parse(json: JSONObject): Phase {
                    // range is tried before fixed; the first present wins.
                    json.optJSONObject("range")?.let { return PhaseRange(it.getDouble("lower"), it.getDouble("upper")) }
                    json.optJSONObject("fixed")?.let { return Fixed(it.getDouble("phase")) }
                    throw IllegalArgumentException("Unknown lighting phase $json")
                }
            }
        }
    }

    /** The buildings of the map, with their levels. */
    class Tags(json: JSONObject) {
        /**
         * Buildings are data classes, so entries equal in every field collapse into one; toSet
         * keeps first-seen order.
         */
        val list: Set<Building> = json.getJSONArray("list").let { list ->
            (0 until list.length()).map { Building.parse(list.getJSONObject(it)) }.toSet()
        }
    }
}
