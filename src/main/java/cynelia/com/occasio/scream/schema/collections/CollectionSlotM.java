/*
 * Empty abstract class in the collections package that declares no members.
 */
package cynelia.com.occasio.scream.schema.collections;

public abstract class CollectionSlotM {
}
