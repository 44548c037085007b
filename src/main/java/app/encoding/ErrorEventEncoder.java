/*
 * Builds, once at class load, an ordered chain of three field names for a shared ObjectEncoder
 * instance: errorCode, isColdCall and imageInfo.
 */
package app.encoding;

import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import androidx.camera.core.impl.S0_2;
import app.capture.FormatHelper;
import g4.FieldDescriptor;
import g4.ObjectEncoder;
import g4.ObjectEncoderContext;

public final class ErrorEventEncoder implements ObjectEncoder {

    public static final ErrorEventEncoder INSTANCE = new ErrorEventEncoder();

    static {
        // Each addField call takes a numbered object and the previous builder, so errorCode
        // travels with 1, isColdCall with 2, and imageInfo with 3 when register gets the last
        // builder.
        S0_2 errorCodeBuilder = FieldDescriptor.of("errorCode");
        ts tsVar = new ts(23);
        tsVar.b = 1;
        S0_2 isColdCallBuilder = FormatHelper.addField(tsVar, errorCodeBuilder, "isColdCall");
        ts tsVar2 = new ts(23);
        tsVar2.b = 2;
        S0_2 imageInfoBuilder = FormatHelper.addField(tsVar2, isColdCallBuilder, "imageInfo");
        ts tsVar3 = new ts(23);
        tsVar3.b = 3;
        FormatHelper.register(tsVar3, imageInfoBuilder);
    }

    @Override // g4.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }
}
