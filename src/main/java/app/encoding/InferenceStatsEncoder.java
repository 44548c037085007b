/*
 * A stateless TypeEncoder shared through INSTANCE. Its class initializer chains "logEventKey",
 * "eventCount" and "inferenceDurationStats" through FormatHelper, handing each step the previous
 * builder and a new ts object.
 */
package app.encoding;

import app.capture.FormatHelper;
import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import encoders.EncoderContext;
import encoders.FieldInfo;
import encoders.TypeEncoder;

public final class InferenceStatsEncoder implements TypeEncoder {
    public static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();

    static {
        androidx.camera.core.impl.S0_2 logEventKeyDesc = FieldInfo.builder("logEventKey");
        ts protocolBuffer = new ts(23);
        protocolBuffer.b = 1;
        // The "logEventKey" builder is passed with b=1. The builder returned after naming
        // "eventCount" gets 2, and the builder returned after naming "inferenceDurationStats" gets
        // 3 in finishWithTag.
        androidx.camera.core.impl.S0_2 eventCountDesc = FormatHelper.buildWithTagAndNext(protocolBuffer, logEventKeyDesc, "eventCount");
        ts protocolBuffer2 = new ts(23);
        protocolBuffer2.b = 2;
        androidx.camera.core.impl.S0_2 inferenceDurationStatsDesc = FormatHelper.buildWithTagAndNext(protocolBuffer2, eventCountDesc, "inferenceDurationStats");
        ts protocolBuffer3 = new ts(23);
        protocolBuffer3.b = 3;
        FormatHelper.finishWithTag(protocolBuffer3, inferenceDurationStatsDesc);
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        // The cast is unchecked, so obj2 must be an EncoderContext or a ClassCastException is
        // thrown.
        EncoderContext objectEncoderContext = (EncoderContext) obj2;
        throw null;
    }
}
