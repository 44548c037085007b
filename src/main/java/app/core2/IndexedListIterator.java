/*
 * Bidirectional list iterator over indexes 0 to size, with subclasses supplying elementAt. The
 * cursor sits between elements: next reads at the cursor then advances, and previous steps back
 * then reads. Either one throws NoSuchElementException at its end. Example: size 3 and cursor 3
 * give hasNext false; previous then returns elementAt(2), leaving nextIndex 2 and previousIndex 1.
 */
package app.core2;

import com.google.android.gms.internal.ads.Au;

import java.util.NoSuchElementException;

public abstract class IndexedListIterator extends app.parcel2.ReadOnlyListIterator {
    public final int size;
    public int cursor;

    public abstract Object elementAt(int index);

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final Object next() {
        if (this.hasNext()) {
            return this.elementAt(this.cursor++);
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final Object previous() {
        if (this.hasPrevious()) {
            return this.elementAt(--this.cursor);
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public final int previousIndex() {
        return this.cursor - 1;
    }

    public IndexedListIterator(int size, int position) {
        super(1);
        Au.n1(position, size);
        this.size = size;
        this.cursor = position;
    }
}
