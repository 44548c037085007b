/*
 * Decodes message data into an in-memory message whose target type is chosen by an integer fixed
 * when the parser is built. Byte-range input goes through parse or parseWith, which hand off to
 * the inherited parseRange. Stream input goes through readStream, which hands off to parseStream.
 * In both paths the same call is made whatever the kind. The per-kind choice is made in read,
 * which merges an InputReader into a fresh builder for the chosen type, returns the partially
 * built result and reports every read failure as an InvalidMessageException.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;
import models.ItemList;
import wire.models.ItemListBuilder;
import models.Sample;
import wire.models.SampleBuilder;

/** Parser whose target message type is selected by {@link #kind}. */
public final class SelectingParser extends BaseParser {
    /**
     * Selector that read consults to pick a builder. Values 0 through 26 map to the numbered Kind
     * types, 27 to Kind27Message, 28 to ItemList, and every other value, negatives included, to
     * Sample. It is final and assigned only in the constructor, so one instance always decodes to
     * the same type; decoding a different type needs a separate instance.
     */
    public final int kind;

    /**
     * No range check is made, so any int is accepted. An unexpected value does not fail here; it
     * later sends read into its default branch. For example, new SelectingParser(40) or new
     * SelectingParser(-1) decodes every message as a Sample.
     */
    public SelectingParser(int kind) {
        // This is the only assignment of the selector, and nothing else in the class holds mutable
        // state.
        this.kind = kind;
    }

    /**
     * Parses the range with no extensions by passing EMPTY_EXTENSIONS to parseWith. Its behaviour
     * and result are therefore exactly those of parseWith with that table. The array, offset and
     * length are forwarded unchanged and are not checked here.
     */
    @Override
    public ParsedMessage parse(byte[] bytes, int offset, int length) {
        // Forwarding keeps a single byte-range path, so any change to how ranges are parsed
        // belongs in parseWith, not here.
        return parseWith(bytes, offset, length, EMPTY_EXTENSIONS);
    }

    /**
     * Parses bytes[offset, offset + length) with the caller's extension table. The result and any
     * exception come straight from parseRange; this method adds no conversion or wrapping of its
     * own.
     */
    @Override
    public ParsedMessage parseWith(byte[] bytes, int offset, int length, ExtensionTable extensions) {
        // Each of the 28 numbered cases and the default makes the identical parseRange call with
        // unchanged arguments. Kind therefore does not alter what this method invokes, and any
        // difference between kinds can only arise inside parseRange. Adding a kind needs no change
        // here unless it needs a different call.
        switch (kind) {
            // Kind 0 shows the pattern every later case repeats: return immediately, with no
            // fall-through and no local state.
            case 0: return parseRange(bytes, offset, length, extensions);
            case 1: return parseRange(bytes, offset, length, extensions);
            case 2: return parseRange(bytes, offset, length, extensions);
            case 3: return parseRange(bytes, offset, length, extensions);
            case 4: return parseRange(bytes, offset, length, extensions);
            case 5: return parseRange(bytes, offset, length, extensions);
            case 6: return parseRange(bytes, offset, length, extensions);
            case 7: return parseRange(bytes, offset, length, extensions);
            case 8: return parseRange(bytes, offset, length, extensions);
            case 9: return parseRange(bytes, offset, length, extensions);
            case 10: return parseRange(bytes, offset, length, extensions);
            case 11: return parseRange(bytes, offset, length, extensions);
            case 12: return parseRange(bytes, offset, length, extensions);
            case 13: return parseRange(bytes, offset, length, extensions);
            case 14: return parseRange(bytes, offset, length, extensions);
            case 15: return parseRange(bytes, offset, length, extensions);
            case 16: return parseRange(bytes, offset, length, extensions);
            case 17: return parseRange(bytes, offset, length, extensions);
            case 18: return parseRange(bytes, offset, length, extensions);
            case 19: return parseRange(bytes, offset, length, extensions);
            case 20: return parseRange(bytes, offset, length, extensions);
            case 21: return parseRange(bytes, offset, length, extensions);
            case 22: return parseRange(bytes, offset, length, extensions);
            case 23: return parseRange(bytes, offset, length, extensions);
            case 24: return parseRange(bytes, offset, length, extensions);
            case 25: return parseRange(bytes, offset, length, extensions);
            case 26: return parseRange(bytes, offset, length, extensions);
            case 27: return parseRange(bytes, offset, length, extensions);
            // Kind 28, Sample kinds and any out-of-range value arrive here, and they still get the
            // same parseRange call as the numbered cases.
            default: return parseRange(bytes, offset, length, extensions);
        }
    }

