/*
 * Walks an arithmetic progression of ints from start toward end by step, handing out raw ints
 * through nextInt and boxed values through next. The constructor decides from the sign of step
 * whether any value exists, and nextInt stops after it returns end. remove always throws.
 */
package app.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.ReadOnlyMarker;

public final class IntProgressionIterator implements Iterator, ReadOnlyMarker {
    public final int step;
    public boolean hasNext;
    public int next;
    public final int end;

    public IntProgressionIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        boolean notEmpty;
        if (step > 0) {
            notEmpty = start <= end;
        } else {
            notEmpty = start >= end;
        }
        this.hasNext = notEmpty;
        // When the progression is empty, next is parked at end, so the first nextInt sees end with
        // hasNext false and throws.
        this.next = this.hasNext ? start : this.end;
    }

    /**
     * Returns the current value and advances by step, except when it is at end, which clears
     * hasNext instead. For start 1, end 5 and step 2 the calls return 1, 3 and 5, and a fourth
     * call throws NoSuchElementException.
     */
    public final int nextInt() {
        int i = this.next;
        if (i == this.end) {
            if (this.hasNext) {
                this.hasNext = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next += this.step;
        }
        return i;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override // java.util.Iterator
    public final Object next() {
        return nextInt();
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
