/*
 * Implements the Protobuf annotation interface as a plain object holding a tag number and an
 * IntEncoding, with annotationType reporting Protobuf.class.
 */
package app.encoding;

public final class ProtobufAnnotation implements Protobuf {
    public final int tag;
    public final IntEncoding intEncoding;

    public ProtobufAnnotation(int tag, IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public final Class annotationType() {
        return Protobuf.class;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProtobufAnnotation)) {
            return false;
        }
        ProtobufAnnotation protobuf = (ProtobufAnnotation) obj;
        // Equality requires the same tag and an equal intEncoding; intEncoding must not be null,
        // or both equals and hashCode throw NullPointerException.
        if (tag == protobuf.tag && intEncoding.equals(protobuf.intEncoding)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each member's hash is XORed with its own fixed constant, and the two results are added.
        return (tag ^ 14552422) + (intEncoding.hashCode() ^ 2041407134);
    }

    @Override
    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + tag + "intEncoding=" + intEncoding + ")";
    }
}