    /**
     * Decodes one message from the stream and returns it as Object, so callers must cast according
     * to kind. The stream is handed straight to parseStream; this method neither reads from it nor
     * closes it.
     */
    public Object readStream(InputStream stream) {
        // As in parseWith, each case makes the same parseStream call. Kind affects the outcome
        // only through whatever parseStream itself does.
        switch (kind) {
            // Like every other case, this returns at once, so the order of the cases has no
            // effect.
            case 0: return parseStream(stream);
            case 1: return parseStream(stream);
            case 2: return parseStream(stream);
            case 3: return parseStream(stream);
            case 4: return parseStream(stream);
            case 5: return parseStream(stream);
            case 6: return parseStream(stream);
            case 7: return parseStream(stream);
            case 8: return parseStream(stream);
            case 9: return parseStream(stream);
            case 10: return parseStream(stream);
            case 11: return parseStream(stream);
            case 12: return parseStream(stream);
            case 13: return parseStream(stream);
            case 14: return parseStream(stream);
            case 15: return parseStream(stream);
            case 16: return parseStream(stream);
            case 17: return parseStream(stream);
            case 18: return parseStream(stream);
            case 19: return parseStream(stream);
            case 20: return parseStream(stream);
            case 21: return parseStream(stream);
            case 22: return parseStream(stream);
            case 23: return parseStream(stream);
            case 24: return parseStream(stream);
            case 25: return parseStream(stream);
            case 26: return parseStream(stream);
            case 27: return parseStream(stream);
            // Values outside 0 to 27, including 28, reach this default and are still passed to
            // parseStream unchanged.
            default: return parseStream(stream);
        }
    }

