/*
 * Builds, once at class load, an ordered chain of three field names for a shared ObjectEncoder
 * instance: detectorOptions, eventType and errorCode.
 */
package app.encoding;

import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import androidx.camera.core.impl.S0_2;
import app.capture.FormatHelper;
import g4.FieldDescriptor;
import g4.ObjectEncoder;
import g4.ObjectEncoderContext;

public final class DetectorOptionsEncoder implements ObjectEncoder {

    public static final DetectorOptionsEncoder INSTANCE = new DetectorOptionsEncoder();

    static {
        // Each addField call takes a numbered object and the previous builder, so detectorOptions
        // travels with 1, eventType with 2, and errorCode with 3 when register gets the last
        // builder; moving a call changes these pairings.
        S0_2 detectorOptionsBuilder = FieldDescriptor.of("detectorOptions");
        ts tsVar = new ts(23);
        tsVar.b = 1;
        S0_2 eventTypeBuilder = FormatHelper.addField(tsVar, detectorOptionsBuilder, "eventType");
        ts tsVar2 = new ts(23);
        tsVar2.b = 2;
        S0_2 errorCodeBuilder = FormatHelper.addField(tsVar2, eventTypeBuilder, "errorCode");
        ts tsVar3 = new ts(23);
        tsVar3.b = 3;
        FormatHelper.register(tsVar3, errorCodeBuilder);
    }

    @Override // g4.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }
}
