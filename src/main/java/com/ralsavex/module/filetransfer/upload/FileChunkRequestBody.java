/*
 * Streams a byte range of a local file as an OkHttp request body. writeTo seeks a RandomAccessFile
 * to startOffset plus bytesSent, so a chunk can resume part way through. It then copies the file
 * in 2048-byte buffers, writing and flushing each one to the sink, and reports the running count
 * to an optional ProgressListener. A final progress call is made after the loop ends.
 */
package com.ralsavex.module.filetransfer.upload;

import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class FileChunkRequestBody extends RequestBody {
    /**
     * Every chunk body is sent with the same fixed multipart/form-data media type.
     */
    private static final MediaType contentType = MediaType.parse("multipart/form-data");
    /**
     * 待上传的文件
     */
    private File mFile;
    /**
     * 本段已上传的字节数
     */
    private int bytesSent;
    /**
     * 本段开始位置
     */
    private int startOffset;

    /**
     * 本段结束位置，传入0时取文件长度
     */
    private int endOffset;

    private ProgressListener progressListener;
    private int BUFFER_SIZE = 2048;

    public FileChunkRequestBody(File file, int startOffset, int endOffset, int bytesSent, ProgressListener listener) {
        mFile = file;
        this.progressListener = listener;
        this.startOffset = startOffset;
        this.endOffset = endOffset == 0 ? (int) mFile.length() : endOffset;
        this.bytesSent = bytesSent;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return contentType;
    }

    /**
     * 重写调用实现上传
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try {
            // Starting from bytesSent makes both the progress count and the remaining-length sum
            // include bytes sent before a resume.
            long bytesWritten = bytesSent;
            int count = 0;
            // This is the progress total. For example, start 0 and end 4095 give 4095.
            final long fileLength = endOffset - startOffset;

            byte[] buffer = new byte[BUFFER_SIZE];
            RandomAccessFile in = new RandomAccessFile(mFile, "r");
            try {
                // 移动到本段续传位置
                in.seek(startOffset + bytesSent);

                while (true) {
                    // The end offset is treated as inclusive. With start 0, end 4095 and nothing
                    // written, 4096 bytes remain; two full 2048-byte reads bring this to 0.
                    long lastLength = endOffset - startOffset + 1 - bytesWritten;

                    // When less than one buffer remains, only the remainder is read, so the read
                    // stops at endOffset and does not run into the next chunk.
                    if (lastLength < BUFFER_SIZE) {
                        count = in.read(buffer, 0, (int) (endOffset - startOffset + 1 - bytesWritten));
                    } else {
                        count = in.read(buffer, 0, BUFFER_SIZE);
                    }

                    if (count != -1) {
                        sink.write(buffer, 0, count);
                        // Each buffer is flushed before progress is reported, so a callback
                        // follows data that was pushed through the sink.
                        sink.flush();

                        bytesWritten += count;

                        if (progressListener != null) {
                            progressListener.onProgress(bytesWritten, fileLength);
                        }
                    }

                    // The loop stops once the inclusive range has been counted, or when a read of -1
                    // reports the end of the file.
                    if (count == -1 || endOffset - startOffset + 1 - bytesWritten <= 0) {
                        break;
                    }
                }
                if (progressListener != null) {
                    progressListener.onProgress(fileLength, fileLength);
                }
                Log.i("ChunkUpload", "bytesWritten ---> " + bytesWritten);
            } finally {
                // The file is closed in finally, so a failed read or sink write still releases it.
                in.close();
            }
        } catch (FileNotFoundException e) {
            // Failures are printed and then rethrown, so the OkHttp call still sees the
            // IOException.
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

}
