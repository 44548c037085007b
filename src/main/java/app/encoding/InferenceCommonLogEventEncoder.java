/*
 * A stateless TypeEncoder shared through INSTANCE. Its class initializer chains the field names
 * "inferenceCommonLogEvent", "imageInfo" and "recognizerOptions" through FormatHelper, each step
 * taking the prior builder and a new ts object.
 */
package app.encoding;

import app.capture.FormatHelper;
import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import encoders.EncoderContext;
import encoders.FieldInfo;
import encoders.TypeEncoder;

public final class InferenceCommonLogEventEncoder implements TypeEncoder {
    public static final InferenceCommonLogEventEncoder INSTANCE = new InferenceCommonLogEventEncoder();

    static {
        androidx.camera.core.impl.S0_2 logRequestDesc = FieldInfo.builder("inferenceCommonLogEvent");
        ts protocolBuffer = new ts(23);
        protocolBuffer.b = 1;
        // logRequestDesc holds the builder for "inferenceCommonLogEvent" and goes in with b=1.
        // Value 2 follows the call naming "imageInfo", and 3 follows the call naming
        // "recognizerOptions", which finishWithTag closes.
        androidx.camera.core.impl.S0_2 logSourceDesc = FormatHelper.buildWithTagAndNext(protocolBuffer, logRequestDesc, "imageInfo");
        ts protocolBuffer2 = new ts(23);
        protocolBuffer2.b = 2;
        androidx.camera.core.impl.S0_2 clientInfoDesc = FormatHelper.buildWithTagAndNext(protocolBuffer2, logSourceDesc, "recognizerOptions");
        ts protocolBuffer3 = new ts(23);
        protocolBuffer3.b = 3;
        FormatHelper.finishWithTag(protocolBuffer3, clientInfoDesc);
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        EncoderContext objectEncoderContext = (EncoderContext) obj2;
        throw null;
    }
}
