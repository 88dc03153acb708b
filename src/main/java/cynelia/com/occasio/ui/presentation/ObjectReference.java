/*
 * Holds an ObjectInstance only weakly, so a reference never keeps the object alive. subscript
 * reads a named property's current value through it, and createJavaScriptValue hands the reference
 * itself to scripts, from which ReferenceCreator.withJavaScriptValue takes it back. Parcelling
 * never writes the object: writeToParcel records it in a process-wide table under its identity
 * hash and writes only that key, and createFromParcel looks the key up again. A parcel can
 * therefore be read back only in the same process, and only while the object is still reachable.
 */
package cynelia.com.occasio.ui.presentation;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import cynelia.com.occasio.io.property.AnyProperty;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.update_notifications.IUpdatables;

import objects.ObjectInstance;

import org.mozilla.javascript.Wrapper;

import java.lang.ref.WeakReference;

/**
 * A value that names a live object (a named object of an interface), so bindings can read its
 * properties as members and scripts can hand it back to act on it. The object is held weakly.
 */
public class ObjectReference implements Type.Member<ObjectReference> {

    /**
     * Keyed by System.identityHashCode of the instance; every read and write locks the map itself.
     */
    private static final SparseArray<WeakReference<ObjectInstance>> PARCELLED = new SparseArray<>();

    private final WeakReference<ObjectInstance> instance;

    public ObjectReference(ObjectInstance instance) {
        this.instance = new WeakReference<>(instance);
    }

    /**
     * Null once the object is gone.
     */
    public ObjectInstance get() {
        return instance.get();
    }

    @Override
    public Type.Any subscript(String name, IUpdatables updatables) {
        ObjectInstance objectInstance = get();
        // Yields null in three cases: the object was collected, it has no property by that name,
        // or the property's value is not a Type.Any.
        if (objectInstance == null) {
            return null;
        }
        AnyProperty property = objectInstance.getProperty(name);
        if (property == null) {
            return null;
        }
        Object value = property.getOptionalValue(updatables);
        return value instanceof Type.Any ? (Type.Any) value : null;
    }

    @Override
    public boolean isEqualTo(ObjectReference value) {
        // Compares the live objects by identity, so two references whose objects were both
        // collected read null and count as equal; a null argument is never equal.
        return value != null && value.get() == get();
    }

    /**
     * The script sees the reference itself, wrapped as a Java object.
     */
    @Override
    public JavaScriptValue createJavaScriptValue() {
        return new JavaScriptValue(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ObjectInstance objectInstance = get();
        // A collected object gives null here, and identityHashCode(null) is 0, so key 0 stores an
        // empty weak reference and reading it back gives a reference whose get() is null.
        int key = System.identityHashCode(objectInstance);
        synchronized (PARCELLED) {
            PARCELLED.put(key, new WeakReference<>(objectInstance));
        }
        dest.writeInt(key);
    }

    public static final ReferenceCreator CREATOR = new ReferenceCreator();

    public static final class ReferenceCreator implements Parcelable.Creator<ObjectReference> {

        /**
         * The reference a script was given back; anything else is not one.
         */
        public ObjectReference withJavaScriptValue(JavaScriptValue javaScriptValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive {
            // Scripts hold the reference wrapped as a Java object, so a Rhino Wrapper is unwrapped
            // first. A null value, or any value that is not a reference even after unwrapping,
            // ends in InvalidPrimitive.
            Object value = javaScriptValue != null ? javaScriptValue.asJavaScriptValue() : null;
            if (value instanceof Wrapper) {
                value = ((Wrapper) value).unwrap();
            }
            if (value instanceof ObjectReference) {
                return (ObjectReference) value;
            }
            throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
        }

        @Override
        public ObjectReference createFromParcel(Parcel source) {
            WeakReference<ObjectInstance> reference;
            synchronized (PARCELLED) {
                reference = PARCELLED.get(source.readInt());
            }
            // An unknown key or a collected object still yields a reference rather than failing;
            // its get() then returns null.
            return new ObjectReference(reference != null ? reference.get() : null);
        }

        @Override
        public ObjectReference[] newArray(int size) {
            return new ObjectReference[size];
        }
    }
}
