// Stand-in for the Yeti library (not served by any registry reachable here): only what the shell calls.
package yeti.lang;

public final class IntNum extends Num {
    public static final IntNum _0 = new IntNum(0);
    private final long value;

    public IntNum(long value) {
        this.value = value;
    }

    /**
     * Wraps past the long range in this stub; Yeti instead grows the result into a big number.
     */
    public Num add(long n) {
        return new IntNum(value + n);
    }

    public Num sub(long n) {
        return new IntNum(value - n);
    }

    public int compareTo(Object other) {
        return Long.compare(value, ((Number) other).longValue());
    }

    public boolean equals(Object other) {
        return other instanceof IntNum && ((IntNum) other).value == value;
    }

    public int hashCode() {
        return Long.hashCode(value);
    }

    public String toString() {
        return Long.toString(value);
    }

    public int intValue() {
        return (int) value;
    }

    public long longValue() {
        return value;
    }

    public float floatValue() {
        return value;
    }

    public double doubleValue() {
        return value;
    }
}
