/*
 * A stateless TypeEncoder shared through INSTANCE. Its class initializer builds a descriptor for
 * the single field name "api" and hands it to FormatHelper.finishWithTag together with a ts object
 * whose b is set to 1.
 */
package app.encoding;

import app.capture.FormatHelper;
import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import encoders.EncoderContext;
import encoders.FieldInfo;
import encoders.TypeEncoder;

public final class ApiEncoder implements TypeEncoder {
    public static final ApiEncoder INSTANCE = new ApiEncoder();

    static {
        // This block runs once, when the class is first initialized, for example on the first
        // access to INSTANCE.
        androidx.camera.core.impl.S0_2 apiDesc = FieldInfo.builder("api");
        ts protocolBuffer = new ts(23);
        protocolBuffer.b = 1;
        FormatHelper.finishWithTag(protocolBuffer, apiDesc);
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        EncoderContext objectEncoderContext = (EncoderContext) obj2;
        throw null;
    }
}
