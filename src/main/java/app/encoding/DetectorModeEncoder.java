/*
 * Builds, once at class load, an ordered chain of three field names for a shared ObjectEncoder
 * instance: detectorMode, streamModeSmoothingRatio and rawSizeMaskEnabled.
 */
package app.encoding;

import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import androidx.camera.core.impl.S0_2;
import app.capture.FormatHelper;
import g4.FieldDescriptor;
import g4.ObjectEncoder;
import g4.ObjectEncoderContext;

public final class DetectorModeEncoder implements ObjectEncoder {

    public static final DetectorModeEncoder INSTANCE = new DetectorModeEncoder();

    static {
        // Each addField call takes a numbered object and the builder from the step before, so
        // detectorMode travels with 1, streamModeSmoothingRatio with 2, and rawSizeMaskEnabled
        // with 3 at register; reordering the calls changes that pairing.
        S0_2 detectorModeBuilder = FieldDescriptor.of("detectorMode");
        ts tsVar = new ts(23);
        tsVar.b = 1;
        S0_2 smoothingRatioBuilder = FormatHelper.addField(tsVar, detectorModeBuilder, "streamModeSmoothingRatio");
        ts tsVar2 = new ts(23);
        tsVar2.b = 2;
        S0_2 rawSizeMaskBuilder = FormatHelper.addField(tsVar2, smoothingRatioBuilder, "rawSizeMaskEnabled");
        ts tsVar3 = new ts(23);
        tsVar3.b = 3;
        FormatHelper.register(tsVar3, rawSizeMaskBuilder);
    }

    @Override // g4.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }
}
