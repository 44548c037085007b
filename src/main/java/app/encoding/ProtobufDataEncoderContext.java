/*
 * Serializes objects into the protobuf wire format on an OutputStream that can be swapped out.
 * Scalars are written as varint, zigzag, fixed-width or length-delimited records, each keyed by
 * (tag << 3) | wire type, with the tag read from the field's @Protobuf annotation. encodeInternal
 * dispatches strings, byte arrays, collections, maps, enums and registered types. Nested messages
 * go through encodeNested, which runs the nested encoder once against a counting stream to size
 * the length prefix, then again against the real output. Every public add* method passes add=true,
 * which drops zero and empty values entirely.
 */
package app.encoding;

import app.capture.FormatHelper;
import com.google.android.gms.internal.ads.ts;
import encoders.BaseEncoder;
import encoders.EncoderContext;
import encoders.EncoderException;
import encoders.FieldInfo;
import encoders.ScalarEncoder;
import encoders.TypeEncoder;
import helpers.CountingStream;
import helpers.ValueContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class ProtobufDataEncoderContext implements EncoderContext {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final FieldInfo KEY_DESCRIPTOR;
    public static final FieldInfo VALUE_DESCRIPTOR;
    public static final MapEntryEncoder MAP_ENTRY_ENCODER;
    /**
     * One ValueContext is reused for every value-encoder call. encodeInternal overwrites its
     * encoded, field and skipDefault members before each use instead of allocating a new one.
     */
    public final ValueContext encoderContext = new ValueContext(this, 1);
    /**
     * The last resort in encodeInternal, for objects that match no registered encoder and are not
     * enums.
     */
    public final TypeEncoder fallbackEncoder;
    /**
     * This field is not final because encodeNested points it at a counting stream for the
     * measuring pass and then puts the real stream back.
     */
    public OutputStream output;
    /**
     * Looked up by exact runtime class via obj.getClass(), so a subclass of a registered class
     * does not match.
     */
    public final Map objectEncoders;
    /**
     * Consulted only after objectEncoders has no entry for the same class.
     */
    public final Map valueEncoders;

    static {
        // Built once, at class initialization. MAP_ENTRY_ENCODER is the encoder that
        // encodeInternal applies to each Map.Entry.
        androidx.camera.core.impl.S0_2 keyDesc = FieldInfo.builder("key");
        
        ts protocolBufferAnnotation1 = new ts(23);
        protocolBufferAnnotation1.b = 1;
        
        KEY_DESCRIPTOR = FormatHelper.buildWithTag(protocolBufferAnnotation1, keyDesc);
        
        androidx.camera.core.impl.S0_2 valDesc = FieldInfo.builder("value");
        
        ts protocolBufferAnnotation2 = new ts(23);
        protocolBufferAnnotation2.b = 2;
        
        VALUE_DESCRIPTOR = FormatHelper.buildWithTag(protocolBufferAnnotation2, valDesc);
        MAP_ENTRY_ENCODER = MapEntryEncoder.INSTANCE;
    }

    /**
     * The maps are stored as passed, not copied, so later changes to them are visible to this
     * context.
     */
    public ProtobufDataEncoderContext(ByteArrayOutputStream byteArrayOutputStream, Map map, Map map2, TypeEncoder fallback) {
        this.output = byteArrayOutputStream;
        this.objectEncoders = map;
        this.valueEncoders = map2;
        this.fallbackEncoder = fallback;
    }

    @Override
    public final EncoderContext addLong(FieldInfo field, long j) throws IOException {
        // add=true means 0 writes nothing. The method returns this so calls can be chained.
        encodeInt64(field, j, true);
        return this;
    }

    @Override
    public final EncoderContext addInt(FieldInfo field, int i) throws IOException {
        encodeInt32(field, i, true);
        return this;
    }

    /**
     * Writes a key and a value according to the annotation's intEncoding ordinal: 0 is a plain
     * varint, 1 a zigzag varint, and 2 four little-endian bytes with wire type 5. Any other
     * ordinal writes nothing. When add is set and i is 0, the method returns before the annotation
     * lookup, so an unannotated field holding 0 does not throw.
     */
    public final void encodeInt32(FieldInfo field, int i, boolean add) throws IOException {
        if (add) {
            if (i == 0) {
                return;
            }
        }
        Protobuf protobufAnnotation = (Protobuf) ((Annotation) field.properties.get(Protobuf.class));
        if (protobufAnnotation == null) {
            throw new EncoderException("Field has no @Protobuf config");
        }
        ProtobufAnnotation protobufAnnotationVar = (ProtobufAnnotation) protobufAnnotation;
        int ordinal = protobufAnnotationVar.intEncoding.ordinal();
        int i2 = protobufAnnotationVar.tag;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    // For tag 3 the key is (3 << 3) | 5 = 29, followed by exactly four bytes. For
                    // example, i = 1 gives 01 00 00 00.
                    writeUInt32((i2 << 3) | 5);
                    this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array());
                    return;
                }
                return;
            }
            // zigzag encoding for signed values
            writeUInt32(i2 << 3);
            // Zigzag maps -1 to -2 ^ -1 = 1, 1 to 2 ^ 0 = 2 and -2 to -4 ^ -1 = 3, so values of
            // small magnitude stay one byte long.
            writeUInt32((i + i) ^ (i >> 31));
            return;
        }
        // Wire type 0 leaves the low three bits clear, so tag 1 gives key byte 0x08. A negative i
        // takes five bytes, because writeUInt32 shifts without sign extension.
        writeUInt32(i2 << 3);
        writeUInt32(i);
    }

    @Override
    public final EncoderContext addBoolean(FieldInfo field, boolean z) throws IOException {
        // true and false become 1 and 0, so false is skipped like any other zero.
        encodeInt32(field, z ? 1 : 0, true);
        return this;
    }

    @Override
    public final EncoderContext addDouble(FieldInfo field, double d) throws IOException {
        encodeDouble(field, d, true);
        return this;
    }

    /**
     * Wire type 1 followed by eight little-endian bytes. Since -0.0 == 0.0 in Java, negative zero
     * is also skipped under add, while NaN is always written.
     */
    public final void encodeDouble(FieldInfo field, double d, boolean add) throws IOException {
        if (add && d == 0.0d) {
            return;
        }
        writeUInt32((getTag(field) << 3) | 1);
        this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(d).array());
    }

    @Override
    public final EncoderContext addObject(FieldInfo field, Object obj) throws IOException {
        encodeInternal(field, obj, true);
        return this;
    }

    /**
     * The order of the instanceof checks matters. Double and Float are tested before the general
     * Number branch, which would otherwise route them through longValue and drop the fraction.
     * NumberedEnum is tested before Enum. A null obj writes nothing.
     */
    public final void encodeInternal(FieldInfo field, Object obj, boolean add) throws IOException {
        if (obj == null) {
            return;
        }
        boolean z = true;
        if (obj instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) obj;
            if (add) {
                if (charSequence.length() != 0) {
                    z = false;
                }
                if (z) {
                    return;
                }
            }
            // For tag 2 the key is (2 << 3) | 2 = 18, followed by the byte length and then the
            // bytes.
            writeUInt32((getTag(field) << 3) | 2);
            byte[] bytes2 = charSequence.toString().getBytes(UTF_8);
            // The prefix counts UTF-8 bytes, not chars: "é" is one char but two bytes, so the
            // prefix is 2.
            writeUInt32(bytes2.length);
            this.output.write(bytes2);
        } else if (obj instanceof Collection) {
            // Each element is written under the same tag with add=false, one record per element,
            // so zeros and empty strings inside a collection are kept. Null elements return early
            // and are left out.
            for (Object obj2 : (Collection) obj) {
                encodeInternal(field, obj2, false);
            }
        } else if (obj instanceof Map) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                // Each entry becomes its own length-delimited record under the map's field,
                // written by MAP_ENTRY_ENCODER. add=false keeps even entries that encode to zero
                // bytes.
                encodeNested(MAP_ENTRY_ENCODER, field, entry, false);
            }
        } else if (obj instanceof Double) {
            encodeDouble(field, ((Double) obj).doubleValue(), add);
        } else if (obj instanceof Float) {
            float floatValue = ((Float) obj).floatValue();
            // Wire type 5 with four little-endian bytes. As with doubles, 0.0f and -0.0f are both
            // skipped under add.
            if (!add || floatValue != 0.0f) {
                writeUInt32((getTag(field) << 3) | 5);
                this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
            }
        } else if (obj instanceof Number) {
            // Integer, Long, Short, Byte and any other Number types land here and are widened to
            // long.
            encodeInt64(field, ((Number) obj).longValue(), add);
        } else if (obj instanceof Boolean) {
            encodeInt32(field, ((Boolean) obj).booleanValue() ? 1 : 0, add);
        } else if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            if (add && bytes.length == 0) {
                return;
            }
            writeUInt32((getTag(field) << 3) | 2);
            writeUInt32(bytes.length);
            this.output.write(bytes);
        } else {
            Map map = this.objectEncoders;
            Class cls = obj.getClass();
            TypeEncoder objectEncoder = (TypeEncoder) map.get(cls);
            if (objectEncoder != null) {
                encodeNested(objectEncoder, field, obj, add);
                return;
            }
            Map map2 = this.valueEncoders;
            Class cls2 = obj.getClass();
            BaseEncoder valueEncoder = (ScalarEncoder) map2.get(cls2);
            if (valueEncoder != null) {
                ValueContext context = this.encoderContext;
                // Both arms reset the same three fields, so the context kind does not change what
                // the value encoder sees.
                switch (context.kind) {
                    case 0:
                        context.encoded = false;
                        context.field = field;
                        context.skipDefault = add;
                        break;
                    default:
                        context.encoded = false;
                        context.field = field;
                        context.skipDefault = add;
                        break;
                }
                valueEncoder.encode(obj, context);
            } else if (obj instanceof NumberedEnum) {
                // Enums always pass add=true, whatever the caller's flag, so a number or ordinal
                // of 0 is dropped even inside a collection.
                encodeInt32(field, ((NumberedEnum) obj).getNumber(), true);
            } else if (obj instanceof Enum) {
                encodeInt32(field, ((Enum) obj).ordinal(), true);
            } else {
                encodeNested(this.fallbackEncoder, field, obj, add);
            }
        }
    }

    /**
     * The encoder runs twice, so it must write the same bytes both times, and any side effects it
     * has happen twice. Because nesting repeats the pattern, an encoder at depth d runs 2^d times;
     * at depth two, that is four times.
     */
    public final void encodeNested(TypeEncoder encoder, FieldInfo field, Object obj, boolean add) throws IOException {
        // first pass only measures the encoded length of the nested message
        CountingStream countingStream = new CountingStream(1);
        long pt;
        try {
            OutputStream outputStream = this.output;
            this.output = countingStream;
            try {
                encoder.encode(obj, this);
            } finally {
                // The finally block restores the real stream even when the encoder throws, so
                // later writes do not land in the counter.
                this.output = outputStream;
            }
            pt = countingStream.count;
        } catch (Throwable th2) {
            try {
                countingStream.close();
            } catch (Throwable th3) {
                try {
                    Object[] objArr = {th3};
                    Class[] clsArr = {Throwable.class};
                    Throwable.class.getDeclaredMethod("addSuppressed", clsArr).invoke(th2, objArr);
                } catch (Exception unused) {
                }
            }
            throw th2;
        }
        countingStream.close();
        // Under add, a nested message that produced no bytes is omitted completely, including its
        // key.
        if (add && pt == 0) {
            return;
        }
        writeUInt32((getTag(field) << 3) | 2);
        // The counted value becomes the length prefix, written before the second, real pass.
        writeUInt64(pt);
        encoder.encode(obj, this);
    }

    /**
     * Writes a base-128 varint, low seven bits first, with the high bit set on every byte except
     * the last. The unsigned shift ends the loop for negative values, so -1L takes ten bytes.
     */
    public final void writeUInt64(long j) throws IOException {
        while (((-128) & j) != 0) {
            this.output.write((((int) j) & 127) | 128);
            j >>>= 7;
        }
        this.output.write(((int) j) & 127);
    }

    /**
     * Uses the same ordinal scheme as encodeInt32, widened to 64 bits. Ordinal 2 writes wire type
     * 1 with eight little-endian bytes, and ordinal 1 zigzags, so -1 becomes 1 and 1 becomes 2. As
     * in encodeInt32, a skipped zero never reaches the annotation check.
     */
    public final void encodeInt64(FieldInfo field, long j, boolean z) throws IOException {
        if (z) {
            if (j == 0) {
                return;
            }
        }
        Protobuf protobufAnnotation = (Protobuf) ((Annotation) field.properties.get(Protobuf.class));
        if (protobufAnnotation == null) {
            throw new EncoderException("Field has no @Protobuf config");
        }
        ProtobufAnnotation protobufAnnotationVar = (ProtobufAnnotation) protobufAnnotation;
        int ordinal = protobufAnnotationVar.intEncoding.ordinal();
        int i = protobufAnnotationVar.tag;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    writeUInt32((i << 3) | 1);
                    this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(j).array());
                    return;
                }
                return;
            }
            // zigzag encoding for signed values
            writeUInt32(i << 3);
            writeUInt64((j + j) ^ (j >> 63));
            return;
        }
        writeUInt32(i << 3);
        writeUInt64(j);
    }

    /**
     * Example: 300 is binary 1_0010_1100. The first byte is (300 & 127) | 128 = 0xAC, then 300 >>>
     * 7 = 2 goes out as 0x02.
     */
    public final void writeUInt32(int i) throws IOException {
        while ((i & -128) != 0) {
            this.output.write((i & 127) | 128);
            i >>>= 7;
        }
        this.output.write(i & 127);
    }

    public static int getTag(FieldInfo field) {
        Protobuf protobufAnnotation = (Protobuf) ((Annotation) field.properties.get(Protobuf.class));
        if (protobufAnnotation != null) {
            return ((ProtobufAnnotation) protobufAnnotation).tag;
        }
        throw new EncoderException("Field has no @Protobuf config");
    }
}
