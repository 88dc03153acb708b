/*
 * Variable exposes a value read against an IUpdatables; Defined stores a fixed Type.Any in a
 * Container and compares values with null-aware equality.
 */
package cynelia.com.occasio.variables_scope;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.schema.Container;
import cynelia.com.occasio.update_notifications.IUpdatables;

public interface Variable {
    class Defined extends Container<Type.Any> implements Variable {
        public Defined(Type.Any value) {
            super(value);
        }

        /**
         * Two nulls match; a null first with a non-null second does not; otherwise first's equals
         * decides.
         */
        @Override
        public boolean equals(Type.Any first, Type.Any second) {
            if(first == null && second == null){
                return true;
            }
            else if(first != null && first.equals(second)){
                return true;
            }
            return false;
        }
    }

    Type.Any getOptionalValue(IUpdatables updatables);
}
