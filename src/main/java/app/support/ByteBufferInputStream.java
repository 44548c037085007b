/*
 * Reads an InputStream's bytes from a ByteBuffer by advancing the buffer's position, so the stream
 * and any other user of that buffer share one cursor. Mode 0 checks the remaining count before
 * each read and copies bulk reads directly; any other mode catches underflow and uses the
 * InputStream defaults.
 */
package app.support;

import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {

    public final int mode;
    public final ByteBuffer buffer;

    public ByteBufferInputStream(int i, ByteBuffer byteBuffer) {
        this.mode = i;
        this.buffer = byteBuffer;
    }

    @Override
    public final int read() {
        int i = this.mode;
        ByteBuffer byteBuffer = this.buffer;
        int i2 = -1;
        switch (i) {
            case 0:
                if (byteBuffer.hasRemaining()) {
                    // Masking with 255 turns a stored byte of -1 into 255, so data never collides
                    // with the -1 end-of-stream result.
                    i2 = byteBuffer.get() & 255;
                }
                return i2;
            default:
                try {
                    // Outside mode 0 an empty buffer throws underflow, which is swallowed so that
                    // i2 keeps -1 as the end-of-stream result.
                    i2 = byteBuffer.get() & 255;
                } catch (BufferUnderflowException unused) {
                }
        }
        return i2;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        switch (this.mode) {
            case 0:
                ByteBuffer byteBuffer = this.buffer;
                if (!byteBuffer.hasRemaining()) {
                    return -1;
                }
                // Copies at most what remains: asking for 100 bytes with 30 left returns 30.
                int min = Math.min(i2, byteBuffer.remaining());
                byteBuffer.get(bArr, i, min);
                return min;
            default:
                return super.read(bArr, i, i2);
        }
    }

    @Override
    public final int available() throws IOException {
        switch (this.mode) {
            case 0:
                return this.buffer.remaining();
            default:
                return super.available();
        }
    }
}
