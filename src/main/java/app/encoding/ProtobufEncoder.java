/*
 * Turns one ProtoMessage into bytes. It builds a ProtobufDataEncoderContext over a fresh in-memory
 * stream and runs the encoder registered for ProtoMessage.class.
 */
package app.encoding;

import encoders.BaseEncoder;
import encoders.EncoderException;
import encoders.TypeEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public final class ProtobufEncoder {
    /**
     * These fields are Object-typed and cast inside encode. They must hold a Map, a Map and a
     * TypeEncoder. A null objectEncoders makes encode fail with a NullPointerException at the
     * lookup.
     */
    public Object objectEncoders;
    public Object fallbackEncoder;
    public Object valueEncoders;

    public final byte[] encode(ProtoMessage message) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            Map objectEncoderMap = (Map) this.objectEncoders;
            ProtobufDataEncoderContext context = new ProtobufDataEncoderContext(
                    outputStream,
                    objectEncoderMap,
                    (Map) this.valueEncoders,
                    (TypeEncoder) this.fallbackEncoder
            );
            // The lookup uses ProtoMessage.class exactly as the key. A missing entry raises
            // EncoderException.
            BaseEncoder encoder = (TypeEncoder) objectEncoderMap.get(ProtoMessage.class);
            if (encoder == null) {
                throw new EncoderException("No encoder for ".concat(String.valueOf(ProtoMessage.class)));
            }
            encoder.encode(message, context);
        } catch (IOException ignored) {
        }
        // An IOException caught above is swallowed, so the returned array may hold only the bytes
        // written before the failure.
        return outputStream.toByteArray();
    }
}
