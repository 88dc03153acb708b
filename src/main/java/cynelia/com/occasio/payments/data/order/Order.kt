/*
 * Turns the order's structs into JSON array text anew each time orderString is read, with one
 * object per struct and a key per field.
 */
package cynelia.com.occasio.payments.data.order

import cynelia.com.occasio.io.types.Type
import cynelia.com.occasio.io.types.any.Struct
import cynelia.com.occasio.scream.schema.collections.StaticDefinedCollection
import org.json.JSONArray
import org.json.JSONObject

/**
 * The order lines of a plain order as the legacy payment form sends them ("product_variants"):
 * a JSON array with one object per line, holding the line's fields as their primitive values.
 */
open class Order(private val orderStructs: StaticDefinedCollection<Struct>?) {

    val orderString: String
        get() {
            val lines = JSONArray()
            // A null collection gives the empty array "[]".
            orderStructs?.values?.forEach { struct ->
                val line = JSONObject()
                (struct as Struct).fields.forEach { (name, value) -> line.put(name, primitiveOf(value)) }
                lines.put(line)
            }
            return lines.toString()
        }

    /**
     * Data values give their primitive value and anything else its toString; a null field stays
     * null, and JSONObject.put drops that key.
     */
    private fun primitiveOf(value: Type.Any<*>?): Any? =
        if (value is Type.Data<*, *>) value.primitiveWrapper.value else value?.toString()
}
