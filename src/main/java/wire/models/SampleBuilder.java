/*
 * Builds SampleSet messages with an int64 count (field 1), a repeated enum list samples (field 2),
 * an enum kind (field 3) and a repeated enum list tags (field 4), filled by merging another
 * SampleSet or by parsing the wire format. bitField marks count, samples, kind and tags with bits
 * 1, 2, 4 and 8. The two lists are copy-on-write: ensureSamplesMutable and ensureTagsMutable copy
 * a list whose mutable flag is false before it changes, and buildInstance marks the builder's
 * lists immutable before sharing them, so the next change in the builder makes a fresh copy.
 * buildInstance also renumbers presence, because the message keeps bits only for count and kind.
 */
package wire.models;

import app.codec.AbstractMessage;
import app.codec.AbstractMessageBuilder;
import app.codec.BuilderBase;
import app.codec.CodedReader;
import app.codec.Descriptor;
import app.codec.ExtensionRegistry;
import app.codec.FieldAccessorTable;
import app.codec.FieldDescriptor;
import app.codec.IntArrayList;
import app.codec.IntList;
import app.codec.InvalidMessageException;
import app.codec.Mergeable;
import app.codec.Message;
import app.codec.MessageBuilderInterface;
import app.codec.MessageLiteOrBuilder;
import app.codec.MessageOrBuilder;
import app.codec.ParentBuilder;
import app.codec.PhaseStatusUpdater;
import app.codec.ProtoList;
import app.codec.SessionConfigUpdater;
import app.codec.UnknownFields;

public final class SampleBuilder extends AbstractMessageBuilder implements MessageOrBuilder {
   /**
    * Bit 1 is count, bit 2 samples, bit 4 kind and bit 8 tags; a list bit means the list is
    * carried into the next build, not that the builder owns it.
    */
   public int bitField;
   public long count;
   /**
    * Held as IntList; parsing casts it to IntArrayList in order to append.
    */
   public IntList samples;
   public int kind;
   public IntList tags;

   @Override
   public final BuilderBase setField(FieldDescriptor field, Object value) {
      this.setFieldValue(field, value);
      return this;
   }

   public final void ensureSamplesMutable() {
      IntList current = this.samples;
      // Copies only when the current list is flagged immutable, such as a list already handed to a
      // built message; a mutable list is appended to in place.
      if (!((ProtoList) current).mutable) {
         this.samples = (IntList) AbstractMessage.mutableCopy(current);
      }

      // The bit is set even when no copy was made, so the list is included in the next build.
      this.bitField |= 2;
   }

   @Override
   public final FieldAccessorTable getFieldAccessorTable() {
      FieldAccessorTable table = RelationInfo.sampleTable;
      table.ensureFieldAccessorsInitialized(SampleSet.class, SampleBuilder.class);
      return table;
   }

   @Override
   public final PhaseStatusUpdater mergeFrom(CodedReader input, ExtensionRegistry extensionRegistry) {
      this.parseSampleFrom(input, extensionRegistry);
      return this;
   }

   @Override
   public final PhaseStatusUpdater mergeFrom(Message other) {
      if (other instanceof SampleSet) {
         this.mergeFromSampleSet((SampleSet) other);
      } else {
         super.mergeFrom(other);
      }

      return this;
   }

   @Override
   public final Mergeable mergeFrom(SessionConfigUpdater input, ExtensionRegistry extensionRegistry) {
      this.parseSampleFrom(input, extensionRegistry);
      return this;
   }

   @Override
   public final PhaseStatusUpdater mergeUnknownFields(UnknownFields unknownFields) {
      this.mergeUnknownFieldsBase(unknownFields);
      return this;
   }

   @Override
   public final boolean isInitialized() {
      // There are no required fields or message fields to check, so this returns true.
      return true;
   }

   @Override
   public final Descriptor getDescriptor() {
      return RelationInfo.sampleDescriptor;
   }

   @Override
   public final BuilderBase mergeWith(Message other) {
      if (other instanceof SampleSet) {
         this.mergeFromSampleSet((SampleSet) other);
      } else {
         super.mergeFrom(other);
      }

      return this;
   }

