package com.ralsavex.uilib.image2;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in, under Robolectric, for Fresco 1.13's native memory (library imagepipeline, which does
 * not load on the host): the native calls of {@link NativeMemoryChunk} work on Java byte arrays
 * placed in a made-up address space, so fetched pictures are buffered, written to Fresco's disk
 * cache and decoded as on a phone. Set for every run in robolectric.properties.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {

    /** Start address of each live block; blocks are apart by at least a page, as real ones are. */
    private static final TreeMap<Long, byte[]> BLOCKS = new TreeMap<>();
    /**
     * Addresses start at 1 << 16 = 65536, so no block is ever at address 0.
     */
    private static long nextAddress = 1 << 16;

    /** The class's static block without its library load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        // Fresco calls from several threads; every use of BLOCKS and nextAddress holds its lock.
        synchronized (BLOCKS) {
            long address = nextAddress;
            // Leaves more than a page free after each block. A 5000-byte block at 65536 moves the
            // next address by (5000 / 4096 + 2) * 4096 = 12288, to 77824.
            nextAddress += (size / 4096 + 2) * 4096L;
            BLOCKS.put(address, new byte[size]);
            return address;
        }
    }

    @Implementation
    protected static void nativeFree(long address) {
        synchronized (BLOCKS) {
            // Freeing an unknown address does nothing; a later access through a freed address
            // fails in blockAt.
            BLOCKS.remove(address);
        }
    }

    @Implementation
    protected static void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
        synchronized (BLOCKS) {
            Map.Entry<Long, byte[]> block = blockAt(from, count);
            // The offset inside a block is below the block's length, so the cast to int keeps it
            // whole.
            System.arraycopy(block.getValue(), (int) (from - block.getKey()), to, offset, count);
        }
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
        synchronized (BLOCKS) {
            Map.Entry<Long, byte[]> block = blockAt(to, count);
            System.arraycopy(from, offset, block.getValue(), (int) (to - block.getKey()), count);
        }
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        synchronized (BLOCKS) {
            Map.Entry<Long, byte[]> source = blockAt(from, count);
            Map.Entry<Long, byte[]> target = blockAt(to, count);
            System.arraycopy(source.getValue(), (int) (from - source.getKey()), target.getValue(),
                    (int) (to - target.getKey()), count);
        }
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        synchronized (BLOCKS) {
            Map.Entry<Long, byte[]> block = blockAt(address, 1);
            return block.getValue()[(int) (address - block.getKey())];
        }
    }

    /** The live block holding count bytes from address; a stray address fails as a fault would. */
    private static Map.Entry<Long, byte[]> blockAt(long address, int count) {
        // The block starting at or below the address; an address in the gap after a block finds
        // that block, and the length check then rejects it.
        Map.Entry<Long, byte[]> block = BLOCKS.floorEntry(address);
        // A range ending exactly at the block's end passes; one byte further fails.
        if (block == null || address - block.getKey() + count > block.getValue().length) {
            throw new IllegalStateException("no native memory at " + address + " for " + count + " bytes");
        }
        return block;
    }
}
