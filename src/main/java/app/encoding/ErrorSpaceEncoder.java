/*
 * A stateless TypeEncoder shared through INSTANCE. Its class initializer builds descriptors for
 * "errorSpace" and "errorCode" through FormatHelper, each paired with its own ts object.
 */
package app.encoding;

import app.capture.FormatHelper;
import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import encoders.EncoderContext;
import encoders.FieldInfo;
import encoders.TypeEncoder;

public final class ErrorSpaceEncoder implements TypeEncoder {
    public static final ErrorSpaceEncoder INSTANCE = new ErrorSpaceEncoder();

    static {
        androidx.camera.core.impl.S0_2 errorSpaceDesc = FieldInfo.builder("errorSpace");
        ts protocolBuffer = new ts(23);
        protocolBuffer.b = 1;
        // The "errorSpace" builder goes in with b=1. The builder this call returns after naming
        // "errorCode" is then finished with b=2.
        androidx.camera.core.impl.S0_2 errorDesc = FormatHelper.buildWithTagAndNext(protocolBuffer, errorSpaceDesc, "errorCode");
        ts protocolBuffer2 = new ts(23);
        protocolBuffer2.b = 2;
        FormatHelper.finishWithTag(protocolBuffer2, errorDesc);
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        EncoderContext objectEncoderContext = (EncoderContext) obj2;
        throw null;
    }
}
