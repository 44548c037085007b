/*
 * Adapts a static ByteBuffer helper to UnaryOperator, so it can be passed wherever a buffer
 * transform is expected.
 */
package com.valledor.common.utils;

import java.nio.ByteBuffer;
import java.util.function.UnaryOperator;

/**
 * Applies {@code OptimizedByteBufferHandler.compactBuffer} to a buffer.
 */
public final class ByteBufferTransform implements UnaryOperator<ByteBuffer> {
    @Override
    public final ByteBuffer apply(ByteBuffer b) {
        return OptimizedByteBufferHandler.compactBuffer(b);
    }
}
