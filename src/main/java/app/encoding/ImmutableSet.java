/*
 * Gives immutable sets the Set rules for equality and hashing, plus the asList field where
 * subclasses cache a list view built on first use.
 */
package app.encoding;

import java.util.Iterator;
import java.util.Set;

public abstract class ImmutableSet extends ImmutableCollection implements Set {
    public transient ImmutableList asList;

    @Override // java.util.Collection, java.util.Set
    public final boolean equals(Object object) {
        if (object != this && object != this) {
            if (object instanceof Set) {
                Set set = (Set) object;
                try {
                    // Sets are equal when sizes match and this set contains every element of the
                    // other; a ClassCastException or NullPointerException raised during that check
                    // counts as not equal.
                    if (size() == set.size() && containsAll(set)) {
                        return true;
                    }
                } catch (ClassCastException unused) {
                    return false;
                } catch (NullPointerException unused2) {
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    @Override // java.util.Collection, java.util.Set
    public final int hashCode() {
        // Sums element hashes with null counting as 0, as the Set contract asks, so iteration
        // order never changes the result.
        Iterator it = iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            i += next != null ? next.hashCode() : 0;
        }
        return i;
    }
}
