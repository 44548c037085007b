/*
 * Wraps an iterator in one of two modes, fixed by the constructor and stored in kind. Mode 0
 * forwards everything to the given iterator, equality, hashing and text included, and asks its
 * MutabilityOracle owner to confirm it may change before each removal. Mode 1 walks the owner's
 * items, returns each element cast to String and refuses removal, while keeping Object's
 * identity-based equality and hashing.
 */
package app.codec;

import java.util.Iterator;

public final class WrappedIterator implements Iterator {
   // 0: delegates to the wrapped iterator, checking the owner before removal; 1: read-only iterator over the owner's items
   public final int kind;
   public final Object owner;
   public final Iterator delegate;

   public WrappedIterator(SourceWrapper owner) {
      this.kind = 1;
      this.owner = owner;
      this.delegate = owner.items.iterator();
   }

   public WrappedIterator(MutabilityOracle owner, Iterator delegate) {
      this.kind = 0;
      this.owner = owner;
      this.delegate = delegate;
   }

   @Override
   public final boolean equals(Object other) {
      switch (this.kind) {
         case 0:
            // Mode 0 makes the wrapper compare equal and hash like its delegate; mode 1 keeps
            // identity.
            return this.delegate.equals(other);
         default:
            return super.equals(other);
      }
   }

   @Override
   public final boolean hasNext() {
      switch (this.kind) {
         case 0:
            return this.delegate.hasNext();
         default:
            return this.delegate.hasNext();
      }
   }

   @Override
   public final int hashCode() {
      switch (this.kind) {
         case 0:
            return this.delegate.hashCode();
         default:
            return super.hashCode();
      }
   }

   @Override
   public final Object next() {
      switch (this.kind) {
         case 0:
            return this.delegate.next();
         default:
            // The cast throws ClassCastException if an item is not a String.
            return (String) this.delegate.next();
      }
   }

   @Override
   public final void remove() {
      switch (this.kind) {
         // ensureMutable runs before the delegate removes anything, so a failure there leaves the
         // element in place.
         case 0:
            ((MutabilityOracle) this.owner).ensureMutable();
            this.delegate.remove();
            return;
         default:
            throw new UnsupportedOperationException();
      }
   }

   @Override
   public final String toString() {
      switch (this.kind) {
         case 0:
            return this.delegate.toString();
         default:
            return super.toString();
      }
   }
}
