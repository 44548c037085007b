/*
 * A stateless TypeEncoder shared through INSTANCE. Its class initializer chains the field names
 * "options", "eventType" and "errorCode" through FormatHelper, passing each step the previous
 * step's builder and a new ts object.
 */
package app.encoding;

import app.capture.FormatHelper;
import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import encoders.EncoderContext;
import encoders.FieldInfo;
import encoders.TypeEncoder;

public final class DetectorOptionsEncoder2 implements TypeEncoder {
    public static final DetectorOptionsEncoder2 INSTANCE = new DetectorOptionsEncoder2();

    static {
        androidx.camera.core.impl.S0_2 optionsDesc = FieldInfo.builder("options");
        ts protocolBuffer = new ts(23);
        protocolBuffer.b = 1;
        // b=1 is passed with the "options" builder. Then 2 follows the call that named
        // "eventType", and 3 follows the call that named "errorCode" and closes the chain in
        // finishWithTag.
        androidx.camera.core.impl.S0_2 eventTypeDesc = FormatHelper.buildWithTagAndNext(protocolBuffer, optionsDesc, "eventType");
        ts protocolBuffer2 = new ts(23);
        protocolBuffer2.b = 2;
        androidx.camera.core.impl.S0_2 errorCodeDesc = FormatHelper.buildWithTagAndNext(protocolBuffer2, eventTypeDesc, "errorCode");
        ts protocolBuffer3 = new ts(23);
        protocolBuffer3.b = 3;
        FormatHelper.finishWithTag(protocolBuffer3, errorCodeDesc);
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        // obj2 is cast without a check, so any argument that is not an EncoderContext fails here
        // with a ClassCastException.
        EncoderContext objectEncoderContext = (EncoderContext) obj2;
        throw null;
    }
}
