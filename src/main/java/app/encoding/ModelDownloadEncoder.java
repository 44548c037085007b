/*
 * A stateless TypeEncoder shared through INSTANCE. Its class initializer chains the field names
 * "modelType", "isDownloaded" and "modelName" through FormatHelper, each step with a new ts
 * object.
 */
package app.encoding;

import app.capture.FormatHelper;
import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import encoders.EncoderContext;
import encoders.FieldInfo;
import encoders.TypeEncoder;

public final class ModelDownloadEncoder implements TypeEncoder {
    public static final ModelDownloadEncoder INSTANCE = new ModelDownloadEncoder();

    static {
        androidx.camera.core.impl.S0_2 modelTypeDesc = FieldInfo.builder("modelType");
        ts protocolBuffer = new ts(23);
        protocolBuffer.b = 1;
        // The "modelType" builder goes in with b=1. isLatestModelDesc holds the result of the call
        // that named "isDownloaded" and gets 2. modelAvailabilityDesc follows "modelName" and gets
        // 3.
        androidx.camera.core.impl.S0_2 isLatestModelDesc = FormatHelper.buildWithTagAndNext(protocolBuffer, modelTypeDesc, "isDownloaded");
        ts protocolBuffer2 = new ts(23);
        protocolBuffer2.b = 2;
        androidx.camera.core.impl.S0_2 modelAvailabilityDesc = FormatHelper.buildWithTagAndNext(protocolBuffer2, isLatestModelDesc, "modelName");
        ts protocolBuffer3 = new ts(23);
        protocolBuffer3.b = 3;
        FormatHelper.finishWithTag(protocolBuffer3, modelAvailabilityDesc);
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        EncoderContext objectEncoderContext = (EncoderContext) obj2;
        throw null;
    }
}
