/*
 * Builds PendingPress messages from a text field (number 1) and a Distances submessage (number 2),
 * filled through setField, by merging another PendingPress, or by parsing the wire format. The
 * submessage lives either directly in defaultValue or, once merging or parsing needs it, inside a
 * SingleFieldBuilder in fieldBuilder; defaultValue is cleared when that builder is created, and
 * the builder is not dropped afterwards. Bit 1 of bitField marks text as set and bit 2 marks the
 * submessage as set. buildInstance copies the set fields into a new message, and build also
 * rejects a result whose submessage is not initialized.
 */
package app.codec;

import app.hooks.ParentHook;

public final class PendingPressRunnable extends AbstractMessageBuilder implements MessageOrBuilder {
   /**
    * Bit 1 means text is set and bit 2 means the Distances field is set; buildInstance gives the
    * message the same bits.
    */
   public int bitField;
   /**
    * Typed as Object: parsing stores whatever readString returns, and merging copies the other
    * message's value as is.
    */
   public Object text;
   public Distances defaultValue;
   public SingleFieldBuilder fieldBuilder;

   @Override
   public final BuilderBase setField(FieldDescriptor field, Object value) {
      this.setFieldValue(field, value);
      return this;
   }

   @Override
   public final FieldAccessorTable getFieldAccessorTable() {
      FieldAccessorTable table = Descriptors.pendingPressTable;
      table.ensureFieldAccessorsInitialized(PendingPress.class, PendingPressRunnable.class);
      return table;
   }

   @Override
   public final boolean isInitialized() {
      // An unset submessage cannot make the builder uninitialized, so it is checked only when bit
      // 2 is set.
      if ((this.bitField & 2) != 0) {
         SingleFieldBuilder builder = this.fieldBuilder;
         Distances value;
         // Reads the live value from fieldBuilder when one exists, otherwise the plain value,
         // otherwise the default instance, so the check never sees null.
         if (builder == null) {
            value = this.defaultValue;
            if (value == null) {
               value = Distances.DEFAULT_INSTANCE;
            }
         } else {
            value = (Distances) builder.getMessage();
         }

         if (!value.isInitialized()) {
            return false;
         }
      }

      return true;
   }

