/*
 * Holds a message with two optional int32 fields (numbers 1 and 2) and an optional nested message
 * (number 3), and keeps each one's presence in one bit of bitField: 1, 2 and 4. Sizing, writing,
 * equality and hashing walk the same three bits in the same order and then fold in the unknown
 * fields. Size, hash and initialization results are cached in memo fields on first use, so the
 * public fields must not change once those have been read. Builders come from
 * WaterOutletPileMeasurementEntityProperties, either empty for the default instance or pre-filled
 * by merging this record.
 */
package app.codec;

public final class PairRecord extends AbstractMessage implements MessageOrBuilder {
   /**
    * Presence bits are 1 for first, 2 for second and 4 for nested; a field whose bit is clear is
    * skipped when sizing, writing, comparing and hashing.
    */
   public int bitField;
   public int first;
   public int second;
   public Nested nested;
   /**
    * Tri-state cache for isInitialized: -1 means not yet checked, 0 false, 1 true.
    */
   public byte memoizedInitialized;
   public static final SelectingParser PARSER = new SelectingParser(1);
   public static final PairRecord DEFAULT_INSTANCE = new PairRecord();

   public final WaterOutletPileMeasurementEntityProperties toBuilder() {
      WaterOutletPileMeasurementEntityProperties builder;
      // The default instance has nothing to copy, so it gets an empty builder; any other record is
      // merged into the new builder field by field.
      if (this == DEFAULT_INSTANCE) {
         builder = new WaterOutletPileMeasurementEntityProperties((BuilderParent) null);
      } else {
         builder = new WaterOutletPileMeasurementEntityProperties((BuilderParent) null);
         builder.mergeFromPair(this);
      }

      return builder;
   }

   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSize;
      // memoizedSize is -1 until the first computation, and the cached total is returned after
      // that.
      if (size != -1) {
         return size;
      } else {
         int serializedSize;
         // Only set fields are counted; for example bitField 5 (bits 1 and 4) adds the field-1 and
         // field-3 sizes and skips field 2.
         if ((this.bitField & 1) != 0) {
            serializedSize = SurroundAreaMeasurementEntityProperties.computeInt32Size(1, this.first);
         } else {
            serializedSize = 0;
         }

         if ((this.bitField & 2) != 0) {
            serializedSize += SurroundAreaMeasurementEntityProperties.computeInt32Size(2, this.second);
         }

         int withNested = (this.bitField & 4) != 0
               ? serializedSize + SurroundAreaMeasurementEntityProperties.computeMessageSize(3, this.getNested())
               : serializedSize;
         // Unknown fields are counted as well, because writeTo emits them after the known fields.
         return this.memoizedSize = this.unknownFields.getSerializedSize() + withNested;
      }
   }

   @Override
   public final Parser getParserForType() {
      return PARSER;
   }

   @Override
   public final boolean isInitialized() {
      byte initialized = this.memoizedInitialized;
      if (initialized == 1) {
         return true;
      } else if (initialized == 0) {
         return false;
      } else if (this.hasNested() && !this.getNested().isInitialized()) {
         this.memoizedInitialized = 0;
         return false;
      } else {
         this.memoizedInitialized = 1;
         return true;
      }
   }

   @Override
   public final void writeTo(SurroundAreaMeasurementEntityProperties output) {
      if ((this.bitField & 1) != 0) {
         output.writeInt32(1, this.first);
      }

      if ((this.bitField & 2) != 0) {
         output.writeInt32(2, this.second);
      }

      if ((this.bitField & 4) != 0) {
         output.writeMessage(3, this.getNested());
      }

      this.unknownFields.writeTo(output);
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof PairRecord)) {
         // A value that is not a PairRecord is passed to the superclass comparison instead of
         // returning false here.
         return super.equals(other);
      } else {
         PairRecord record = (PairRecord) other;
         boolean result;
         // Presence must match before values are compared, so a first explicitly set to 0 differs
         // from an unset first even though both hold 0.
         if (this.hasFirst() != record.hasFirst()) {
            result = false;
         } else if (this.hasFirst() && this.first != record.first) {
            result = false;
         } else if (this.hasSecond() != record.hasSecond()) {
            result = false;
         } else if (this.hasSecond() && this.second != record.second) {
            result = false;
         } else if (this.hasNested() != record.hasNested()) {
            result = false;
         } else if (this.hasNested() && !this.getNested().equals(record.getNested())) {
            result = false;
         } else {
            result = this.unknownFields.equals(record.unknownFields);
         }

         return result;
      }
   }

   @Override
   public final Message getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final MessageLiteOrBuilder getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final BuilderBase newBuilder(BuilderParent parent) {
      return new WaterOutletPileMeasurementEntityProperties(parent);
   }

   @Override
   public Object newInstance() {
      return new PairRecord();
   }

   public final boolean hasFirst() {
      return (this.bitField & 1) != 0;
   }

   public final boolean hasSecond() {
      return (this.bitField & 2) != 0;
   }

   public final Nested getNested() {
      Nested value = this.nested;
      // Never returns null: an unset nested field reads as Nested.DEFAULT_INSTANCE.
      return value == null ? Nested.DEFAULT_INSTANCE : value;
   }

   public final boolean hasNested() {
      return (this.bitField & 4) != 0;
   }

   @Override
   public final BuilderBase newBuilderForType() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   public final MessageBuilderInterface toLiteBuilder() {
      return this.toBuilder();
   }

   @Override
   public final int hashCode() {
      int hash = this.memoizedHashCode;
      // 0 marks an uncomputed hash, so a computed hash that is itself 0 is recomputed on every
      // call.
      if (hash != 0) {
         return hash;
      } else {
         // Starts from the descriptor's hash; each present field then passes the running hash and
         // its field number to q_2.B and adds its value, and the nested result is multiplied by 29
         // before the unknown fields are added.
         int result = Descriptors.pairDescriptor.hashCode() + 779;
         if (this.hasFirst()) {
            result = androidx.lifecycle.q_2.B(result, 37, 1, 53) + this.first;
         }

         if (this.hasSecond()) {
            result = androidx.lifecycle.q_2.B(result, 37, 2, 53) + this.second;
         }

         int withNested = (this.hasNested() ? androidx.lifecycle.q_2.B(result, 37, 3, 53) + this.getNested().hashCode() : result) * 29;
         return this.memoizedHashCode = this.unknownFields.hashCode() + withNested;
      }
   }

   @Override
   public final FieldAccessorTable getFieldAccessorTable() {
      FieldAccessorTable table = Descriptors.pairTable;
      // The accessor table is initialized on first use, so it is prepared here before it is
      // returned.
      table.ensureFieldAccessorsInitialized(PairRecord.class, WaterOutletPileMeasurementEntityProperties.class);
      return table;
   }

   public PairRecord() {
      this.first = 0;
      this.second = 0;
      // -1 means the initialization check has not run yet.
      this.memoizedInitialized = -1;
   }

   public PairRecord(AbstractMessageBuilder builder) {
      super(builder);
      this.memoizedInitialized = -1;
   }
}
