/*
 * Writes at the ByteBuffer's current position and advances it; the buffer never grows, so writing
 * past its limit raises the buffer's overflow exception.
 */
package app.support;

import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class ByteBufferOutputStream extends OutputStream {
    public final ByteBuffer buffer;

    public ByteBufferOutputStream(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    @Override
    public final void write(int i) {
        this.buffer.put((byte) i);
    }

    @Override
    public final void write(byte[] bArr, int i, int i2) {
        this.buffer.put(bArr, i, i2);
    }
}
