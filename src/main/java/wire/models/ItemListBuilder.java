/*
 * Builds ColumnSet messages holding a repeated list of Item (field 3) plus extensions, filled by
 * merging another ColumnSet or by parsing the wire format. The items live either in the plain
 * items list or, once it exists, in listBuilder, and the methods below read and write whichever
 * one is in use. The plain list is copy-on-write: bit 1 of bitField set means items is an
 * ArrayList this builder owns and may add to, while a clear bit means it may be the immutable
 * empty list or a list shared with a message and must be copied before the first add. On the
 * plain-list path buildInstance hands its list to the message and clears the bit, so later adds in
 * the builder go to a copy.
 */
package wire.models;

import app.codec.BuilderBase;
import app.codec.CodedReader;
import app.codec.Descriptor;
import app.codec.ExtensionRegistry;
import app.codec.FieldAccessorTable;
import app.codec.FieldDescriptor;
import app.codec.InvalidMessageException;
import app.codec.ListBuilderBase;
import app.codec.Mergeable;
import app.codec.Message;
import app.codec.MessageBuilderInterface;
import app.codec.MessageLiteOrBuilder;
import app.codec.ParentBuilder;
import app.codec.PhaseStatusUpdater;
import app.codec.SessionConfigUpdater;
import app.codec.UnknownFields;

