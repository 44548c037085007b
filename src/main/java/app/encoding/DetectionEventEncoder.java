/*
 * A stateless TypeEncoder shared through INSTANCE. Its class initializer chains five field names,
 * "errorCode", "hasResult", "isColdCall", "imageInfo" and "detectorOptions", through FormatHelper.
 * Each step receives the builder returned by the step before it and a fresh ts object.
 */
package app.encoding;

import app.capture.FormatHelper;
import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import encoders.EncoderContext;
import encoders.FieldInfo;
import encoders.TypeEncoder;

public final class DetectionEventEncoder implements TypeEncoder {
    public static final DetectionEventEncoder INSTANCE = new DetectionEventEncoder();

    static {
        // hasResultDesc holds the builder made for "errorCode", and each later local holds the
        // result of the call that received the name before it. So b=1 goes in with the "errorCode"
        // builder, 2 follows "hasResult", 3 follows "isColdCall", 4 follows "imageInfo", and 5,
        // passed to finishWithTag, follows "detectorOptions".
        androidx.camera.core.impl.S0_2 hasResultDesc = FieldInfo.builder("errorCode");
        ts protocolBuffer = new ts(23);
        protocolBuffer.b = 1;
        androidx.camera.core.impl.S0_2 isColdCallDesc = FormatHelper.buildWithTagAndNext(protocolBuffer, hasResultDesc, "hasResult");
        ts protocolBuffer2 = new ts(23);
        protocolBuffer2.b = 2;
        androidx.camera.core.impl.S0_2 imageInfoDesc = FormatHelper.buildWithTagAndNext(protocolBuffer2, isColdCallDesc, "isColdCall");
        ts protocolBuffer3 = new ts(23);
        protocolBuffer3.b = 3;
        androidx.camera.core.impl.S0_2 detectorOptionsDesc = FormatHelper.buildWithTagAndNext(protocolBuffer3, imageInfoDesc, "imageInfo");
        ts protocolBuffer4 = new ts(23);
        protocolBuffer4.b = 4;
        androidx.camera.core.impl.S0_2 options2Desc = FormatHelper.buildWithTagAndNext(protocolBuffer4, detectorOptionsDesc, "detectorOptions");
        ts protocolBuffer5 = new ts(23);
        protocolBuffer5.b = 5;
        FormatHelper.finishWithTag(protocolBuffer5, options2Desc);
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        EncoderContext objectEncoderContext = (EncoderContext) obj2;
        throw null;
    }
}
