/*
 * A stateless TypeEncoder shared through INSTANCE. Its class initializer chains three threshold
 * field names, "identifyLanguageConfidenceThreshold", "identifyAllLanguagesConfidenceThreshold"
 * and "confidenceThreshold", through FormatHelper, with a new ts object per step.
 */
package app.encoding;

import app.capture.FormatHelper;
import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import encoders.EncoderContext;
import encoders.FieldInfo;
import encoders.TypeEncoder;

public final class ThresholdOptionsEncoder implements TypeEncoder {
    public static final ThresholdOptionsEncoder INSTANCE = new ThresholdOptionsEncoder();

    static {
        androidx.camera.core.impl.S0_2 identifyLanguageConfidenceThresholdDesc = FieldInfo.builder("identifyLanguageConfidenceThreshold");
        ts protocolBuffer = new ts(23);
        protocolBuffer.b = 1;
        // b=1 goes in with the "identifyLanguageConfidenceThreshold" builder. Value 2 follows the
        // call that named "identifyAllLanguagesConfidenceThreshold", and 3 follows the call that
        // named "confidenceThreshold" in finishWithTag.
        androidx.camera.core.impl.S0_2 identifyAllLanguagesConfidenceThresholdDesc = FormatHelper.buildWithTagAndNext(protocolBuffer, identifyLanguageConfidenceThresholdDesc, "identifyAllLanguagesConfidenceThreshold");
        ts protocolBuffer2 = new ts(23);
        protocolBuffer2.b = 2;
        androidx.camera.core.impl.S0_2 confidenceThresholdDesc = FormatHelper.buildWithTagAndNext(protocolBuffer2, identifyAllLanguagesConfidenceThresholdDesc, "confidenceThreshold");
        ts protocolBuffer3 = new ts(23);
        protocolBuffer3.b = 3;
        FormatHelper.finishWithTag(protocolBuffer3, confidenceThresholdDesc);
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        // The cast is unchecked, so any obj2 that is not an EncoderContext fails here with a
        // ClassCastException.
        EncoderContext objectEncoderContext = (EncoderContext) obj2;
        throw null;
    }
}
