/*
 * Accumulates a hash code from a sequence of values: the total starts at 17, and each added value
 * replaces it with total * 37 plus that value's contribution, so the same values in another order
 * usually give another result. Every add method returns the builder for chaining. Array methods
 * feed their elements one by one through the matching scalar method, and addObject routes arrays
 * to them so arrays count by content. The total is read with getHashCode, hashCode or toInteger,
 * and int overflow simply wraps.
 */
package app.hash;

public class HashCodeBuilder {
    private static final ThreadLocal perThreadCache = new ThreadLocal();
    /**
     * Fixed factor of 37 applied before every contribution, including the step taken for null.
     */
    private final int multiplier;
    /**
     * Running result; a builder with nothing added reports 17.
     */
    private int total;

    public HashCodeBuilder() {
        multiplier = 37;
        total = 17;
    }

    /**
     * Only reached from addObject once isArray() is true; primitive array types are matched first,
     * and anything left is an array of references, which goes through addObjectArray and so
     * recurses into nested arrays.
     */
    private void addArray(Object object) {
        if (object instanceof long[]) {
            addLongArray((long[]) object);
        } else if (object instanceof int[]) {
            addIntArray((int[]) object);
        } else if (object instanceof short[]) {
            addShortArray((short[]) object);
        } else if (object instanceof char[]) {
            addCharArray((char[]) object);
        } else if (object instanceof byte[]) {
            addByteArray((byte[]) object);
        } else if (object instanceof double[]) {
            addDoubleArray((double[]) object);
        } else if (object instanceof float[]) {
            addFloatArray((float[]) object);
        } else if (object instanceof boolean[]) {
            addBooleanArray((boolean[]) object);
        } else {
            addObjectArray((Object[]) object);
        }
    }

    public HashCodeBuilder addBoolean(boolean z) {
        // True contributes 0 and false contributes 1: from a fresh builder, addBoolean(true) gives
        // 17*37 = 629 and addBoolean(false) gives 630.
        total = (total * multiplier) + (z ? 0 : 1);
        return this;
    }

    public HashCodeBuilder addByte(byte b) {
        total = (total * multiplier) + b;
        return this;
    }

    public HashCodeBuilder addByteArray(byte[] bArr) {
        // Null only multiplies the total, while an empty array leaves it untouched: from a fresh
        // builder null gives 629 and an empty array keeps 17. Every array method follows this
        // rule.
        if (bArr == null) {
            total *= multiplier;
        } else {
            for (byte b : bArr) {
                addByte(b);
            }
        }
        return this;
    }

    public HashCodeBuilder addChar(char c) {
        total = (total * multiplier) + c;
        return this;
    }

    public HashCodeBuilder addCharArray(char[] cArr) {
        if (cArr == null) {
            total *= multiplier;
        } else {
            for (char c : cArr) {
                addChar(c);
            }
        }
        return this;
    }

    public HashCodeBuilder addDouble(double d) {
        // Hashes the bit pattern through addLong, so 0.0 and -0.0 differ, while doubleToLongBits
        // maps every NaN to one pattern, so all NaNs contribute alike.
        return addLong(Double.doubleToLongBits(d));
    }

    public HashCodeBuilder addDoubleArray(double[] dArr) {
        if (dArr == null) {
            total *= multiplier;
        } else {
            for (double d : dArr) {
                addDouble(d);
            }
        }
        return this;
    }

    public HashCodeBuilder addFloat(float f) {
        total = (total * multiplier) + Float.floatToIntBits(f);
        return this;
    }

    public HashCodeBuilder addFloatArray(float[] fArr) {
        if (fArr == null) {
            total *= multiplier;
        } else {
            for (float f : fArr) {
                addFloat(f);
            }
        }
        return this;
    }

    public HashCodeBuilder addInt(int i) {
        total = (total * multiplier) + i;
        return this;
    }

    public HashCodeBuilder addIntArray(int[] iArr) {
        if (iArr == null) {
            total *= multiplier;
        } else {
            for (int i : iArr) {
                addInt(i);
            }
        }
        return this;
    }

    public HashCodeBuilder addLong(long j) {
        // Folds the high 32 bits into the low 32 by XOR: for 1L << 32 the shift gives 1, the XOR
        // gives 0x100000001, and the int cast keeps 1.
        total = (total * multiplier) + ((int) (j ^ (j >> 32)));
        return this;
    }

    public HashCodeBuilder addLongArray(long[] jArr) {
        if (jArr == null) {
            total *= multiplier;
        } else {
            for (long j : jArr) {
                addLong(j);
            }
        }
        return this;
    }

    public HashCodeBuilder addObject(Object object) {
        if (object == null) {
            total *= multiplier;
        } else if (object.getClass().isArray()) {
            addArray(object);
        } else {
            total = (total * multiplier) + object.hashCode();
        }
        return this;
    }

    public HashCodeBuilder addObjectArray(Object[] objArr) {
        if (objArr == null) {
            total *= multiplier;
        } else {
            for (Object obj : objArr) {
                addObject(obj);
            }
        }
        return this;
    }

    public HashCodeBuilder addShort(short s) {
        total = (total * multiplier) + s;
        return this;
    }

    public HashCodeBuilder addShortArray(short[] sArr) {
        if (sArr == null) {
            total *= multiplier;
        } else {
            for (short s : sArr) {
                addShort(s);
            }
        }
        return this;
    }

    public HashCodeBuilder addBooleanArray(boolean[] zArr) {
        if (zArr == null) {
            total *= multiplier;
        } else {
            for (boolean z : zArr) {
                addBoolean(z);
            }
        }
        return this;
    }

    public Integer toInteger() {
        return getHashCode();
    }

    @Override
    public int hashCode() {
        return getHashCode();
    }

    public int getHashCode() {
        return total;
    }
}
