/*
 * Request body decorator that passes the wrapped body's type and length through. When writing to a
 * non-memory sink, it routes the bytes through a ProgressOutputStream to report upload progress.
 */
package com.ralsavex.yige.common.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {

    private RequestBody body;
    private ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink dest) throws IOException {
        if (dest instanceof Buffer) {
            // 写入内存缓冲区时不统计进度
            body.writeTo(dest);
        } else {
            // The wrapped body's contentLength() sets the total, so an unknown length yields
            // progress reports of -1.
            BufferedSink forwardSink = Okio.buffer(Okio.sink(
                    new ProgressOutputStream(dest.outputStream(), listener, contentLength()))
            );
            body.writeTo(forwardSink);
            //flush, 少了的话进不到写数据的拦截方法
            forwardSink.flush();
        }
    }

}
