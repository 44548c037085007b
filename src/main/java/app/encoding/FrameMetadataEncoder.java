/*
 * Encodes a FrameMetadata record field by field into an ObjectEncoderContext. A static block
 * builds seven FieldDescriptor constants, one per metadata property, each paired through
 * FormatHelper.fieldOf with a number from 1 to 7. encode then adds every property of the record
 * under its descriptor, in the same order. One shared INSTANCE serves all callers, since the class
 * keeps only static constants and no per-call state.
 */
package app.encoding;

import com.google.android.gms.internal.ads.ts;
import androidx.camera.core.impl.S0_2;
import app.capture.FormatHelper;
import g4.FieldDescriptor;
import g4.ObjectEncoder;
import g4.ObjectEncoderContext;

import java.io.IOException;

public final class FrameMetadataEncoder implements ObjectEncoder {

    /**
     * INSTANCE is created before the static block assigns the descriptors; that order works only
     * while the constructor reads none of them.
     */
    public static final FrameMetadataEncoder INSTANCE = new FrameMetadataEncoder();
    public static final FieldDescriptor DURATION_MS;
    public static final FieldDescriptor IMAGE_SOURCE;
    public static final FieldDescriptor IMAGE_FORMAT;
    public static final FieldDescriptor IMAGE_BYTE_SIZE;
    public static final FieldDescriptor IMAGE_WIDTH;
    public static final FieldDescriptor IMAGE_HEIGHT;
    public static final FieldDescriptor ROTATION_DEGREES;

    static {
        S0_2 durationAB = FieldDescriptor.of("durationMs");
        // The numbers set on b are distinct and follow declaration order, from 1 for durationMs up
        // to 7 for rotationDegrees.
        ts durationMsTs = new ts(23);
        durationMsTs.b = 1;
        DURATION_MS = FormatHelper.fieldOf(durationMsTs, durationAB);

        S0_2 imageSourceAB = FieldDescriptor.of("imageSource");
        ts imageSourceTs = new ts(23);
        imageSourceTs.b = 2;
        IMAGE_SOURCE = FormatHelper.fieldOf(imageSourceTs, imageSourceAB);

        S0_2 imgFormatAB = FieldDescriptor.of("imageFormat");
        ts imgFormatTs = new ts(23);
        imgFormatTs.b = 3;
        IMAGE_FORMAT = FormatHelper.fieldOf(imgFormatTs, imgFormatAB);

        S0_2 imageBytesAB = FieldDescriptor.of("imageByteSize");
        ts imgByteSizeTs = new ts(23);
        imgByteSizeTs.b = 4;
        IMAGE_BYTE_SIZE = FormatHelper.fieldOf(imgByteSizeTs, imageBytesAB);

        S0_2 imgWidthAB = FieldDescriptor.of("imageWidth");
        ts imgWidthTs = new ts(23);
        imgWidthTs.b = 5;
        IMAGE_WIDTH = FormatHelper.fieldOf(imgWidthTs, imgWidthAB);

        S0_2 imgHeightAB = FieldDescriptor.of("imageHeight");
        ts imgHeightTs = new ts(23);
        imgHeightTs.b = 6;
        IMAGE_HEIGHT = FormatHelper.fieldOf(imgHeightTs, imgHeightAB);

        S0_2 rotationAB = FieldDescriptor.of("rotationDegrees");
        ts rotationTs = new ts(23);
        rotationTs.b = 7;
        ROTATION_DEGREES = FormatHelper.fieldOf(rotationTs, rotationAB);
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // An argument that is not a FrameMetadata, or a context of another type, fails here with
        // ClassCastException before any field is written.
        FrameMetadata metadata = (FrameMetadata) obj;
        ObjectEncoderContext ctx = (ObjectEncoderContext) obj2;

        // durationMs is read as a boxed Long and passed on without unboxing, so a null value
        // reaches the context unchanged.
        Long durationMs = metadata.durationMs;
        ctx.add(DURATION_MS, durationMs);

        // An IOException from any add stops encoding partway, leaving the fields added before it
        // already in the context.
        ctx.add(IMAGE_SOURCE, metadata.imageSource);
        ctx.add(IMAGE_FORMAT, metadata.imageFormat);
        ctx.add(IMAGE_BYTE_SIZE, metadata.imageByteSize);
        ctx.add(IMAGE_WIDTH, metadata.imageWidth);
        ctx.add(IMAGE_HEIGHT, metadata.imageHeight);
        ctx.add(ROTATION_DEGREES, metadata.rotationDegrees);
    }
}
