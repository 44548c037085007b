/*
 * A stateless TypeEncoder shared through INSTANCE. Its class initializer chains "languageOption",
 * "isUsingLegacyApi" and "sdkVersion" through FormatHelper, pairing each step with a new ts
 * object.
 */
package app.encoding;

import app.capture.FormatHelper;
import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import encoders.EncoderContext;
import encoders.FieldInfo;
import encoders.TypeEncoder;

public final class LanguageOptionsEncoder implements TypeEncoder {
    public static final LanguageOptionsEncoder INSTANCE = new LanguageOptionsEncoder();

    static {
        androidx.camera.core.impl.S0_2 languageOptionDesc = FieldInfo.builder("languageOption");
        ts protocolBuffer = new ts(23);
        // Here b starts at 3, not 1: the "languageOption" builder goes in with 3. Value 4 follows
        // the call naming "isUsingLegacyApi", and 5 follows the call naming "sdkVersion" in
        // finishWithTag.
        protocolBuffer.b = 3;
        androidx.camera.core.impl.S0_2 isUsingLegacyDesc = FormatHelper.buildWithTagAndNext(protocolBuffer, languageOptionDesc, "isUsingLegacyApi");
        ts protocolBuffer2 = new ts(23);
        protocolBuffer2.b = 4;
        androidx.camera.core.impl.S0_2 sdkVersionDesc = FormatHelper.buildWithTagAndNext(protocolBuffer2, isUsingLegacyDesc, "sdkVersion");
        ts protocolBuffer3 = new ts(23);
        protocolBuffer3.b = 5;
        FormatHelper.finishWithTag(protocolBuffer3, sdkVersionDesc);
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        EncoderContext objectEncoderContext = (EncoderContext) obj2;
        throw null;
    }
}
