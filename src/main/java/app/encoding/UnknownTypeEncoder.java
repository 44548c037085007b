/*
 * A fallback encoder that always fails: encode throws EncoderException naming the object's
 * canonical class. ProtobufEncoderRegistry installs it as its fallbackEncoder.
 */
package app.encoding;

import encoders.EncoderContext;
import encoders.EncoderException;
import encoders.TypeEncoder;

public final class UnknownTypeEncoder implements TypeEncoder {
    public static final UnknownTypeEncoder INSTANCE = new UnknownTypeEncoder();

    @Override
    public final void encode(Object obj, Object obj2) {
        EncoderContext context = (EncoderContext) obj2;
        StringBuilder sb = new StringBuilder("Couldn't find encoder for type ");
        // getCanonicalName returns null for anonymous and local classes, giving "type null". A
        // null obj throws NullPointerException here instead.
        sb.append(obj.getClass().getCanonicalName());
        throw new EncoderException(sb.toString());
    }
}
