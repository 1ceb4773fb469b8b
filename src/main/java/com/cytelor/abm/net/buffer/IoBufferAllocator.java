/*
 * Contract for making heap or direct IoBuffer and NIO buffers, wrapping an existing ByteBuffer,
 * and releasing the allocator.
 */
package com.cytelor.abm.net.buffer;

import java.nio.ByteBuffer;

public abstract interface IoBufferAllocator {
    public abstract IoBuffer allocate(int capacity, boolean direct);

    public abstract ByteBuffer allocateNioBuffer(int capacity, boolean direct);

    public abstract IoBuffer wrap(ByteBuffer paramByteBuffer);

    public abstract void dispose();

}
