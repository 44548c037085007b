/*
 * Builds, once at class load, an ordered chain of four field names for a shared ObjectEncoder
 * instance: errorCode, isColdCall, imageInfo and detectorOptions.
 */
package app.encoding;

import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import androidx.camera.core.impl.S0_2;
import app.capture.FormatHelper;
import g4.FieldDescriptor;
import g4.ObjectEncoder;
import g4.ObjectEncoderContext;

public final class ErrorDetailsEncoder implements ObjectEncoder {

    public static final ErrorDetailsEncoder INSTANCE = new ErrorDetailsEncoder();

    static {
        // The first three names and their numbers match ErrorEventEncoder's chain; each addField
        // takes the previous builder and a numbered object, giving errorCode 1, isColdCall 2,
        // imageInfo 3, and detectorOptions 4 at register.
        S0_2 errorCodeBuilder = FieldDescriptor.of("errorCode");
        ts tsVar = new ts(23);
        tsVar.b = 1;
        S0_2 isColdCallBuilder = FormatHelper.addField(tsVar, errorCodeBuilder, "isColdCall");
        ts tsVar2 = new ts(23);
        tsVar2.b = 2;
        S0_2 imageInfoBuilder = FormatHelper.addField(tsVar2, isColdCallBuilder, "imageInfo");
        ts tsVar3 = new ts(23);
        tsVar3.b = 3;
        S0_2 detectorOptionsBuilder = FormatHelper.addField(tsVar3, imageInfoBuilder, "detectorOptions");
        ts tsVar4 = new ts(23);
        tsVar4.b = 4;
        FormatHelper.register(tsVar4, detectorOptionsBuilder);
    }

    @Override // g4.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }
}
