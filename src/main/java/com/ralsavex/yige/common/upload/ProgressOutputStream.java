/*
 * Output stream wrapper that forwards every write to the delegate and then reports the bytes
 * written so far, the total and their ratio to the listener.
 */
package com.ralsavex.yige.common.upload;

import java.io.IOException;
import java.io.OutputStream;

class ProgressOutputStream extends OutputStream {
    private final OutputStream out;
    private final ProgressListener listener;
    private long bytesWritten;
    private long totalLength;

    ProgressOutputStream(OutputStream out, ProgressListener listener, long length) {
        super();
        this.out = out;
        this.listener = listener;
        totalLength = length;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        // A negative total, such as -1 for an unknown length, reports -1 for all three values and
        // keeps no count.
        if (totalLength < 0) {
            listener.onProgress(-1, -1, -1);
            return;
        }
        // Adds len, capped at the array length; writing 4096 bytes from an 8192-byte array adds
        // 4096.
        if (len < b.length) {
            bytesWritten += len;
        } else {
            bytesWritten += b.length;
        }
        // Example: 2048 of 8192 bytes reports a ratio of 0.25.
        listener.onProgress(bytesWritten, totalLength, bytesWritten * 1.0f / totalLength);
    }

    @Override
    public void write(int b) throws IOException {
        // Reporting follows the write, so a write that throws is not counted.
        out.write(b);
        if (totalLength < 0) {
            listener.onProgress(-1, -1, -1);
            return;
        }
        bytesWritten += 1;
        listener.onProgress(bytesWritten, totalLength, bytesWritten * 1.0f / totalLength);
    }

    @Override
    public void close() throws IOException {
        if (out != null) {
            out.close();
        }
    }

    @Override
    public void flush() throws IOException {
        if (out != null) {
            out.flush();
        }
    }
}
