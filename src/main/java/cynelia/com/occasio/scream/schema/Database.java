/*
 * Read access to entities by name and to records by entity and id.
 */
package cynelia.com.occasio.scream.schema;

/**
 * The entities and records a collection is built from.
 */
public interface Database {

    Entity getEntity(String name);

    Record getRecord(String entityName, RecordIdentifier.IDType identifier);
}