   @Override
   public final Message getDefaultInstanceForType() {
      return SampleSet.DEFAULT_INSTANCE;
   }

   @Override
   public final MessageLiteOrBuilder getDefaultInstance() {
      return SampleSet.DEFAULT_INSTANCE;
   }

   @Override
   public final BuilderBase setUnknownFields(UnknownFields unknownFields) {
      this.unknownFields = unknownFields;
      this.onChanged();
      return this;
   }

   @Override
   public final Message build() {
      SampleSet result = this.buildInstance();
      if (!result.isInitialized()) {
         throw PhaseStatusUpdater.newUninitialized(result);
      } else {
         return result;
      }
   }

   @Override
   public final Object clone() {
      return (SampleBuilder) this.cloneBuilder();
   }

   public final void ensureTagsMutable() {
      IntList current = this.tags;
      if (!((ProtoList) current).mutable) {
         this.tags = (IntList) AbstractMessage.mutableCopy(current);
      }

      this.bitField |= 8;
   }

   public final void mergeFromSampleSet(SampleSet other) {
      if (other == SampleSet.DEFAULT_INSTANCE) {
         return;
      }
      // count is replaced, not added to.
      if (other.hasCount()) {
         this.count = other.count;
         this.bitField |= 1;
         this.onChanged();
      }

      if (!other.samples.isEmpty()) {
         // A builder with no samples takes the other message's list directly, marked immutable so
         // the first later append through ensureSamplesMutable copies it rather than changing the
         // other message.
         if (this.samples.isEmpty()) {
            ((ProtoList) (this.samples = other.samples)).makeImmutable();
            this.bitField |= 2;
         } else {
            // Otherwise the incoming values are appended after the existing ones.
            this.ensureSamplesMutable();
            this.samples.addAll(other.samples);
         }

         this.onChanged();
      }

      if (other.hasKind()) {
         // A kind number that Worker.forNumber does not recognise is stored as Worker.UNKNOWN's
         // number rather than as received.
         Worker value = Worker.forNumber(other.kind);
         if (value == null) {
            value = Worker.UNKNOWN;
         }

         value.getClass();
         this.bitField |= 4;
         this.kind = value.getNumber();
         this.onChanged();
      }

      if (!other.tags.isEmpty()) {
         if (this.tags.isEmpty()) {
            ((ProtoList) (this.tags = other.tags)).makeImmutable();
            this.bitField |= 8;
         } else {
            this.ensureTagsMutable();
            this.tags.addAll(other.tags);
         }

         this.onChanged();
      }

      this.mergeUnknownFieldsBase(other.unknownFields);
      this.onChanged();
   }

   @Override
   public final BuilderBase addRepeatedField(FieldDescriptor field, Object value) {
      this.addRepeatedFieldValue(field, value);
      return this;
   }

