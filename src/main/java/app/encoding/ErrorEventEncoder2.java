/*
 * A stateless TypeEncoder shared through INSTANCE. Its class initializer chains four field names,
 * "errorCode", "imageInfo", "isColdCall" and "options", through FormatHelper. Each step gets the
 * builder returned by the step before it and a new ts object.
 */
package app.encoding;

import app.capture.FormatHelper;
import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import encoders.EncoderContext;
import encoders.FieldInfo;
import encoders.TypeEncoder;

public final class ErrorEventEncoder2 implements TypeEncoder {
    public static final ErrorEventEncoder2 INSTANCE = new ErrorEventEncoder2();

    static {
        androidx.camera.core.impl.S0_2 errorCodeDesc = FieldInfo.builder("errorCode");
        ts protocolBuffer = new ts(23);
        protocolBuffer.b = 1;
        // b=1 accompanies the "errorCode" builder. Each later value is passed with the builder
        // from the call that named the previous field: 2 after "imageInfo", 3 after "isColdCall",
        // and 4 after "options" in the closing finishWithTag.
        androidx.camera.core.impl.S0_2 imageInfoDesc = FormatHelper.buildWithTagAndNext(protocolBuffer, errorCodeDesc, "imageInfo");
        ts protocolBuffer2 = new ts(23);
        protocolBuffer2.b = 2;
        androidx.camera.core.impl.S0_2 isColdCallDesc = FormatHelper.buildWithTagAndNext(protocolBuffer2, imageInfoDesc, "isColdCall");
        ts protocolBuffer3 = new ts(23);
        protocolBuffer3.b = 3;
        androidx.camera.core.impl.S0_2 optionsDesc = FormatHelper.buildWithTagAndNext(protocolBuffer3, isColdCallDesc, "options");
        ts protocolBuffer4 = new ts(23);
        protocolBuffer4.b = 4;
        FormatHelper.finishWithTag(protocolBuffer4, optionsDesc);
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        EncoderContext objectEncoderContext = (EncoderContext) obj2;
        throw null;
    }
}
