package cynelia.com.occasio.io.types;

/**
 * Enum values are backed by a string primitive and are ordered.
 */
public interface Type$Enum<T extends Type$Enum<T>> extends Type$Data<T, PrimitiveWrapper.String>, Type$Comparable<T, PrimitiveWrapper.String> {
}