   public final void parseSampleFrom(CodedReader input, ExtensionRegistry extensionRegistry) {
      try {
         // getClass() throws NullPointerException on a null registry before any input is read.
         extensionRegistry.getClass();
         boolean done = false;
         while (!done) {
            try {
               try {
                  if (false) {
                     throw (InvalidMessageException) null;
                  }
                  int tag = input.readTag();
                  if (tag != 0) {
                     // Tag 8 is field 1 as a varint, and count keeps the last value read.
                     if (tag == 8) {
                        this.count = input.readInt64();
                        this.bitField |= 1;
                        continue;
                     }
                     // Field 2 arrives either one value per tag (16, varint) or as a packed,
                     // length-prefixed run under tag 18; both append to samples.
                     if (tag == 16) {
                        // Values are kept as read, without any check against known numbers.
                        int value = input.readEnum();
                        this.ensureSamplesMutable();
                        ((IntArrayList) this.samples).addInt(value);
                        continue;
                     }
                     if (tag == 18) {
                        // pushLimit confines reading to the packed run's byte length and returns
                        // the previous limit, which popLimit restores; for example a length of 3
                        // holding the values 1, 2 and 3 appends three ints and then ends the inner
                        // loop.
                        int limit = input.pushLimit(input.readRawVarint32());
                        this.ensureSamplesMutable();
                        while (input.getBytesUntilLimit() > 0) {
                           IntList list = this.samples;
                           int value = input.readEnum();
                           ((IntArrayList) list).addInt(value);
                        }
                        input.popLimit(limit);
                        continue;
                     }
                     // Tag 24 is field 3; a number that Worker.forNumber does not recognise is
                     // kept as an unknown varint field 3 and leaves kind and bit 4 unchanged.
                     if (tag == 24) {
                        int number = input.readInt32();
                        if (Worker.forNumber(number) == null) {
                           this.addUnknownVarint(3, number);
                           continue;
                        }
                        this.kind = number;
                        this.bitField |= 4;
                        continue;
                     }
                     // Field 4 mirrors field 2: tag 32 for single values and tag 34 for a packed
                     // run.
                     if (tag == 32) {
                        int value = input.readEnum();
                        this.ensureTagsMutable();
                        ((IntArrayList) this.tags).addInt(value);
                        continue;
                     }
                     if (tag == 34) {
                        int limit = input.pushLimit(input.readRawVarint32());
                        this.ensureTagsMutable();
                        while (input.getBytesUntilLimit() > 0) {
                           IntList list = this.tags;
                           int value = input.readEnum();
                           ((IntArrayList) list).addInt(value);
                        }
                        input.popLimit(limit);
                        continue;
                     }
                     // Any other tag is kept in the unknown fields; a false result ends the loop
                     // just as tag 0 does.
                     if (this.getUnknownFields().mergeFieldFrom(tag, input)) {
                        continue;
                     }
                  }
                  done = true;
               } catch (InvalidMessageException invalid) {
                  throw invalid.asInvalid();
               }
            } catch (Throwable failure) {
               // Values read before a failure stay in the builder, and onChanged still runs before
               // the exception is rethrown.
               this.onChanged();
               throw failure;
            }
         }
         this.onChanged();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final SampleSet buildInstance() {
      SampleSet result = new SampleSet(this);
      // Every field starts at its default (0 or the EMPTY list) so unset fields read as defaults,
      // and the memo fields start at -1 as not yet computed.
      result.count = 0L;
      IntArrayList empty = (IntArrayList) (result.samples = IntArrayList.EMPTY);
      result.memoizedIsInitialized = -1;
      int fromBits = 0;
      result.kind = 0;
      result.tags = empty;
      result.memoizedSerializedSize = -1;
      result.memoizedHashCode = -1;
      int bits = this.bitField;
      if (bits != 0) {
         if ((bits & 1) != 0) {
            result.count = this.count;
            fromBits = 1;
         }

         // Freezing the builder's list before sharing it makes a later append in the builder copy
         // first, so this message's list stays unchanged.
         if ((bits & 2) != 0) {
            ((ProtoList) this.samples).makeImmutable();
            result.samples = this.samples;
         }

         if ((bits & 4) != 0) {
            result.kind = this.kind;
            // The message keeps presence bits only for the two singular fields: count keeps bit 1
            // and kind moves from builder bit 4 to message bit 2; for example builder bits 13
            // (count, kind, tags) give message bits 3.
            fromBits |= 2;
         }

         if ((bits & 8) != 0) {
            ((ProtoList) this.tags).makeImmutable();
            result.tags = this.tags;
         }

         result.bitField |= fromBits;
      }

      this.onBuilt();
      return result;
   }

   public SampleBuilder() {
      super((ParentBuilder) null);
      // Both lists start as IntArrayList.EMPTY with bits 2 and 8 clear, so an untouched list
      // builds as the message's own EMPTY.
      IntArrayList empty = (IntArrayList) (this.samples = IntArrayList.EMPTY);
      this.kind = 0;
      this.tags = empty;
   }

   public SampleBuilder(ParentBuilder parent) {
      super(parent);
      IntArrayList empty = (IntArrayList) (this.samples = IntArrayList.EMPTY);
      this.kind = 0;
      this.tags = empty;
   }

   @Override
   public final MessageBuilderInterface mergeFromStream(CodedReader input, ExtensionRegistry extensionRegistry) {
      this.parseSampleFrom(input, extensionRegistry);
      return this;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