   public final void parseFieldsFrom(CodedReader input, ExtensionRegistry extensionRegistry) {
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
                  // A tag is the field number shifted left three bits plus the wire type, so 10 is
                  // field 1 and 18 is field 2, both length-delimited; 0 means the input has ended.
                  int tag = input.readTag();
                  if (tag != 0) {
                     if (tag == 10) {
                        // A repeated field 1 overwrites, so the last text on the wire wins.
                        this.text = input.readString();
                        this.bitField |= 1;
                        continue;
                     }
                     if (tag == 18) {
                        // Field 2 is parsed into a SingleFieldBuilder, so a second occurrence
                        // merges into the first instead of replacing it; the builder is created on
                        // first need and seeded with any value already held.
                        SingleFieldBuilder builder = this.fieldBuilder;
                        if (builder == null) {
                           Distances value;
                           if (builder == null) {
                              value = this.defaultValue;
                              if (value == null) {
                                 value = Distances.DEFAULT_INSTANCE;
                              }
                           } else {
                              value = (Distances) builder.getMessage();
                           }
                           ParentHook parent = this.getBuilderParent();
                           boolean clean = this.isClean;
                           this.fieldBuilder = new SingleFieldBuilder(value, parent, clean);
                           this.defaultValue = null;
                        }
                        input.readMessageInto(this.fieldBuilder.getBuilder(), extensionRegistry);
                        this.bitField |= 2;
                        continue;
                     }
                     // Any other tag is kept in the unknown fields; a false result from
                     // mergeFieldFrom ends the loop just as tag 0 does.
                     if (this.getUnknownFields().mergeFieldFrom(tag, input)) {
                        continue;
                     }
                  }
                  done = true;
               } catch (InvalidMessageException invalid) {
                  throw invalid.asInvalid();
               }
            } catch (Throwable failure) {
               // Fields read before a failure stay in the builder, and onChanged still runs before
               // the exception propagates, so the partial merge is reported as a change.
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
   public final PhaseStatusUpdater mergeFrom(CodedReader input, ExtensionRegistry extensionRegistry) {
      this.parseFieldsFrom(input, extensionRegistry);
      return this;
   }

   @Override
   public final PhaseStatusUpdater mergeFrom(Message other) {
      if (other instanceof PendingPress) {
         this.mergeFromMessage((PendingPress) other);
      } else {
         super.mergeFrom(other);
      }

      return this;
   }

   @Override
   public final PhaseStatusUpdater mergeUnknownFields(UnknownFields unknownFields) {
      this.mergeUnknownFieldsBase(unknownFields);
      return this;
   }

   @Override
   public final MessageBuilderInterface mergeFromStream(CodedReader input, ExtensionRegistry extensionRegistry) {
      this.parseFieldsFrom(input, extensionRegistry);
      return this;
   }

   @Override
   public final Mergeable mergeFrom(SessionConfigUpdater input, ExtensionRegistry extensionRegistry) {
      this.parseFieldsFrom(input, extensionRegistry);
      return this;
   }

   @Override
   public final BuilderBase addRepeatedField(FieldDescriptor field, Object value) {
      this.addRepeatedFieldValue(field, value);
      return this;
   }

   @Override
   public final Object clone() {
      return (PendingPressRunnable) this.cloneBuilder();
   }

   @Override
   public final PendingPress buildInstance() {
      PendingPress message = new PendingPress(this);
      // text starts as the empty string so an unset field reads as "" rather than null, and -1
      // marks the size as not yet computed.
      message.text = "";
      message.memoizedSerializedSize = -1;
      int bits = this.bitField;
      if (bits != 0) {
         int fromBits;
         if ((bits & 1) != 0) {
            message.text = this.text;
            fromBits = 1;
         } else {
            fromBits = 0;
         }

         if ((bits & 2) != 0) {
            SingleFieldBuilder builder = this.fieldBuilder;
            // Builds from fieldBuilder when it exists so its edits are captured; otherwise the
            // plain value is handed over.
            message.defaultValue = builder == null ? this.defaultValue : (Distances) builder.build();
            fromBits |= 2;
         }

         // The message uses the same bit layout as the builder: bit 1 for text, bit 2 for the
         // submessage.
         message.bitField |= fromBits;
      }

      this.onBuilt();
      return message;
   }

   @Override
   public final Descriptor getDescriptor() {
      return Descriptors.pendingPressDescriptor;
   }

   public PendingPressRunnable() {
      super((ParentBuilder) null);
      this.text = "";
   }

   public PendingPressRunnable(ParentBuilder parent) {
      super(parent);
   }

   @Override
   public final BuilderBase mergeWith(Message other) {
      if (other instanceof PendingPress) {
         this.mergeFromMessage((PendingPress) other);
      } else {
         super.mergeFrom(other);
      }

      return this;
   }

   @Override
   public final Message getDefaultInstanceForType() {
      return PendingPress.DEFAULT_INSTANCE;
   }

   @Override
   public final MessageLiteOrBuilder getDefaultInstance() {
      return PendingPress.DEFAULT_INSTANCE;
   }

   @Override
   public final BuilderBase setUnknownFields(UnknownFields unknownFields) {
      this.unknownFields = unknownFields;
      this.onChanged();
      return this;
   }

   @Override
   public final Message build() {
      PendingPress message = this.buildInstance();
      // As isInitialized shows, only the submessage can fail this check, and then an exception is
      // thrown instead of returning the message.
      if (!message.isInitialized()) {
         throw PhaseStatusUpdater.newUninitialized(message);
      } else {
         return message;
      }
   }

   public final void mergeFromMessage(PendingPress other) {
      // Merging the default instance would change nothing, so it returns at once.
      if (other == PendingPress.DEFAULT_INSTANCE) {
         return;
      }

      // Text is replaced, not combined.
      if (other.hasText()) {
         this.text = other.text;
         this.bitField |= 1;
         this.onChanged();
      }

      if (other.hasDefaultValue()) {
         Distances value = other.getDefaultValue();
         SingleFieldBuilder builder = this.fieldBuilder;
         // With no field builder, a current value that is set, non-null and not the default
         // instance has to be merged field by field, so a SingleFieldBuilder is made from it and
         // the incoming value merged into that; in every other case the incoming value simply
         // replaces defaultValue.
         if (builder == null) {
            int bits = this.bitField;
            if ((bits & 2) != 0) {
               Distances current = this.defaultValue;
               if (current != null) {
                  Distances base = Distances.DEFAULT_INSTANCE;
                  if (current != base) {
                     this.bitField = bits | 2;
                     this.onChanged();
                     SingleFieldBuilder existing = this.fieldBuilder;
                     if (existing == null) {
                        if (existing == null) {
                           Distances currentValue = this.defaultValue;
                           if (currentValue != null) {
                              base = currentValue;
                           }
                        } else {
                           base = (Distances) existing.getMessage();
                        }
                        ParentHook parent = this.getBuilderParent();
                        boolean clean = this.isClean;
                        this.fieldBuilder = new SingleFieldBuilder(base, parent, clean);
                        this.defaultValue = null;
                     }
                     ((DistancesBuilder) this.fieldBuilder.getBuilder()).mergeFromDistances(value);
                  } else {
                     this.defaultValue = value;
                  }
               } else {
                  this.defaultValue = value;
               }
            } else {
               this.defaultValue = value;
            }
         } else {
            // An existing field builder merges the incoming value into the message it holds.
            builder.mergeFrom(value);
         }

         // Once a field builder holds the value defaultValue is null, so this step sets bit 2 only
         // on the plain-value paths.
         if (this.defaultValue != null) {
            this.bitField |= 2;
            this.onChanged();
         }
      }

      // Unknown fields from the other message are merged after the known fields.
      this.mergeUnknownFieldsBase(other.unknownFields);
      this.onChanged();
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
