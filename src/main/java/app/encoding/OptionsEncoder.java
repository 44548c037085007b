/*
 * Builds, once at class load, an ordered chain of two field names, options and errorCode, for a
 * shared ObjectEncoder instance.
 */
package app.encoding;

import com.google.android.gms.internal.ads.ts;
import com.valledor.appmodule.entity.MiscUtils;
import androidx.camera.core.impl.S0_2;
import app.capture.FormatHelper;
import g4.FieldDescriptor;
import g4.ObjectEncoder;
import g4.ObjectEncoderContext;

public final class OptionsEncoder implements ObjectEncoder {

    public static final OptionsEncoder INSTANCE = new OptionsEncoder();

    static {
        // addField takes the object numbered 1 with the options builder and returns the errorCode
        // builder, which register then receives with the object numbered 2.
        S0_2 optionsBuilder = FieldDescriptor.of("options");
        ts tsVar = new ts(23);
        tsVar.b = 1;
        S0_2 errorCodeBuilder = FormatHelper.addField(tsVar, optionsBuilder, "errorCode");
        ts tsVar2 = new ts(23);
        tsVar2.b = 2;
        FormatHelper.register(tsVar2, errorCodeBuilder);
    }

    @Override // g4.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        MiscUtils.checkNullObject(obj);
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }
}
