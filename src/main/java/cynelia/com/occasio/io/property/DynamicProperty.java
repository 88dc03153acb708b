/*
 * A named property whose value lives in a Container of Type.Any.
 */
package cynelia.com.occasio.io.property;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.schema.Container;

public class DynamicProperty extends Container<Type.Any> implements AnyProperty<Type.Any> {

    private final String name;

    public DynamicProperty(String name, Type.Any type) {
        super(type);
        this.name = name;
    }

    @Override
    public boolean equals(Type.Any lhs, Type.Any rhs) {
        // Two nulls are equal, and a null lhs with a non-null rhs is not; otherwise lhs.isEqualTo
        // decides.
        return (lhs == null && rhs == null) || (lhs != null && lhs.isEqualTo(rhs));
    }

    @Override
    public String getName() {
        return name;
    }

}
