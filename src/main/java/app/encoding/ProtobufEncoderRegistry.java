/*
 * Collects type encoders by class. register stores an object encoder and removes any value encoder
 * for the same class, so a class sits in at most one map, and registering a class again replaces
 * its entry.
 */
package app.encoding;

import config.EncoderRegistry;
import encoders.TypeEncoder;

import java.util.HashMap;

public final class ProtobufEncoderRegistry implements EncoderRegistry {
    public final UnknownTypeEncoder fallbackEncoder;
    public final HashMap objectEncoders = new HashMap();
    public final HashMap valueEncoders = new HashMap();

    {
        // The fallback is always UnknownTypeEncoder.INSTANCE.
        UnknownTypeEncoder unknownTypeEncoderVar = UnknownTypeEncoder.INSTANCE;
        this.fallbackEncoder = unknownTypeEncoderVar;
    }

    @Override
    public final EncoderRegistry register(Class cls, TypeEncoder encoder) {
        this.objectEncoders.put(cls, encoder);
        this.valueEncoders.remove(cls);
        return this;
    }
}
