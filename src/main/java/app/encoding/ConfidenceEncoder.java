/*
 * Sets up, once at class load, the data for a single field named confidence, and hands out one
 * shared encoder through INSTANCE.
 */
package app.encoding;

import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import androidx.camera.core.impl.S0_2;
import app.capture.FormatHelper;
import g4.FieldDescriptor;
import g4.ObjectEncoder;
import g4.ObjectEncoderContext;

public final class ConfidenceEncoder implements ObjectEncoder {

    public static final ConfidenceEncoder INSTANCE = new ConfidenceEncoder();

    static {
        // The only field name is paired with an object whose b is set to 1, and register receives
        // that object together with the confidence builder.
        S0_2 confidenceBuilder = FieldDescriptor.of("confidence");
        ts tsVar = new ts(23);
        tsVar.b = 1;
        FormatHelper.register(tsVar, confidenceBuilder);
    }

    @Override // g4.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }
}
