/*
 * Turns a JSON type description into an ordered set of variants, then uses them to convert a
 * JavaScriptValue or a JSON value into an Occasio value. Construction reads the optional "union"
 * array, or the object itself, through parseType. parseType probes each Variant factory by the key
 * it reads, and nested definitions are built recursively as further TypeDefinitions. Loading walks
 * the variants in order and returns the first result that does not throw, so the union's order
 * decides which variant wins when several accept the same input.
 */
package cynelia.com.occasio.io.types

import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.io.types.any.Struct
import cynelia.com.occasio.io.types.data.individual.Enumeration
import cynelia.com.occasio.javascript.JavaScriptValue
import cynelia.com.occasio.logging.Logger
import cynelia.com.occasio.scream.schema.Record
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection
import datatypes.DataTypeRegistry
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Detailed definition for an [Occasio Type][Type]
 * which comes along with the ability to conditionally convert a JSON-Primitive
 * to an instance of that [Type].
 */
data class TypeDefinition(
    private val json: JSONObject
) {

    /**
     * A set of all [Variant]s which are contained by this [TypeDefinition].
     * This reflects the types contained by an Occasio Union, but also works
     * for all other [Occasio Types][Type], simply wrapping those in a [Set] with only one entry.
     */
    private val types: Set<Variant> = mutableSetOf<Variant>().apply {
        // When "union" is absent or not an array, getJSONArray throws JSONException, and the catch
        // treats the whole object as one variant. Only JSONException falls back; a
        // DecodeToConcreteTypeException from a bad union entry propagates out of the constructor.
        // The set keeps insertion order and drops equal entries, so ["null", "null", {"enum":"A"}]
        // yields two variants with NullType first.
        try {
            val jsonArray = json.getJSONArray("union")
            for (i in 0 until jsonArray.length()) {
                val any = jsonArray.get(i)
                add(parseType(any))
            }
        } catch (e: JSONException) {
            add(parseType(json))
        }
    }.toSet()

    /**
     * Attempts to parse a [Variant] from a given [JSON value][Any].
     * Throws an exception if the input value could not be parsed to a variant.
     */
    private fun parseType(any: Any?): Variant {
        // A bare string in a union is accepted only as "null"; any other string throws.
        if (any is String) return Variant.NullType.decodeJsonEntry(any)
        if (any !is JSONObject) throw DecodeToConcreteTypeException("Can't Decode Any: $any")
        // Factories are probed in this fixed order, and each reports a missing key with
        // JSONException, so the first key found wins. For example, an object holding both "enum"
        // and "dataType" becomes an EnumerationType. Other exceptions, such as one from a nested
        // TypeDefinition that cannot be decoded, are not caught here and abort parsing.
        try { return Variant.EnumerationType.parse(any) } catch (e: JSONException) {}
        try { return Variant.DataType.parse(any) } catch (e: JSONException) {}
        try { return Variant.CollectionType.parse(any) } catch (e: JSONException) {}
        try { return Variant.StructureType.parse(any) } catch (e: JSONException) {}
        try { return Variant.Closure2.parse(any) } catch (e: JSONException) {}
        try { return Variant.EntityType.parse(any) } catch (e: JSONException) {}
        try { return Variant.ObjectType.parse(any) } catch (e: JSONException) {}
        throw DecodeToConcreteTypeException("Can't Decode JSON: $any")
    }

    /**
     * Attempts to read a value of this [TypeDefinition] from the given [JavaScriptValue],
     * throwing a [Exception] if the given JavaScriptValue doesn't conform to this [TypeDefinition].
     */
    @Throws(LoadValueFromJavaScriptValueException::class)
    fun loadFromJavaScriptValue(input: JavaScriptValue?): Type.Any<*>? {
        // Any exception from a variant, including a nested definition's
        // LoadValueFromJavaScriptValueException, just moves on to the next variant. The first
        // variant that returns decides the result, even when it returns null.
        for (variant in types) {
            try { return variant.loadFromJavaScriptValue(input) } catch (e: Exception) { }
        }
        // Reached only when every variant has failed. Nested definitions log before throwing, so
        // one bad struct field can log a breadcrumb and an error at each enclosing level.
        Logger.leaveBreadcrumb("Unable to load value from JavaScriptValue into Type Definition", mapOf(
            "TypeDefinition" to toString(),
            "InputIsUndefined" to (input == null || input.isUndefined == true).toString()
        ))
        Logger.logError("Unable to load value from JavaScriptValue into Type Definition")
        throw LoadValueFromJavaScriptValueException("Unable to load Occasio Value from JavaScriptValue")
    }

    /**
     * Attempts to read a value of this [TypeDefinition] from the given [JSON-Primitive][Any],
     * throwing a [Exception] if the given JSON-value doesn't conform to this [TypeDefinition].
     */
    @Suppress("unused")
    fun loadFromJson(json: Any?): Type.Any<*>? {
        // Follows the same first-match rule as the JavaScript path, but it throws on failure
        // without logging.
        for (variant in types) {
            try { return variant.loadFromJson(json) } catch (e: Exception) { }
        }
        throw LoadValueFromJSONException("Unable to load Occasio Value from JSON input: $json")
    }

    /**
     * A TypeDefinition [Variant] is similar to a [TypeDefinition], just that the variant
     * only represents a single value for parsing from [JSON-Primitives][Any] or [JavaScriptValue]s.
     */
    sealed class Variant {
        /**
         * Each implementation either returns a value or throws, and TypeDefinition treats any
         * throw as a non-match.
         */
        @Throws(Exception::class)
        abstract fun loadFromJavaScriptValue(input: JavaScriptValue?): Type.Any<*>?
        @Throws(Exception::class)
        abstract fun loadFromJson(json: Any?): Type.Any<*>?

        object NullType: Variant() {

            @Throws(Exception::class)
            override fun loadFromJavaScriptValue(input: JavaScriptValue?): Type.Any<*>? {
                // Accepts Kotlin null or a JavaScript undefined and maps both to a null result.
                if (input != null && !input.isUndefined) throw Exception()
                return null
            }

            @Throws(Exception::class)
            override fun loadFromJson(json: Any?): Type.Any<*>? {
                // The equals(null) check also accepts JSONObject.NULL, because org.json's NULL
                // reports itself equal to null.
                if (json != null && !json.equals(null)) throw Exception()
                return null
            }

            @Throws(DecodeToConcreteTypeException::class)
            fun decodeJsonEntry(jsonArrayEntry: String): NullType {
                if (jsonArrayEntry != "null")
                    throw DecodeToConcreteTypeException("Can't Decode String: $jsonArrayEntry")
                // Returns the singleton, so every "null" entry in a union collapses into one set
                // element.
                return this
            }
        }

        data class EnumerationType(private val enumeration: String): Variant() {

            @Throws(Exception::class)
            override fun loadFromJavaScriptValue(input: JavaScriptValue?): Type.Any<*>? {
                // Matches only a string exactly equal to the stored constant; with enumeration
                // "A", the input "a" throws.
                if (input == null || !input.isString || input.toString() != enumeration) throw Exception()
                return Enumeration(enumeration)
            }

            @Throws(Exception::class)
            override fun loadFromJson(json: Any?): Type.Any<*>? {
                if (json !is String || json != enumeration) throw Exception()
                return Enumeration(enumeration)
            }

            override fun toString(): String = "Enumeration(enumeration=$enumeration)"

            companion object Factory {
                @Throws(JSONException::class)
                fun parse(json: JSONObject): EnumerationType {
                    // Throws JSONException when "enum" is missing, which parseType reads as a
                    // signal to try the next factory.
                    val enum = json.getString("enum")
                    return EnumerationType(enum)
                }
            }
        }

        data class StructureType(
            private val structure: Map<String, TypeDefinition>
        ): Variant() {

            @Throws(Exception::class)
            override fun loadFromJavaScriptValue(input: JavaScriptValue?): Type.Any<*>? {
                // Each declared key is loaded through its own definition. A field that fails
                // throws out of map and rejects the whole structure variant.
                if (input == null || !input.canRetrieveProperties()) throw Exception()
                return Struct(
                    structure.map { (key, type) ->
                        val propertyValue = input.getProperty(key)
                        key to type.loadFromJavaScriptValue(propertyValue)
                    }.toMap()
                )
            }

            @Throws(Exception::class)
            override fun loadFromJson(json: Any?): Type.Any<*>? {
                if (json !is JSONObject) throw Exception()
                return Struct(
                    structure.map { (key, type) ->
                        val jsonValue = json.opt(key)
                        key to type.loadFromJson(jsonValue)
                    }.toMap()
                )
            }

            override fun toString(): String = "Structure(structure=$structure)"

            companion object Factory {
                @Throws(JSONException::class)
                fun parse(json: JSONObject): Variant {
                    // Expects "structure" as an array of {name, type} entries. A repeated name
                    // keeps the last entry, because toMap overwrites earlier pairs.
                    val struct = json.getJSONArray("structure")
                    return StructureType(
                        (0 until struct.length()).map {
                            val entry = struct.getJSONObject(it)
                            val name = entry.getString("name")
                            val type = entry.getJSONObject("type")
                            name to TypeDefinition(type)
                        }.toMap()
                    )
                }
            }
        }

        data class CollectionType(
            private val collection: TypeDefinition
        ): Variant() {
            @Throws(Exception::class)
            override fun loadFromJavaScriptValue(input: JavaScriptValue?): Type.Any<*>? {
                if (input == null || !input.isArray) throw Exception()
                val arr = input.asArray()?.toList()
                // Each element goes through the element definition, and one failing element
                // rejects the whole collection.
                return StaticGenericCollection.create(arr?.map { collection.loadFromJavaScriptValue(it) })
            }

            @Throws(Exception::class)
            override fun loadFromJson(json: Any?): Type.Any<*>? {
                // Both a Kotlin Collection and a JSONArray are accepted here.
                val items = when (json) {
                    is Collection<*> -> json.toList()
                    is JSONArray -> (0 until json.length()).map { json.get(it) }
                    else -> throw Exception()
                }
                // As on the JavaScript path, a single element that no variant of the element
                // definition accepts rejects the whole collection.
                return StaticGenericCollection.create(items.map { collection.loadFromJson(it) })
            }

            override fun toString(): String = "Collection(collection=$collection)"

            companion object Factory {
                @Throws(JSONException::class)
                fun parse(json: JSONObject): Variant {
                    val collection = json.getJSONObject("collection")
                    return CollectionType(TypeDefinition(collection))
                }
            }
        }

        data class DataType(private val dataType: String): Variant() {
            /**
             * There is no local check here: the registry creator for the stored name decides, and
             * whatever it throws is caught by TypeDefinition's loop.
             */
            override fun loadFromJavaScriptValue(input: JavaScriptValue?): Type.Any<*>? {
                return DataTypeRegistry.getCreator(dataType).withJavaScriptValue(input)
            }

            override fun loadFromJson(json: Any?): Type.Any<*>? {
                return DataTypeRegistry.getCreator(dataType)
                    .withPrimitive(PrimitiveWrapper.fromObject(json)) as Type.Any<*>?
            }

            companion object Factory {
                @Throws(JSONException::class)
                fun parse(json: JSONObject): DataType {
                    val dataType = json.getString("dataType")
                    return DataType(dataType)
                }
            }
        }

        data class EntityType(
            private val entity: String
        ): Variant() {

            @Throws(Exception::class)
            override fun loadFromJavaScriptValue(input: JavaScriptValue?): Type.Any<*>? {
                // A non-Record result fails the cast with ClassCastException, and a Record of a
                // different schema entity fails the equality check. Either way, TypeDefinition
                // moves on to its next variant.
                val result = Record.CREATOR.withJavaScriptValue(input) as Record
                val schemaEntity = BaseOccasioApplication.schema.getEntity(entity)
                if (result.entity != schemaEntity) throw Exception()
                return result
            }

            @Throws(Exception::class)
            override fun loadFromJson(json: Any?): Type.Any<*>? {
                throw Exception()
            }

            override fun toString(): String = "Entity(entity=$entity)"

            companion object Factory {
                @Throws(JSONException::class)
                fun parse(json: JSONObject): EntityType {
                    val entityName = json.getString("entity")
                    return EntityType(entityName)
                }
            }
        }

        data class ObjectType(
            @Suppress("unused") private val type: String,
            @Suppress("unused") private val custom: Map<String, TypeDefinition>
        ): Variant() {

            @Throws(Exception::class)
            override fun loadFromJavaScriptValue(input: JavaScriptValue?): Type.Any<*>? {
                throw Exception()
            }

            @Throws(Exception::class)
            override fun loadFromJson(json: Any?): Type.Any<*>? {
                throw Exception()
            }

            override fun toString(): String = "Object(type=$type, custom=$custom)"

            companion object Factory {
                @Throws(JSONException::class)
                fun parse(json: JSONObject): Variant {
                    // Expects {"object": {"type": ..., "custom": [{name, type}, ...]}}, and each
                    // custom entry's type is parsed recursively.
                    val obj = json.getJSONObject("object")
                    val type = obj.getString("type")
                    val customArray = obj.getJSONArray("custom")
                    val custom = (0 until customArray.length()).map {
                        val entry = customArray.getJSONObject(it)
                        val name = entry.getString("name")
                        val typeDefinition = entry.getJSONObject("type")
                        name to TypeDefinition(typeDefinition)
                    }
                    return ObjectType(type, custom.toMap())
                }
            }
        }

        data class Closure2(
            private val inputs: List<TypeDefinition>,
            private val output: TypeDefinition
        ): Variant() {

            @Throws(Exception::class)
            override fun loadFromJavaScriptValue(input: JavaScriptValue?): Type.Any<*>? {
                throw Exception()
            }

            @Throws(Exception::class)
            override fun loadFromJson(json: Any?): Type.Any<*>? {
                throw Exception()
            }

            override fun toString(): String = "Closure(inputs=$inputs, output=$output)"

            companion object Factory {
                @Throws(JSONException::class)
                fun parse(json: JSONObject): Variant {
                    // Expects {"closure": {"inputs": [...], "output": {...}}}. Named arguments are
                    // evaluated in written order, so output is parsed before inputs.
                    val obj = json.getJSONObject("closure")
                    val inputs = obj.getJSONArray("inputs")
                    val output = obj.getJSONObject("output")

                    return Closure2(
                        output = TypeDefinition(output),
                        inputs = (0 until inputs.length()).map {
                            TypeDefinition(inputs.getJSONObject(it))
                        }
                    )
                }
            }
        }
    }

    /**
     * Thrown while a definition is being built, when a JSON entry matches no variant.
     */
    class DecodeToConcreteTypeException(msg: String): Exception(msg)

    /**
     * Thrown by loadFromJson when no variant accepts the input.
     */
    class LoadValueFromJSONException(msg: String): Exception(msg)

    /**
     * Thrown by loadFromJavaScriptValue after it logs, when no variant accepts the input.
     */
    class LoadValueFromJavaScriptValueException(msg: String): Exception(msg)
}
