/*
 * Builds, once at class load, an ordered chain of three field names for a shared ObjectEncoder
 * instance: logEventKey, eventCount and inferenceDurationStats.
 */
package app.encoding;

import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import androidx.camera.core.impl.S0_2;
import app.capture.FormatHelper;
import g4.FieldDescriptor;
import g4.ObjectEncoder;
import g4.ObjectEncoderContext;

public final class InferenceEventLogEncoder implements ObjectEncoder {

    public static final InferenceEventLogEncoder INSTANCE = new InferenceEventLogEncoder();

    static {
        // Each addField call takes a numbered object and the previous builder, so logEventKey
        // travels with 1, eventCount with 2, and inferenceDurationStats with 3 at register; the
        // other two Inference encoders build the same chain.
        S0_2 logEventKeyBuilder = FieldDescriptor.of("logEventKey");
        ts tsVar = new ts(23);
        tsVar.b = 1;
        S0_2 eventCountBuilder = FormatHelper.addField(tsVar, logEventKeyBuilder, "eventCount");
        ts tsVar2 = new ts(23);
        tsVar2.b = 2;
        S0_2 durationStatsBuilder = FormatHelper.addField(tsVar2, eventCountBuilder, "inferenceDurationStats");
        ts tsVar3 = new ts(23);
        tsVar3.b = 3;
        FormatHelper.register(tsVar3, durationStatsBuilder);
    }

    @Override // g4.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }
}
