/*
 * A stateless TypeEncoder shared through INSTANCE. Its class initializer chains "logEventKey",
 * "eventCount" and "inferenceDurationStats", the same names and b values that
 * InferenceStatsEncoder uses, through FormatHelper.
 */
package app.encoding;

import app.capture.FormatHelper;
import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import encoders.EncoderContext;
import encoders.FieldInfo;
import encoders.TypeEncoder;

public final class LogEventKeyEncoder implements TypeEncoder {
    public static final LogEventKeyEncoder INSTANCE = new LogEventKeyEncoder();

    static {
        androidx.camera.core.impl.S0_2 logEventKeyDesc = FieldInfo.builder("logEventKey");
        ts protocolBuffer = new ts(23);
        protocolBuffer.b = 1;
        // b=1 is passed with the "logEventKey" builder. Value 2 follows the call that named
        // "eventCount", and 3 follows the call that named "inferenceDurationStats" and ends the
        // chain.
        androidx.camera.core.impl.S0_2 eventCountNameDesc = FormatHelper.buildWithTagAndNext(protocolBuffer, logEventKeyDesc, "eventCount");
        ts protocolBuffer2 = new ts(23);
        protocolBuffer2.b = 2;
        androidx.camera.core.impl.S0_2 inferenceDurationStatsNameDesc = FormatHelper.buildWithTagAndNext(protocolBuffer2, eventCountNameDesc, "inferenceDurationStats");
        ts protocolBuffer3 = new ts(23);
        protocolBuffer3.b = 3;
        FormatHelper.finishWithTag(protocolBuffer3, inferenceDurationStatsNameDesc);
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        EncoderContext objectEncoderContext = (EncoderContext) obj2;
        throw null;
    }
}
