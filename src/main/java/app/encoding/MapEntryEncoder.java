/*
 * Writes a map entry into an ObjectEncoderContext as two fields, first its key under
 * KEY_DESCRIPTOR and then its value under VALUE_DESCRIPTOR, through one shared instance.
 */
package app.encoding;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import encoders.TypeEncoder;
import g4.ObjectEncoderContext;

public final class MapEntryEncoder implements TypeEncoder {


    public static final MapEntryEncoder INSTANCE = new MapEntryEncoder();

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // An argument that is not a Map.Entry fails this cast with ClassCastException before
        // anything is written.
        Map.Entry entry = (Map.Entry) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;

        Charset charset = ProtobufDataEncoderContext.UTF_8;
        Object key = entry.getKey();
        context.add(ProtobufDataEncoderContext.KEY_DESCRIPTOR, key);
        context.add(ProtobufDataEncoderContext.VALUE_DESCRIPTOR, entry.getValue());
    }
}