import app.parcel.DropDownPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemListBuilder extends ListBuilderBase {
   public int bitField;
   /**
    * One of Collections.emptyList(), a list adopted from another message or from a build, or an
    * owned ArrayList when bit 1 is set.
    */
   public List items;
   /**
    * When non-null it holds the items in place of the items list.
    */
   public DropDownPopup listBuilder;

   @Override
   public final BuilderBase setField(FieldDescriptor field, Object value) {
      this.setFieldOrExtension(field, value);
      return this;
   }

   @Override
   public final FieldAccessorTable getFieldAccessorTable() {
      FieldAccessorTable table = RelationInfo.itemListTable;
      table.ensureFieldAccessorsInitialized(ColumnSet.class, ItemListBuilder.class);
      return table;
   }

   @Override
   public final boolean isInitialized() {
      int index = 0;

      while (true) {
         DropDownPopup builder = this.listBuilder;
         // The bound is re-read each pass from whichever store is active; with no items the loop
         // ends at once and only the extensions decide the result.
         if (index >= (builder == null ? this.items.size() : builder.size())) {
            break;
         }

         DropDownPopup current = this.listBuilder;
         if (!(current == null ? (Item) this.items.get(index) : (Item) current.getElement(index, false)).isInitialized()) {
            return false;
         }

         ++index;
      }

      // Extension fields must be initialized too, checked after every item has passed.
      if (!this.extensionsInitialized()) {
         return false;
      }

      return true;
   }

   @Override
   public final PhaseStatusUpdater mergeFrom(CodedReader input, ExtensionRegistry extensionRegistry) {
      this.parseItemsFrom(input, extensionRegistry);
      return this;
   }

   @Override
   public final PhaseStatusUpdater mergeFrom(Message other) {
      if (other instanceof ColumnSet) {
         this.mergeFromList((ColumnSet) other);
      } else {
         super.mergeFrom(other);
      }

      return this;
   }

   @Override
   public final Mergeable mergeFrom(SessionConfigUpdater input, ExtensionRegistry extensionRegistry) {
      this.parseItemsFrom(input, extensionRegistry);
      return this;
   }

   @Override
   public final PhaseStatusUpdater mergeUnknownFields(UnknownFields unknownFields) {
      this.mergeUnknownFieldsBase(unknownFields);
      return this;
   }

   @Override
   public final MessageBuilderInterface mergeFromStream(CodedReader input, ExtensionRegistry extensionRegistry) {
      this.parseItemsFrom(input, extensionRegistry);
      return this;
   }

   @Override
   public final BuilderBase addRepeatedField(FieldDescriptor field, Object value) {
      this.addRepeatedFieldOrExtension(field, value);
      return this;
   }

   @Override
   public final Object clone() {
      return (ItemListBuilder) this.cloneBuilder();
   }

   @Override
   public final ColumnSet buildInstance() {
      ColumnSet result = new ColumnSet(this);
      // -1 marks the message's initialization check as not yet done.
      result.memoizedIsInitialized = -1;
      DropDownPopup builder = this.listBuilder;
      if (builder == null) {
         // An owned list is wrapped read-only before it is shared, and the bit is cleared so the
         // next add copies it; for example after parsing two items, build shares that two-item
         // list, and a third parsed item goes into a fresh ArrayList of three.
         if ((this.bitField & 1) != 0) {
            this.items = Collections.unmodifiableList(this.items);
            this.bitField &= ~1;
         }

         // A list that is not owned is already empty or shared and is handed over unchanged.
         result.items = this.items;
      } else {
         result.items = builder.build();
      }

      this.onBuilt();
      return result;
   }

   @Override
   public final Descriptor getDescriptor() {
      return RelationInfo.itemListDescriptor;
   }

   @Override
   public final BuilderBase mergeWith(Message other) {
      if (other instanceof ColumnSet) {
         this.mergeFromList((ColumnSet) other);
      } else {
         super.mergeFrom(other);
      }

      return this;
   }

   @Override
   public final Message getDefaultInstanceForType() {
      return ColumnSet.DEFAULT_INSTANCE;
   }

   @Override
   public final MessageLiteOrBuilder getDefaultInstance() {
      return ColumnSet.DEFAULT_INSTANCE;
   }

   @Override
   public final BuilderBase setUnknownFields(UnknownFields unknownFields) {
      this.unknownFields = unknownFields;
      this.onChanged();
      return this;
   }

   @Override
   public final Message build() {
      ColumnSet result = this.buildInstance();
      if (!result.isInitialized()) {
         throw PhaseStatusUpdater.newUninitialized(result);
      } else {
         return result;
      }
   }

   public final void mergeFromList(ColumnSet other) {
      if (other == ColumnSet.DEFAULT_INSTANCE) {
         return;
      }

      if (this.listBuilder == null) {
         // An empty incoming list leaves items untouched.
         if (!other.items.isEmpty()) {
            // A builder with no items adopts the other message's list without copying and clears
            // the bit, because that list still belongs to the other message.
            if (this.items.isEmpty()) {
               this.items = other.items;
               this.bitField &= ~1;
            } else {
               // Otherwise the list is copied once if it is not yet owned, then the incoming items
               // are appended after the existing ones.
               if ((this.bitField & 1) == 0) {
                  this.items = new ArrayList<>(this.items);
                  this.bitField |= 1;
               }

               this.items.addAll(other.items);
            }

            this.onChanged();
         }
      } else if (!other.items.isEmpty()) {
         // An empty list builder is dropped: its parent link is cut and the other message's list
         // is adopted, returning to the plain-list mode.
         if (this.listBuilder.isEmpty()) {
            this.listBuilder.parent = null;
            this.items = other.items;
            this.bitField &= ~1;
            this.listBuilder = null;
         } else {
            // A non-empty list builder takes the new items itself.
            this.listBuilder.addAllMessages((List) other.items);
         }
      }

      // Extensions and unknown fields are merged after the items on every path.
      this.mergeExtensionFields(other);
      this.mergeUnknownFieldsBase(other.unknownFields);
      this.onChanged();
   }

   public final void parseItemsFrom(CodedReader input, ExtensionRegistry extensionRegistry) {
      try {
         // getClass() throws NullPointerException on a null registry before any input is read.
         extensionRegistry.getClass();
         boolean done = false;
         while (!done) {
            try {
               try {
                  int tag = input.readTag();
                  if (tag != 0) {
                     // Tag 26 is field 3 with the length-delimited wire type; each occurrence adds
                     // one Item parsed with Item.PARSER.
                     if (tag == 26) {
                        Item element = (Item) input.readMessage(Item.PARSER, extensionRegistry);
                        DropDownPopup builder = this.listBuilder;
                        if (builder == null) {
                           // A shared or empty list is copied into an owned ArrayList before the
                           // first add.
                           if ((this.bitField & 1) == 0) {
                              this.items = new ArrayList<>(this.items);
                              this.bitField = 1 | this.bitField;
                           }
                           this.items.add(element);
                           continue;
                        }
                        builder.addMessage(element);
                        continue;
                     }
                     // Other tags go to parseUnknownField, which also gets the registry for
                     // extensions; a false result ends the loop just as tag 0 does.
                     if (this.parseUnknownField(input, extensionRegistry, tag)) {
                        continue;
                     }
                  }
                  done = true;
               } catch (InvalidMessageException invalid) {
                  throw invalid.asInvalid();
               }
            } catch (Throwable failure) {
               // Items read before a failure stay in the builder, and onChanged still runs before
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

   public ItemListBuilder() {
      super((ParentBuilder) null);
      // Starts with the immutable empty list and bit 1 clear, so the first add copies it.
      this.items = Collections.emptyList();
   }

   public ItemListBuilder(ParentBuilder parent) {
      super(parent);
      this.items = Collections.emptyList();
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
