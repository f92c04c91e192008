/*
 * Closed int range first..last built on IntProgression, adding membership, equality, hashing and
 * text form. Every empty range, meaning first greater than last, counts as equal to every other.
 */
package app.range;

public final class IntRange extends IntProgression {
    public static final  IntRange EMPTY;
    public  IntRange(int first, int last, int step) {
        super(first, last, step);
    }

    /**
     * Checks only the bounds and ignores the step.
     */
    public final boolean contains(int value) {
        return this.first <= value && value <= this.last;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // Two empty ranges are equal whatever their bounds; otherwise both bounds must match
            // and the step is ignored.
            if (!isEmpty() || !((IntRange) obj).isEmpty()) {
                IntProgression other = (IntRange) obj;
                if (!(this.first == other.first && this.last == other.last)) {
                    return false;
                }
                return true;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // All empty ranges hash to -1, which keeps hashCode consistent with equals treating them
        // as equal.
        if (isEmpty()) {
            return -1;
        }
        return (this.first * 31) + this.last;
    }

    @Override
    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }

    static {
        // first 1 is greater than last 0, so isEmpty holds for EMPTY.
        EMPTY = new IntRange(1, 0, 1);
    }
}
