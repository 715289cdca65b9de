/*
 * Emulates Fresco's native memory chunks under Robolectric by keeping each allocation as a Java
 * byte array in a static map keyed by a made-up base address. nativeAllocate hands out bases from
 * a rising counter. The copy and read methods turn any address inside a chunk back into its array
 * and an offset by scanning the map. nativeFree drops the entry. The map and the counter are
 * shared by every test in the JVM.
 */
package com.android.zhixing;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Fresco keeps encoded images in native memory through its own native library, which the JVM host
 * has not got: here each chunk is a Java byte array behind a made-up address.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {

    /**
     * Maps each base address to its backing array; an entry stays until nativeFree is called with
     * that exact base.
     */
    private static final Map<Long, byte[]> chunks = new HashMap<>();
    private static long next = 1L << 32;

    /**
     * Scans linearly for the chunk whose range [base, base + length) holds the address, so
     * addresses inside a chunk resolve as well as its base.
     */
    private static synchronized byte[] chunk(long address) {
        for (Map.Entry<Long, byte[]> e : chunks.entrySet())
            if (address >= e.getKey() && address < e.getKey() + e.getValue().length)
                return e.getValue();
        throw new IllegalStateException("no chunk at " + address);
    }

    private static synchronized long base(long address) {
        for (Map.Entry<Long, byte[]> e : chunks.entrySet())
            if (address >= e.getKey() && address < e.getKey() + e.getValue().length)
                return e.getKey();
        throw new IllegalStateException("no chunk at " + address);
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        // Leaves a 4096-byte gap after each chunk: size 100 from 4294967296 moves next to
        // 4294971492, so an address past a chunk's end throws. Size 0 still gets one byte.
        next += Math.max(size, 1) + 4096;
        chunks.put(address, new byte[Math.max(size, 1)]);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        // Only a base returned by nativeAllocate matches a key; any other address leaves the map
        // as it was.
        chunks.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        System.arraycopy(chunk(address), (int) (address - base(address)), array, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        System.arraycopy(array, offset, chunk(address), (int) (address - base(address)), count);
    }

    @Implementation
    protected static void nativeMemcpy(long destination, long source, int count) {
        // Resolves each side separately, so the source and destination may lie in different
        // chunks; System.arraycopy copies correctly even when both are the same array and the
        // ranges overlap.
        System.arraycopy(chunk(source), (int) (source - base(source)), chunk(destination), (int) (destination - base(destination)), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        return chunk(address)[(int) (address - base(address))];
    }
}
