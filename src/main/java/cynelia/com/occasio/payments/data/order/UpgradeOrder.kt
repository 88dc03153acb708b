package cynelia.com.occasio.payments.data.order

import cynelia.com.occasio.io.types.any.Struct
import cynelia.com.occasio.scream.schema.collections.StaticDefinedCollection

/**
 * The lines of an upgrade order ("deliverables"), in the same form as an order's.
 */
class UpgradeOrder(orderStructs: StaticDefinedCollection<Struct>?) : Order(orderStructs)