    /**
     * Builds a message of the type selected by kind by merging the input into a new builder, then
     * returns builder.buildPartial(). Failures leave only as InvalidMessageException. An
     * InvalidMessageException is rethrown unchanged. An IncompleteMessageException is converted
     * through asInvalidMessageException, except in case 27. Any other IOException is wrapped with
     * its message and itself as cause. The return type is Object, so for kind 28 the caller casts
     * to whatever ItemListBuilder.buildPartial produces.
     */
    @Override
    public Object read(InputReader input, ExtensionTable extensions) throws InvalidMessageException {
        // Each case is a braced block ending in return or throw, so no case falls through and each
        // can declare its own local named builder.
        switch (kind) {
            // Cases 0 through 26 each take a builder from their type's
            // DEFAULT_INSTANCE.newBuilder(). Every call to read gets its own builder, so nothing
            // merged in one read carries over to the next.
            case 0: { Kind0Builder builder = Kind0Message.DEFAULT_INSTANCE.newBuilder();
                // The caller's extension table is passed into mergeFrom together with the input.
                // Only case 27 leaves it out.
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    // The incomplete-input failure is converted before buildPartial runs, so the
                    // exception finally thrown is the converted one, not the original.
                    InvalidMessageException error = e.asInvalidMessageException();
                    // buildPartial runs before every rethrow and its value is dropped. In Java, if
                    // it threw, its exception would replace the one about to be rethrown.
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    // An IOException the two earlier clauses did not match becomes an
                    // InvalidMessageException with the same message and the original as cause.
                    // Callers therefore handle a single exception type for every case.
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    // The wrapped error is thrown after buildPartial, in the same order as the
                    // other clauses.
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            // Case 1 has the same structure as case 0; only the builder and message types change.
            // The same holds for each case up to 26.
            case 1: { Kind1Builder builder = Kind1Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 2: { Kind2Builder builder = Kind2Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 3: { Kind3Builder builder = Kind3Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 4: { Kind4Builder builder = Kind4Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 5: { Kind5Builder builder = Kind5Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 6: { Kind6Builder builder = Kind6Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 7: { Kind7Builder builder = Kind7Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 8: { Kind8Builder builder = Kind8Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 9: { Kind9Builder builder = Kind9Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 10: { Kind10Builder builder = Kind10Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 11: { Kind11Builder builder = Kind11Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 12: { Kind12Builder builder = Kind12Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            // Every case from 0 to 26 catches all three exception kinds in the same order.
            // Changing the handling for one kind means editing its block alone, because the blocks
            // share no helper.
            case 13: { Kind13Builder builder = Kind13Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 14: { Kind14Builder builder = Kind14Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 15: { Kind15Builder builder = Kind15Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 16: { Kind16Builder builder = Kind16Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 17: { Kind17Builder builder = Kind17Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 18: { Kind18Builder builder = Kind18Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 19: { Kind19Builder builder = Kind19Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 20: { Kind20Builder builder = Kind20Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 21: { Kind21Builder builder = Kind21Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 22: { Kind22Builder builder = Kind22Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 23: { Kind23Builder builder = Kind23Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 24: { Kind24Builder builder = Kind24Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            case 25: { Kind25Builder builder = Kind25Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            // Case 26 is the last one that starts from a DEFAULT_INSTANCE builder and converts
            // IncompleteMessageException.
            case 26: { Kind26Builder builder = Kind26Message.DEFAULT_INSTANCE.newBuilder();
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            // Kind 27 gets its builder from the static Kind27Message.newBuilder() rather than from
            // a default instance's newBuilder.
            case 27: { Kind27Builder builder = Kind27Message.newBuilder();
                // mergeFrom here takes only the input, so the extensions argument has no effect on
                // kind 27 messages.
                try { builder.mergeFrom(input);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IOException e) {
                    // This branch has no IncompleteMessageException clause, so it does not convert
                    // that exception as the other branches do. Only InvalidMessageException and
                    // other IOExceptions are handled.
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            // Kind 28 decodes into the imported ItemList type through ItemListBuilder. It uses the
            // same default-instance builder, extension passing and three-way error handling as
            // kinds 0 to 26.
            case 28: { ItemListBuilder builder = ItemList.DEFAULT_INSTANCE.newBuilder();
                // As in the numbered cases, the extension table is forwarded so merging can
                // consult it.
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    // The conversion is identical to the numbered kinds, so an ItemList caller
                    // sees the same exception type.
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
            // Every kind not matched above, meaning 29 and up and every negative value, decodes as
            // Sample. A mistyped kind therefore yields a Sample or a parse error rather than a
            // rejection of the kind itself.
            default: { SampleBuilder builder = Sample.DEFAULT_INSTANCE.newBuilder();
                // The Sample path forwards the extension table exactly as kinds 0 to 26 and 28 do.
                try { builder.mergeFrom(input, extensions);
                } catch (InvalidMessageException e) { builder.buildPartial(); throw e;
                } catch (IncompleteMessageException e) {
                    // The incomplete-input case is converted before buildPartial runs, matching
                    // the order used in the other branches.
                    InvalidMessageException error = e.asInvalidMessageException();
                    builder.buildPartial(); throw error;
                } catch (IOException e) {
                    // Other I/O failures are wrapped with their message and the original as cause,
                    // so the default branch reports errors the same way as the rest.
                    InvalidMessageException error = new InvalidMessageException(e.getMessage(), e);
                    builder.buildPartial(); throw error;
                } return builder.buildPartial(); }
        }
    }

}
